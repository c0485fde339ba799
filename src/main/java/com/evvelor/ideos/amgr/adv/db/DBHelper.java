/*
 * Defines the SQLite schema of three tables (ringtones, volumes, profiles) and opens the database
 * file through SQLiteOpenHelper. Its public column and table constants are what the DAO classes
 * use to build their queries, so a renamed constant changes both schema and queries. Ringtone and
 * volume rows point to a profile through a proid column, but no foreign key is declared, so that
 * link is kept only by DAO code. Any version change drops all three tables and recreates them
 * empty.
 */
package com.evvelor.ideos.amgr.adv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

	public static final String TABLE_RINGTONES = "ringtones";
	public static final String TABLE_PROFILES = "profiles";
	public static final String TABLE_VOLUMES = "volumes";
	public static final String ID_COLUMN = "id";
	/**
	 * The ringtones and volumes tables share the column name "type", and both name their profile
	 * link "proid" (below), so the paired constants hold equal strings.
	 */
	public static final String RINGTONES_TYPE = "type";
	public static final String RINGTONES_NAME = "name";
	public static final String RINGTONES_PROFILE_ID = "proid";
	public static final String VOLUMES_TYPE = "type";
	public static final String VOLUMES_VOL = "vol";
	public static final String VOLUMES_MAX_VOL = "maxvol";
	public static final String VOLUMES_PROFILE_ID = "proid";
	public static final String PROFILES_NAME = "name";
	public static final String PROFILES_SELECTED = "selected";
	private final String TAG = DBHelper.class.getSimpleName();
	private static final String DB_NAME = "ampro.db";
	/**
	 * Raising this value makes onUpgrade run on existing installs, which wipes every stored row.
	 */
	private static final int DB_VERSION = 1;
	private static final String DB_CREATE_RINGTONES_TBL = "create table "
			+ TABLE_RINGTONES + "(" + ID_COLUMN
			+ " integer primary key autoincrement, " + RINGTONES_TYPE
			+ " text not null, " + RINGTONES_NAME + " text not null, "
			+ RINGTONES_PROFILE_ID + " integer not null );";
	private static final String DB_CREATE_VOLUMES_TBL = "create table "
			+ TABLE_VOLUMES + "(" + ID_COLUMN
			+ " integer primary key autoincrement, " + VOLUMES_TYPE
			+ " text not null, " + VOLUMES_VOL + " integer not null, "
			+ VOLUMES_MAX_VOL + " integer not null, "
			+ VOLUMES_PROFILE_ID + " integer not null );";
	private static final String DB_CREATE_PROFILES_TBL = "create table "
			+ TABLE_PROFILES + "(" + ID_COLUMN
			+ " integer primary key autoincrement, " + PROFILES_NAME
			+ " text not null, " + PROFILES_SELECTED + " integer default 0 );";


	public DBHelper(Context context) {
		// Tables are not created here; onCreate runs on the first getWritableDatabase call, when
		// the file does not yet exist.
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DB_CREATE_RINGTONES_TBL);
		db.execSQL(DB_CREATE_VOLUMES_TBL);
		db.execSQL(DB_CREATE_PROFILES_TBL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DBHelper.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// The tables are dropped before onCreate runs again, because "create table" without "if
		// not exists" fails on a table that is still there.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RINGTONES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROFILES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_VOLUMES);
		onCreate(db);
	}

}
