package com.jallaren.antivirus.trafficmonitor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The traffic database that TrafficStatsDao reads and writes: mobile bytes up and down per day
 * and per month, for each app uid and in total, one row per key.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "traffic_stats.db";

	private static final int DATABASE_VERSION = 1;

	private static final String SIZES = "f_uplink_mobile_size integer not null default 0, "
			+ "f_downlink_mobile_size integer not null default 0";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table t_day_app_stats (f_year integer, f_month integer, f_day integer, f_uid integer, "
				+ SIZES + ", primary key (f_year, f_month, f_day, f_uid))");
		db.execSQL("create table t_day_total_stats (f_year integer, f_month integer, f_day integer, "
				+ SIZES + ", primary key (f_year, f_month, f_day))");
		db.execSQL("create table t_month_app_stats (f_year integer, f_month integer, f_uid integer, "
				+ SIZES + ", primary key (f_year, f_month, f_uid))");
		db.execSQL("create table t_month_total_stats (f_year integer, f_month integer, "
				+ SIZES + ", primary key (f_year, f_month))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
