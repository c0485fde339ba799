/*
 * Stores rows of the ringtones table as MyRingtone objects, each holding a type, a name and the id
 * of its profile. Every row read goes through cursorToRingtone, which opens a separate ProfileDAO
 * to turn the stored profile id into a Profile, so reading n rows opens and closes n extra
 * helpers. The constructor opens a writable database, and close releases it. Lookups and updates
 * by type match the type alone, across all profiles, while getRingtonesOfProfile filters by
 * profile.
 */
package com.evvelor.ideos.amgr.adv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evvelor.ideos.amgr.profiles.Profile;
import com.evvelor.ideos.amgr.volumes.MyRingtone;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RingtoneDAO {
	private SQLiteDatabase mDatabase;
	private DBHelper mDbHelper;
	private Context mContext;
	private String[] mAllColumns = { DBHelper.ID_COLUMN,
			DBHelper.RINGTONES_TYPE, DBHelper.RINGTONES_NAME,
			DBHelper.RINGTONES_PROFILE_ID };
	public static final String TAG = "RingtoneDAO";

	public RingtoneDAO(Context context) {
		mDbHelper = new DBHelper(context);
		mContext = context;

		try {
			open();
		} catch (SQLException e) {
			Log.e(TAG, "SQLException on openning database " + e.getMessage());
			e.printStackTrace();
		}
	}

	public void open() throws SQLException {
		mDatabase = mDbHelper.getWritableDatabase();
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * name is an int but its column is declared text, so SQLite stores it as text and
	 * cursorToRingtone reads it with getString; 5 is stored and returned as "5".
	 */
	public MyRingtone createRingtone(int type, int name, long profileId) {
		ContentValues values = new ContentValues();

		values.put(DBHelper.RINGTONES_TYPE, type);
		values.put(DBHelper.RINGTONES_NAME, name);
		values.put(DBHelper.RINGTONES_PROFILE_ID, profileId);

		long insertId = mDatabase.insert(DBHelper.TABLE_RINGTONES, null,
				values);
		// The row is read back by its new id so the returned object carries the generated id and
		// its resolved profile.
		Cursor cursor = mDatabase.query(DBHelper.TABLE_RINGTONES, mAllColumns,
				DBHelper.ID_COLUMN + " = " + insertId, null, null, null, null);

		cursor.moveToFirst();
		MyRingtone mRingtone = cursorToRingtone(cursor);
		cursor.close();
		return mRingtone;
	}

	/**
	 * Only the id of the given object is used; its other fields are ignored.
	 */
	public void deleteRingtone(MyRingtone mRing) {
		long id = mRing.getId();
		System.out.println("the deleted ringtone has the id: " + id);
		mDatabase.delete(DBHelper.TABLE_RINGTONES, DBHelper.ID_COLUMN + " = "
				+ id, null);
	}

	public List<MyRingtone> getAllRingtones() {
		List<MyRingtone> mRings = new ArrayList<MyRingtone>();

		Cursor cursor = mDatabase.query(DBHelper.TABLE_RINGTONES, mAllColumns,
				null, null, null, null, null);

		// On an empty result isAfterLast is already true, so the loop is skipped and an empty list
		// is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MyRingtone mRing = cursorToRingtone(cursor);
			mRings.add(mRing);
			cursor.moveToNext();
		}

		// make sure to close the cursor
		cursor.close();
		return mRings;
	}

	public ArrayList<MyRingtone> getRingtonesOfProfile(long profileId) {
		ArrayList<MyRingtone> mRings = new ArrayList<MyRingtone>();

		// The profile id is bound as a string; the integer column converts it back, so 7 is
		// matched through "7".
		Cursor cursor = mDatabase.query(DBHelper.TABLE_RINGTONES, mAllColumns,
				DBHelper.RINGTONES_PROFILE_ID + " = ?", new String[] { String.valueOf(profileId) }, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MyRingtone mRing = cursorToRingtone(cursor);
			mRings.add(mRing);
			cursor.moveToNext();
		}

		// make sure to close the cursor
		cursor.close();
		return mRings;
	}

	/**
	 * Type is not unique, since each profile can hold a row of the same type; the first matching
	 * row is returned, whatever its profile.
	 */
	public MyRingtone getRingtoneByType(int type) {
		Cursor cursor = mDatabase.query(DBHelper.TABLE_RINGTONES, mAllColumns,
				DBHelper.RINGTONES_TYPE + " = ?", new String[] { String
						.valueOf(type) }, null, null, null);

		if (cursor != null) {
			cursor.moveToFirst();
		}

		MyRingtone mRingtone = cursorToRingtone(cursor);
		cursor.close();
		return mRingtone;
	}

	public MyRingtone updateRingtoneNameByType(int type, String name) {
		ContentValues values = new ContentValues();
		values.put(DBHelper.RINGTONES_NAME, name);

		// Every row of this type, in every profile, receives the new name.
		mDatabase.update(DBHelper.TABLE_RINGTONES, values,
				DBHelper.RINGTONES_TYPE + " = ?", new String[] { String
						.valueOf(type) });
		return getRingtoneByType(type);
	}

	/**
	 * Creates a new ProfileDAO for every row it converts and closes it after the lookup. The
	 * profile is attached only when the lookup yields a non-null result.
	 */
	private MyRingtone cursorToRingtone(Cursor cursor) {
		MyRingtone mRingtone = new MyRingtone();

		mRingtone.setId(cursor.getLong(cursor.getColumnIndex(DBHelper.ID_COLUMN)));
		mRingtone.setType(cursor.getInt(cursor
				.getColumnIndex(DBHelper.RINGTONES_TYPE)));
		mRingtone.setName(cursor.getString(cursor
				.getColumnIndex(DBHelper.RINGTONES_NAME)));

		long profileId = cursor.getLong(cursor
				.getColumnIndex(DBHelper.RINGTONES_PROFILE_ID));
		// This helper has its own connection, so closing it below leaves mDatabase open.
		ProfileDAO dao = new ProfileDAO(mContext);

		Profile profile = dao.getProfileById(profileId);
		dao.close();
		if (profile != null) {
			mRingtone.setProfile(profile);
		}
		return mRingtone;
	}
}
