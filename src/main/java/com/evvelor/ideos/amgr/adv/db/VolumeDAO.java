/*
 * Stores rows of the volumes table as MyVolume objects, each holding a stream type, a current and
 * a maximum volume, and the id of its profile. Rows are meant to be found by the pair of profile
 * id and type, which getVolumeByType and updateVolumeByType both filter on.
 * ProfileDAO.deleteProfile uses getVolumesOfProfile and deleteVolume to remove a profile's rows
 * before the profile itself. Every row read goes through cursorToVolume, which opens and closes a
 * separate ProfileDAO per row to attach the profile. The constructor opens a writable database,
 * and close releases it.
 */
package com.evvelor.ideos.amgr.adv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evvelor.ideos.amgr.profiles.Profile;
import com.evvelor.ideos.amgr.volumes.MyVolume;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class VolumeDAO {
	private SQLiteDatabase mDatabase;
	private DBHelper mDbHelper;
	private Context mContext;
	private String[] mAllColumns = { DBHelper.ID_COLUMN,
			DBHelper.VOLUMES_TYPE, DBHelper.VOLUMES_VOL,
			DBHelper.VOLUMES_MAX_VOL, DBHelper.VOLUMES_PROFILE_ID };
	public static final String TAG = "VolumeDAO";

	public VolumeDAO(Context context) {
		mDbHelper = new DBHelper(context);
		mContext = context;

		try {
			open();
		} catch (SQLException e) {
			Log.e(TAG, "SQLException on opening database " + e.getMessage());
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
	 * Values are stored as given; nothing checks that vol lies between 0 and maxVol.
	 */
	public MyVolume createVolume(int type, int vol, int maxVol, long profileId) {
		ContentValues values = new ContentValues();

		values.put(DBHelper.VOLUMES_TYPE, type);
		values.put(DBHelper.VOLUMES_VOL, vol);
		values.put(DBHelper.VOLUMES_MAX_VOL, maxVol);
		values.put(DBHelper.VOLUMES_PROFILE_ID, profileId);

		long insertId = mDatabase
				.insert(DBHelper.TABLE_VOLUMES, null, values);
		// Reading back by the new id gives the caller the generated id and the resolved profile.
		Cursor cursor = mDatabase.query(DBHelper.TABLE_VOLUMES, mAllColumns,
				DBHelper.ID_COLUMN + " = " + insertId, null, null, null, null);

		cursor.moveToFirst();
		MyVolume mVol = cursorToVolume(cursor);
		cursor.close();
		return mVol;
	}

	/**
	 * Deletes by id alone; the other fields of the object are not consulted.
	 */
	public void deleteVolume(MyVolume mVol) {
		long id = mVol.getId();
		System.out.println("the deleted volume has the id: " + id);
		mDatabase.delete(DBHelper.TABLE_VOLUMES, DBHelper.ID_COLUMN + " = "
				+ id, null);
	}

	public List<MyVolume> getAllVolumes() {
		List<MyVolume> mVols = new ArrayList<MyVolume>();

		Cursor cursor = mDatabase.query(DBHelper.TABLE_VOLUMES, mAllColumns,
				null, null, null, null, null);

		// An empty table leaves isAfterLast true, so the result is an empty list.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MyVolume mVol = cursorToVolume(cursor);
			mVols.add(mVol);
			cursor.moveToNext();
		}

		// make sure to close the cursor
		cursor.close();
		return mVols;
	}

	public ArrayList<MyVolume> getVolumesOfProfile(long profileId) {
		ArrayList<MyVolume> mVols = new ArrayList<MyVolume>();

		Cursor cursor = mDatabase.query(DBHelper.TABLE_VOLUMES, mAllColumns,
				DBHelper.VOLUMES_PROFILE_ID + " = ?", new String[] { String
						.valueOf(profileId) }, null, null, null);

		// A profile with no volume rows yields an empty list, which deleteProfile checks before
		// looping.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MyVolume mVol = cursorToVolume(cursor);
			mVols.add(mVol);
			cursor.moveToNext();
		}

		// make sure to close the cursor
		cursor.close();
		return mVols;
	}

	public MyVolume getVolumeByType(int type, long profileId) {
		// The arguments follow the placeholder order, profile first: type 2 of profile 7 binds "7"
		// then "2".
		Cursor cursor = mDatabase.query(DBHelper.TABLE_VOLUMES, mAllColumns,
				DBHelper.VOLUMES_PROFILE_ID + " = ? AND "
						+ DBHelper.VOLUMES_TYPE + " = ?",
				new String[] { String.valueOf(profileId),
						String.valueOf(type) }, null, null, null);

		if (cursor != null) {
			cursor.moveToFirst();
		}

		MyVolume mVolume = cursorToVolume(cursor);
		cursor.close();
		return mVolume;
	}

	/**
	 * Only the current volume changes; the maximum is kept. A return of 0 means no row exists for
	 * this profile and type, and nothing is inserted in that case.
	 */
	public int updateVolumeByType(int type, int vol, long profileId) {
		ContentValues values = new ContentValues();
		values.put(DBHelper.VOLUMES_VOL, vol);

		// The same two-column filter as getVolumeByType, so both methods address the same row.
		int rows = mDatabase.update(DBHelper.TABLE_VOLUMES, values,
				DBHelper.VOLUMES_PROFILE_ID + " = ? AND "
						+ DBHelper.VOLUMES_TYPE + " = ?",
				new String[] { String.valueOf(profileId),
						String.valueOf(type) });
		return rows;
	}

	/**
	 * Creates a new ProfileDAO for every row it converts and closes it after the lookup. The
	 * profile is attached only when the lookup yields a non-null result.
	 */
	private MyVolume cursorToVolume(Cursor cursor) {
		MyVolume mVolume = new MyVolume();

		mVolume.setId(cursor.getLong(cursor.getColumnIndex(DBHelper.ID_COLUMN)));
		mVolume.setType(cursor.getInt(cursor
				.getColumnIndex(DBHelper.VOLUMES_TYPE)));
		mVolume.setVolume(cursor.getInt(cursor
				.getColumnIndex(DBHelper.VOLUMES_VOL)));
		mVolume.setMaxVolume(cursor.getInt(cursor
				.getColumnIndex(DBHelper.VOLUMES_MAX_VOL)));

		long profileId = cursor.getLong(cursor
				.getColumnIndex(DBHelper.VOLUMES_PROFILE_ID));
		// This helper has its own connection, so closing it below does not close mDatabase.
		ProfileDAO dao = new ProfileDAO(mContext);

		Profile profile = dao.getProfileById(profileId);
		dao.close();
		if (profile != null) {
			mVolume.setProfile(profile);
		}
		return mVolume;
	}
}
