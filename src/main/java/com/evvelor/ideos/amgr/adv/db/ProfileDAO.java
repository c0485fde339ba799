/*
 * Reads and writes rows of the profiles table as Profile objects, storing the selected flag as 1
 * or 0 and reading any nonzero value back as true. The constructor opens a writable database at
 * once, so every method can be called right after construction, and close releases the helper.
 * Create and update methods write first and then read the row back, so callers get the stored
 * state. deleteProfile removes the profile's volume rows through a VolumeDAO before the profile
 * row itself; ringtone rows that name the profile are left in place.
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

public class ProfileDAO {
	public final String TAG = "ProfileDAO";

	private SQLiteDatabase mDatabase;
	private DBHelper mDbHelper;
	private Context mContext;
	/**
	 * cursorToProfile finds columns by name, so the order of this projection does not matter.
	 */
	private String[] mAllColumns = { DBHelper.ID_COLUMN,
			DBHelper.PROFILES_NAME, DBHelper.PROFILES_SELECTED };

	public ProfileDAO(Context context) {
		mContext = context;
		mDbHelper = new DBHelper(mContext);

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

	public Profile createProfile(String name, boolean isSelected) {
		ContentValues values = new ContentValues();

		values.put(DBHelper.PROFILES_NAME, name);
		values.put(DBHelper.PROFILES_SELECTED, isSelected ? 1 : 0);

		// insert returns -1 when the row cannot be written; getProfileById(-1) then finds no row
		// and this method returns null.
		long insertId = mDatabase.insert(DBHelper.TABLE_PROFILES, null, values);
		return getProfileById(insertId);
	}

	public void deleteProfile(Profile mProfile) {
		long id = mProfile.getId();

		// The VolumeDAO opens its own helper on the same database file.
		VolumeDAO mVolDao = new VolumeDAO(mContext);
		List<MyVolume> mVols = mVolDao.getVolumesOfProfile(id);

		// Volumes are deleted one by one by id before the profile row goes, so no volume row is
		// left holding this profile id.
		if (mVols != null && !mVols.isEmpty()) {
			for (MyVolume v : mVols) {
				mVolDao.deleteVolume(v);
			}
		}

		System.out.println("the deleted profile has the id: " + id);
		mDatabase.delete(DBHelper.TABLE_PROFILES, DBHelper.ID_COLUMN + " = "
				+ id, null);
	}

	public ArrayList<Profile> getAllProfiles() {
		ArrayList<Profile> mProfiles = new ArrayList<Profile>();

		Cursor cursor = mDatabase.query(DBHelper.TABLE_PROFILES, mAllColumns,
				null, null, null, null, null);

		// With an empty table the loop never runs and an empty list is returned, never null.
		if (cursor != null) {
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				Profile mProfile = cursorToProfile(cursor);

				mProfiles.add(mProfile);
				cursor.moveToNext();
			}

			// make sure to close the cursor
			cursor.close();

			return mProfiles;
		} else {
			return mProfiles;
		}
	}

	/**
	 * Returns null when no row has this id, for example a deleted profile that ringtone rows
	 * still name.
	 */
	public Profile getProfileById(long id) {
		Cursor cursor = mDatabase.query(DBHelper.TABLE_PROFILES, mAllColumns,
				DBHelper.ID_COLUMN + " = ?", new String[] { String.valueOf(id) },
				null, null, null);

		Profile mProfile = null;
		if (cursor != null && cursor.moveToFirst()) {
			mProfile = cursorToProfile(cursor);
		}
		cursor.close();
		return mProfile;
	}

	/**
	 * Profile names are not unique in the schema; when several rows share a name, the first row
	 * the cursor returns is used.
	 */
	public Profile getProfileByName(String name) {
		Cursor cursor = mDatabase.query(DBHelper.TABLE_PROFILES, mAllColumns,
				DBHelper.PROFILES_NAME + " = ?", new String[] { name },
				null, null, null);

		if (cursor != null) {
			cursor.moveToFirst();
		}

		Profile mProfile = cursorToProfile(cursor);
		cursor.close();
		return mProfile;
	}

	public Profile updateProfileStateByName(String name, boolean state) {
		ContentValues values = new ContentValues();
		values.put(DBHelper.PROFILES_SELECTED, state ? 1 : 0);

		// Every row with this name gets the new flag, not just the one returned afterwards.
		mDatabase.update(DBHelper.TABLE_PROFILES, values,
				DBHelper.PROFILES_NAME + " = ?", new String[] { name });

		return getProfileByName(name);
	}
	
	public Profile updateProfileStateById(long mId, boolean state) {
		ContentValues values = new ContentValues();
		values.put(DBHelper.PROFILES_SELECTED, state ? 1 : 0);

		mDatabase.update(DBHelper.TABLE_PROFILES, values,
				DBHelper.ID_COLUMN + " = ?", new String[] { String.valueOf(mId) });

		return getProfileById(mId);
	}

	/**
	 * With no where clause every profile row is cleared; the return value is the number of rows
	 * changed, for example 3 when three profiles exist.
	 */
	public int resetProfileStates() {
		ContentValues values = new ContentValues();
		// ContentValues stores a Boolean, which SQLite saves as 0 here, matching what
		// createProfile writes for false.
		values.put(DBHelper.PROFILES_SELECTED, false);

		int rows = mDatabase.update(DBHelper.TABLE_PROFILES, values, null, null);
		return rows;
	}

	/**
	 * Reads whatever row the cursor is on now, so callers must position it first.
	 */
	protected Profile cursorToProfile(Cursor cursor) {
		Profile profile = new Profile();

		profile.setId(cursor.getLong(cursor.getColumnIndex(DBHelper.ID_COLUMN)));
		profile.setName(cursor.getString(cursor
				.getColumnIndex(DBHelper.PROFILES_NAME)));
		profile.setState(cursor.getInt(cursor
				.getColumnIndex(DBHelper.PROFILES_SELECTED)) != 0);

		return profile;
	}
}
