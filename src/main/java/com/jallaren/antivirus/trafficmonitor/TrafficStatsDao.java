/*
 * Stores and reads mobile traffic byte counts in SQLite, per day and per month, both for each app
 * uid and as totals, in four tables keyed by year, 1-based month, day and uid. Each instance opens
 * the database when it is built and keeps it until close, and each query, save and clear runs
 * under one static lock that all instances share. Save methods look up the keyed row first, then
 * either update it, adding to the stored counts when isAdd is true, or insert a new row.
 * Billing-month helpers move dates before the billing day into the previous month, then call the
 * plain month query or save.
 */
package com.jallaren.antivirus.trafficmonitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TrafficStatsDao {

	/**
	 * Static, so every instance of this class waits on the same monitor for database work, not
	 * only calls on one instance.
	 */
	private static Object LOCK = new Object();

	private Context context = null;
	/**
	 * helper and database are set once in the constructor and cleared only by close.
	 */
	private DatabaseHelper helper = null;
	private SQLiteDatabase database = null;
	
	/**
	 * isReadWrite chooses between the helper's writable and readable database, and that choice
	 * holds for the whole life of the instance.
	 */
	public TrafficStatsDao(Context context, boolean isReadWrite) {
		this.context = context;
		synchronized(LOCK) {
			helper = new DatabaseHelper(this.context);
			if(isReadWrite) {
				database = helper.getWritableDatabase();
			} else {
				database = helper.getReadableDatabase();
			}
		}
	}
	
	/**
	 * Looks up the row for uid on cal's day, or on today when cal is null. The key fields of the
	 * result are always filled from the date, so a missing row or a failed query yields a result
	 * whose sizes keep DayAppStats' initial values.
	 */
	public DayAppStats queryDayAppStats(int uid, Calendar cal) {
		
		synchronized(LOCK) {

			DayAppStats dayAppStats = new DayAppStats();
			
			if(cal == null) {
				cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
			}
			
			dayAppStats.uid = uid;
			dayAppStats.year = cal.get(Calendar.YEAR);
			// Calendar months are 0-based and the tables store 1-based months, so January is
			// written as 1.
			dayAppStats.month = cal.get(Calendar.MONTH) + 1;
			dayAppStats.day = cal.get(Calendar.DAY_OF_MONTH);
			
			String sql = String.format(Locale.CHINA, "select * from %s where %s=%d and %s=%d and %s=%d and %s=%d"
					, "t_day_app_stats", "f_year", dayAppStats.year
					, "f_month", dayAppStats.month
					, "f_day", dayAppStats.day
					, "f_uid", dayAppStats.uid);
			
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(sql, null);
				// Only the first matching row is read.
				if(cursor.moveToNext()) {
					dayAppStats.uplinkMobileSize = cursor.getLong(cursor.getColumnIndex("f_uplink_mobile_size"));
					dayAppStats.downlinkMobileSize = cursor.getLong(cursor.getColumnIndex("f_downlink_mobile_size"));
				}
			} catch (Exception exception) {
			} finally {
				if(cursor != null) {
					cursor.close();
				}
			}
			
			return dayAppStats;
		}
	}
	
	/**
	 * Same lookup as queryDayAppStats on the per-day totals table, keyed by date only.
	 */
	public DayTotalStats queryDayTotalStats(Calendar cal) {
		
		synchronized(LOCK) {

			DayTotalStats dayTotalStats = new DayTotalStats();
			
			if(cal == null) {
				cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
			}
			
			dayTotalStats.year = cal.get(Calendar.YEAR);
			dayTotalStats.month = cal.get(Calendar.MONTH) + 1;
			dayTotalStats.day = cal.get(Calendar.DAY_OF_MONTH);
			
			String sql = String.format(Locale.CHINA, "select * from %s where %s=%d and %s=%d and %s=%d"
					, "t_day_total_stats", "f_year", dayTotalStats.year
					, "f_month", dayTotalStats.month
					, "f_day", dayTotalStats.day);
			
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(sql, null);
				if(cursor.moveToNext()) {
					dayTotalStats.uplinkMobileSize = cursor.getLong(cursor.getColumnIndex("f_uplink_mobile_size"));
					dayTotalStats.downlinkMobileSize = cursor.getLong(cursor.getColumnIndex("f_downlink_mobile_size"));
				}
			} catch (Exception exception) {
			} finally {
				if(cursor != null) {
					cursor.close();
				}
			}
			
			return dayTotalStats;
		}
	}
	
	/**
	 * Reads the total for cal's year and month with no billing-day logic;
	 * queryBillingMonthTotalStats shifts the date before calling it.
	 */
	private MonthTotalStats queryMonthTotalStats(Calendar cal) {
		
		synchronized(LOCK) {

			MonthTotalStats monthTotalStats = new MonthTotalStats();
			
			if(cal == null) {
				cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
			}
			
			monthTotalStats.year = cal.get(Calendar.YEAR);
			monthTotalStats.month = cal.get(Calendar.MONTH) + 1;
			
			String sql = String.format(Locale.CHINA, "select * from %s where %s=%d and %s=%d"
					, "t_month_total_stats", "f_year", monthTotalStats.year
					, "f_month", monthTotalStats.month);
			
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(sql, null);
				if(cursor.moveToNext()) {
					monthTotalStats.uplinkMobileSize = cursor.getLong(cursor.getColumnIndex("f_uplink_mobile_size"));
					monthTotalStats.downlinkMobileSize = cursor.getLong(cursor.getColumnIndex("f_downlink_mobile_size"));
				}
			} catch (Exception exception) {
			} finally {
				if(cursor != null) {
					cursor.close();
				}
			}
			
			return monthTotalStats;
		}
	}
	
	/**
	 * Writes one uid's counts for one day. With isAdd false both sizes overwrite the stored row;
	 * with isAdd true only positive sizes count, each added to its stored value. Example: stored
	 * 1000 up and 500 down, then a call with 300 up, 0 down and isAdd true: values holds only the
	 * uplink, which becomes 1300, and the downlink stays 500.
	 */
	public void saveDayAppStats(DayAppStats dayAppStats, boolean isAdd) {
		
		synchronized(LOCK) {
			
			boolean recordExist = true;
			ContentValues values = new ContentValues();
			// When adding, zero or negative sizes are left out, so they neither change the sum nor
			// reach the update.
			if(dayAppStats.uplinkMobileSize > 0 || !isAdd) {
				values.put("f_uplink_mobile_size", dayAppStats.uplinkMobileSize);
			}
			if(dayAppStats.downlinkMobileSize > 0 || !isAdd) {
				values.put("f_downlink_mobile_size", dayAppStats.downlinkMobileSize);
			}
			
			// With isAdd true and no positive size there is nothing to add, so the database is not
			// touched.
			if(values.size() <= 0) {
				return;
			}
			
			String sql = String.format(Locale.CHINA, "select * from %s where %s=%d and %s=%d and %s=%d and %s=%d"
					, "t_day_app_stats", "f_year", dayAppStats.year
					, "f_month", dayAppStats.month
					, "f_day", dayAppStats.day
					, "f_uid", dayAppStats.uid);
			
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(sql, null);
				// Stored values are read only when a row exists and isAdd is set; in overwrite
				// mode values already holds the final sizes.
				if(cursor.moveToNext()) {
					if(isAdd) {
						// a failure while adding up keeps the record as existing
						try {
							if(dayAppStats.uplinkMobileSize > 0) {
								// The sum is written back into dayAppStats, which the caller sees,
								// and replaces the raw increment in values.
								dayAppStats.uplinkMobileSize += cursor.getLong(cursor.getColumnIndex("f_uplink_mobile_size"));
								values.remove("f_uplink_mobile_size");
								values.put("f_uplink_mobile_size", dayAppStats.uplinkMobileSize);
							}
							if(dayAppStats.downlinkMobileSize > 0) {
								dayAppStats.downlinkMobileSize += cursor.getLong(cursor.getColumnIndex("f_downlink_mobile_size"));
								values.remove("f_downlink_mobile_size");
								values.put("f_downlink_mobile_size", dayAppStats.downlinkMobileSize);
							}
						} catch (Exception exception) {
						}
					}
				} else {
					recordExist = false;
				}
			} catch (Exception exception) {
				// A failed lookup is handled like a missing row, so the method goes on to insert.
				recordExist = false;
			} finally {
				if(cursor != null) {
					cursor.close();
				}
			}
			
			if(recordExist) {
				// whereArgs follow the placeholder order year, month, day, uid.
				String[] whereArgs = {String.valueOf(dayAppStats.year), String.valueOf(dayAppStats.month), String.valueOf(dayAppStats.day), String.valueOf(dayAppStats.uid)};
				database.update("t_day_app_stats", values, "f_year=? and f_month=? and f_day=? and f_uid=?", whereArgs);
			} else {
				// An insert needs the full key, so values is rebuilt; negative sizes are stored as
				// 0.
				values.clear();
				values.put("f_year", dayAppStats.year);
				values.put("f_month", dayAppStats.month);
				values.put("f_day", dayAppStats.day);
				values.put("f_uid", dayAppStats.uid);
				values.put("f_uplink_mobile_size", dayAppStats.uplinkMobileSize > 0 ? dayAppStats.uplinkMobileSize : 0);
				values.put("f_downlink_mobile_size", dayAppStats.downlinkMobileSize > 0 ? dayAppStats.downlinkMobileSize : 0);
				database.insert("t_day_app_stats", null, values);
			}
		}
	}
	
	/**
	 * Same flow as saveDayAppStats on the per-day totals table, keyed by year, month and day only.
	 */
	public void saveDayTotalStats(DayTotalStats dayTotalStats, boolean isAdd) {
		
		synchronized(LOCK) {
			
			boolean recordExist = true;
			ContentValues values = new ContentValues();
			if(dayTotalStats.uplinkMobileSize > 0 || !isAdd) {
				values.put("f_uplink_mobile_size", dayTotalStats.uplinkMobileSize);
			}
			if(dayTotalStats.downlinkMobileSize > 0 || !isAdd) {
				values.put("f_downlink_mobile_size", dayTotalStats.downlinkMobileSize);
			}
			
			if(values.size() <= 0) {
				return;
			}
			
			String sql = String.format(Locale.CHINA, "select * from %s where %s=%d and %s=%d and %s=%d"
					, "t_day_total_stats", "f_year", dayTotalStats.year
					, "f_month", dayTotalStats.month
					, "f_day", dayTotalStats.day);
			
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(sql, null);
				if(cursor.moveToNext()) {
					if(isAdd) {
						// a failure while adding up keeps the record as existing
						try {
							if(dayTotalStats.uplinkMobileSize > 0) {
								dayTotalStats.uplinkMobileSize += cursor.getLong(cursor.getColumnIndex("f_uplink_mobile_size"));
								values.remove("f_uplink_mobile_size");
								values.put("f_uplink_mobile_size", dayTotalStats.uplinkMobileSize);
							}
							if(dayTotalStats.downlinkMobileSize > 0) {
								dayTotalStats.downlinkMobileSize += cursor.getLong(cursor.getColumnIndex("f_downlink_mobile_size"));
								values.remove("f_downlink_mobile_size");
								values.put("f_downlink_mobile_size", dayTotalStats.downlinkMobileSize);
							}
						} catch (Exception exception) {
						}
					}
				} else {
					recordExist = false;
				}
			} catch (Exception exception) {
				recordExist = false;
			} finally {
				if(cursor != null) {
					cursor.close();
				}
			}
			
			if(recordExist) {
				String[] whereArgs = {String.valueOf(dayTotalStats.year), String.valueOf(dayTotalStats.month), String.valueOf(dayTotalStats.day)};
				database.update("t_day_total_stats", values, "f_year=? and f_month=? and f_day=?", whereArgs);
			} else {
				values.clear();
				values.put("f_year", dayTotalStats.year);
				values.put("f_month", dayTotalStats.month);
				values.put("f_day", dayTotalStats.day);
				values.put("f_uplink_mobile_size", dayTotalStats.uplinkMobileSize > 0 ? dayTotalStats.uplinkMobileSize : 0);
				values.put("f_downlink_mobile_size", dayTotalStats.downlinkMobileSize > 0 ? dayTotalStats.downlinkMobileSize : 0);
				database.insert("t_day_total_stats", null, values);
			}
		}
	}
	
	/**
	 * Same flow for one uid's month row; year and month must already be set, which
	 * saveBillingMonthAppStats does when they are 0.
	 */
	private void saveMonthAppStats(MonthAppStats monthAppStats, boolean isAdd) {
		
		synchronized(LOCK) {
			ContentValues values = new ContentValues();
			if(monthAppStats.uplinkMobileSize > 0 || !isAdd) {
				values.put("f_uplink_mobile_size", monthAppStats.uplinkMobileSize);
			}
			if(monthAppStats.downlinkMobileSize > 0 || !isAdd) {
				values.put("f_downlink_mobile_size", monthAppStats.downlinkMobileSize);
			}
			
			if(values.size() <= 0) {
				return;
			}
			
			boolean recordExist = true;
			
			String sql = String.format(Locale.CHINA, "select * from %s where %s=%d and %s=%d and %s=%d"
					, "t_month_app_stats", "f_year", monthAppStats.year
					, "f_month", monthAppStats.month
					, "f_uid", monthAppStats.uid);
			
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(sql, null);
				if(cursor.moveToNext()) {
					if(isAdd) {
						// a failure while adding up keeps the record as existing
						try {
							if(monthAppStats.uplinkMobileSize > 0) {
								monthAppStats.uplinkMobileSize += cursor.getLong(cursor.getColumnIndex("f_uplink_mobile_size"));
								values.remove("f_uplink_mobile_size");
								values.put("f_uplink_mobile_size", monthAppStats.uplinkMobileSize);
							}
							if(monthAppStats.downlinkMobileSize > 0) {
								monthAppStats.downlinkMobileSize += cursor.getLong(cursor.getColumnIndex("f_downlink_mobile_size"));
								values.remove("f_downlink_mobile_size");
								values.put("f_downlink_mobile_size", monthAppStats.downlinkMobileSize);
							}
						} catch (Exception exception) {
						}
					}
				} else {
					recordExist = false;
				}
			} catch (Exception exception) {
				recordExist = false;
			} finally {
				if(cursor != null) {
					cursor.close();
				}
			}
			
			if(recordExist) {
				String[] whereArgs = {String.valueOf(monthAppStats.year), String.valueOf(monthAppStats.month), String.valueOf(monthAppStats.uid)};
				database.update("t_month_app_stats", values, "f_year=? and f_month=? and f_uid=?", whereArgs);
			} else {
				values.clear();
				values.put("f_year", monthAppStats.year);
				values.put("f_month", monthAppStats.month);
				values.put("f_uid", monthAppStats.uid);
				values.put("f_uplink_mobile_size", monthAppStats.uplinkMobileSize > 0 ? monthAppStats.uplinkMobileSize : 0);
				values.put("f_downlink_mobile_size", monthAppStats.downlinkMobileSize > 0 ? monthAppStats.downlinkMobileSize : 0);
				database.insert("t_month_app_stats", null, values);
			}
		}
	}
	
	/**
	 * Same flow for the month totals row, keyed by year and month.
	 */
	private void saveMonthTotalStats(MonthTotalStats monthTotalStats, boolean isAdd) {
		synchronized(LOCK) {
			boolean recordExist = true;
			ContentValues values = new ContentValues();
			if(monthTotalStats.uplinkMobileSize > 0 || !isAdd) {
				values.put("f_uplink_mobile_size", monthTotalStats.uplinkMobileSize);
			}
			if(monthTotalStats.downlinkMobileSize > 0 || !isAdd) {
				values.put("f_downlink_mobile_size", monthTotalStats.downlinkMobileSize);
			}
			
			if(values.size() <= 0) {
				return;
			}
			
			String sql = String.format(Locale.CHINA, "select * from %s where %s=%d and %s=%d"
					, "t_month_total_stats", "f_year", monthTotalStats.year
					, "f_month", monthTotalStats.month);
			
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(sql, null);
				if(cursor.moveToNext()) {
					if(isAdd) {
						// a failure while adding up keeps the record as existing
						try {
							if(monthTotalStats.uplinkMobileSize > 0) {
								monthTotalStats.uplinkMobileSize += cursor.getLong(cursor.getColumnIndex("f_uplink_mobile_size"));
								values.remove("f_uplink_mobile_size");
								values.put("f_uplink_mobile_size", monthTotalStats.uplinkMobileSize);
							}
							if(monthTotalStats.downlinkMobileSize > 0) {
								monthTotalStats.downlinkMobileSize += cursor.getLong(cursor.getColumnIndex("f_downlink_mobile_size"));
								values.remove("f_downlink_mobile_size");
								values.put("f_downlink_mobile_size", monthTotalStats.downlinkMobileSize);
							}
						} catch (Exception exception) {
						}
					}
				} else {
					recordExist = false;
				}
			} catch (Exception exception) {
				recordExist = false;
			} finally {
				if(cursor != null) {
					cursor.close();
				}
			}
			
			if(recordExist) {
				String[] whereArgs = {String.valueOf(monthTotalStats.year), String.valueOf(monthTotalStats.month)};
				database.update("t_month_total_stats", values, "f_year=? and f_month=?", whereArgs);
			} else {
				values.clear();
				values.put("f_year", monthTotalStats.year);
				values.put("f_month", monthTotalStats.month);
				values.put("f_uplink_mobile_size", monthTotalStats.uplinkMobileSize > 0 ? monthTotalStats.uplinkMobileSize : 0);
				values.put("f_downlink_mobile_size", monthTotalStats.downlinkMobileSize > 0 ? monthTotalStats.downlinkMobileSize : 0);
				database.insert("t_month_total_stats", null, values);
			}
		}
	}
	
	/**
	 * Lists per-app rows for the billing month that contains cal. The shift below changes the
	 * Calendar passed in, so the caller's object ends up in the billing month.
	 */
	public List queryBillingMonthAppStats(Calendar cal, int billingDay, HashMap installedAppUidMap) {
		
		synchronized(LOCK) {
			
			List statsList = new ArrayList();
			
			if(cal == null) {
				cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
			}
			
			// days before the billing day belong to the previous billing month
			if(billingDay > 1 && cal.get(Calendar.DAY_OF_MONTH) < billingDay) {
				// Example: billingDay 15 on January 10 reads December of the previous year. On
				// March 10 it reads February, and so does billingDay 31 on March 30.
				if(cal.get(Calendar.MONTH) == Calendar.JANUARY) {
					cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
					cal.set(Calendar.MONTH, Calendar.DECEMBER);
				} else {
					cal.add(Calendar.MONTH, -1);
				}
			}
			
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;
			
			String sql = String.format(Locale.CHINA, "select * from %s where %s=%d and %s=%d"
					, "t_month_app_stats", "f_year", year
					, "f_month", month);
			
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(sql, null);
				while(cursor.moveToNext()) {
					MonthAppStats monthAppStats = new MonthAppStats();
					monthAppStats.year = year;
					monthAppStats.month = month;
					monthAppStats.uid = cursor.getInt(cursor.getColumnIndex("f_uid"));
					monthAppStats.uplinkMobileSize = cursor.getLong(cursor.getColumnIndex("f_uplink_mobile_size"));
					monthAppStats.downlinkMobileSize = cursor.getLong(cursor.getColumnIndex("f_downlink_mobile_size"));
					// A row is kept only if its uid is a key of installedAppUidMap or is 0. The
					// lookup autoboxes uid to Integer, so the map must be keyed by Integer to
					// match. A failure ends the loop, and the rows gathered so far are returned.
					if(installedAppUidMap.get(monthAppStats.uid) != null || monthAppStats.uid == 0) {
						statsList.add(monthAppStats);
					}
				}
			} catch (Exception exception) {
			} finally {
				if(cursor != null) {
					cursor.close();
				}
			}
			
			return statsList;
		}
	}
	
	/**
	 * Applies the same billing-month shift to the caller's Calendar, outside the lock, then reads
	 * the month total. A billingDay of 1 or less never shifts, because every day is on or after
	 * the 1st.
	 */
	public MonthTotalStats queryBillingMonthTotalStats(Calendar cal, int billingDay) {
		
		if(cal == null) {
			cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
		}
		
		// days before the billing day belong to the previous billing month
		if(billingDay > 1 && cal.get(Calendar.DAY_OF_MONTH) < billingDay) {
			if(cal.get(Calendar.MONTH) == Calendar.JANUARY) {
				cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
				cal.set(Calendar.MONTH, Calendar.DECEMBER);
			} else {
				cal.add(Calendar.MONTH, -1);
			}
		}
		
		return queryMonthTotalStats(cal);
	}
	
	/**
	 * Lists every per-app row for one day, filtered by uid in the same way as
	 * queryBillingMonthAppStats.
	 */
	public List queryDayAppStatsList(Calendar cal,HashMap installedAppUidMap) {
		
		synchronized(LOCK) {
			
			List statsList = new ArrayList();
			
			if(cal == null) {
				cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
			}
			
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DAY_OF_MONTH);
			
			String sql = String.format(Locale.CHINA, "select * from %s where %s=%d and %s=%d and %s=%d"
					, "t_day_app_stats", "f_year", year
					, "f_month", month
					, "f_day", day);
			
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(sql, null);
				while(cursor.moveToNext()) {
					DayAppStats dayAppStats = new DayAppStats();
					dayAppStats.year = year;
					dayAppStats.month = month;
					dayAppStats.day = day;
					dayAppStats.uid = cursor.getInt(cursor.getColumnIndex("f_uid"));
					dayAppStats.uplinkMobileSize = cursor.getLong(cursor.getColumnIndex("f_uplink_mobile_size"));
					dayAppStats.downlinkMobileSize = cursor.getLong(cursor.getColumnIndex("f_downlink_mobile_size"));
					if(installedAppUidMap.get(dayAppStats.uid) != null || dayAppStats.uid == 0) {
						statsList.add(dayAppStats);
					}
				}
			} catch (Exception exception) {
			} finally {
				if(cursor != null) {
					cursor.close();
				}
			}
			
			return statsList;
		}
	}

	/**
	 * Deletes every row of the per-day app table; errors are ignored, so the caller gets no signal
	 * when it fails.
	 */
	public void clearDayAppStats() {
		synchronized (LOCK) {
			String sql = String.format(Locale.CHINA, "delete from %s", "t_day_app_stats");
			try {
				database.execSQL(sql);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Deletes every row of the per-month app table, ignoring errors.
	 */
	public void clearMonthAppStats() {
		synchronized (LOCK) {
			String sql = String.format(Locale.CHINA, "delete from %s", "t_month_app_stats");
			try {
				database.execSQL(sql);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Deletes every row of the per-day totals table, ignoring errors.
	 */
	public void clearDayTotalStats() {
		synchronized (LOCK) {
			String sql = String.format(Locale.CHINA, "delete from %s", "t_day_total_stats");
			try {
				database.execSQL(sql);
			} catch (Exception e) {
			}
		}
		
	}
	
	/**
	 * After this the database field is null. Queries on this instance then return their defaults,
	 * because the failure happens inside their try blocks.
	 */
	public void close(){
		synchronized (LOCK) {
			try {
				if (database != null){
					database.close();
				}
				database = null;
				helper = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Fills year and month from the current time when either is 0, then saves. Dates before
	 * billingDay go to the previous month: billingDay 20 on July 5 gives month 7 - 1 = 6 of the
	 * same year, and on January 5 gives December of the previous year. A nonzero year and month
	 * are used as given.
	 */
	public void saveBillingMonthAppStats(MonthAppStats monthAppStats, boolean isAdd,
			int billingDay) {
		
		if(monthAppStats.year == 0 || monthAppStats.month == 0) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
		
			if(billingDay > 1 && cal.get(Calendar.DAY_OF_MONTH) < billingDay) {
				if(cal.get(Calendar.MONTH) == Calendar.JANUARY) {
					monthAppStats.year = cal.get(Calendar.YEAR) - 1;
					// Calendar.DECEMBER is 11, so adding 1 gives the stored month 12.
					monthAppStats.month = Calendar.DECEMBER + 1;
				} else {
					monthAppStats.year = cal.get(Calendar.YEAR);
					// Plus 1 converts to the stored 1-based month, and minus 1 steps back to the
					// previous month.
					monthAppStats.month = cal.get(Calendar.MONTH) + 1 - 1;
				}
			} else {
				monthAppStats.year = cal.get(Calendar.YEAR);
				monthAppStats.month = cal.get(Calendar.MONTH) + 1;
			}
		}
		
		saveMonthAppStats(monthAppStats, isAdd);
	}
	
	/**
	 * Same date filling as saveBillingMonthAppStats, for the month totals row.
	 */
	public void saveBillingMonthTotalStats(MonthTotalStats monthTotalStats, boolean isAdd,
			int billingDay) {
		if(monthTotalStats.year == 0 || monthTotalStats.month == 0) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
		
			if(billingDay > 1 && cal.get(Calendar.DAY_OF_MONTH) < billingDay) {
				if(cal.get(Calendar.MONTH) == Calendar.JANUARY) {
					monthTotalStats.year = cal.get(Calendar.YEAR) - 1;
					monthTotalStats.month = Calendar.DECEMBER + 1;
				} else {
					monthTotalStats.year = cal.get(Calendar.YEAR);
					monthTotalStats.month = cal.get(Calendar.MONTH) + 1 - 1;
				}
			} else {
				monthTotalStats.year = cal.get(Calendar.YEAR);
				monthTotalStats.month = cal.get(Calendar.MONTH) + 1;
			}
		}

		saveMonthTotalStats(monthTotalStats, isAdd);
	}

    /**
     * Returns exactly recentDays entries, one for each day from the day after start through the
     * end day. Start lies recentDays times 24 hours before cal, or before now. Example: recentDays
     * 7 ending March 10 gives start March 3 and entries March 4 through March 10; recentDays 0 or
     * less gives an empty list.
     */
    public List queryDayTotalStatsList(Calendar cal, int recentDays) {
        synchronized(LOCK) {
            List statsList = new ArrayList();
            Calendar startCal, endCal;

            if(cal == null) {
                endCal = Calendar.getInstance();
                endCal.setTimeInMillis(System.currentTimeMillis());
            } else {
                endCal = cal;
            }

            int endYear = endCal.get(Calendar.YEAR);
            int endMonth = endCal.get(Calendar.MONTH) + 1;
            int endDay = endCal.get(Calendar.DAY_OF_MONTH);

            startCal = Calendar.getInstance();
            // The long literal makes the product a long, so large recentDays values do not
            // overflow int arithmetic.
            startCal.setTimeInMillis(endCal.getTimeInMillis() - 24 * 60 * 60 * 1000L * recentDays);

            int startYear = startCal.get(Calendar.YEAR);
            int startMonth = startCal.get(Calendar.MONTH) + 1;
            int startDay = startCal.get(Calendar.DAY_OF_MONTH);

            // The two bracketed groups compare (year, month, day) as a tuple: a row passes the
            // first group if it falls on or after the start date and the second if it falls on or
            // before the end date. Rows on the start day are fetched, but the filling loop below
            // begins at dayIndex 1 and never asks for them.
            String sql = String.format(Locale.CHINA, "select * from %s where " +
                    "((%s>%d) or (%s=%d and %s>%d) or (%s=%d and %s=%d and %s>=%d)) and " +
                    "((%s<%d) or (%s=%d and %s<%d) or (%s=%d and %s=%d and %s<=%d))"
                    , "t_day_total_stats", "f_year", startYear
                    , "f_year", startYear, "f_month", startMonth
                    , "f_year", startYear, "f_month", startMonth, "f_day", startDay
                    , "f_year", endYear, "f_year", endYear, "f_month", endMonth
                    , "f_year", endYear, "f_month", endMonth, "f_day", endDay);

            Cursor cursor = null;
            try {
                cursor = database.rawQuery(sql, null);
                while(cursor.moveToNext()) {
                    DayTotalStats dayTotalStats = new DayTotalStats();
                    dayTotalStats.year = cursor.getInt(cursor.getColumnIndex("f_year"));
                    dayTotalStats.month = cursor.getInt(cursor.getColumnIndex("f_month"));
                    dayTotalStats.day = cursor.getInt(cursor.getColumnIndex("f_day"));
                    dayTotalStats.uplinkMobileSize = cursor.getLong(cursor.getColumnIndex("f_uplink_mobile_size"));
                    dayTotalStats.downlinkMobileSize = cursor.getLong(cursor.getColumnIndex("f_downlink_mobile_size"));
                    statsList.add(dayTotalStats);
                }
            } catch (Exception exception) {
            } finally {
                if(cursor != null) {
                    cursor.close();
                }
            }

            // one entry per day, days without a record stay at zero
            List fullStatsList = new ArrayList();
            // Starting at 1 makes the last entry land exactly on the end date, recentDays days
            // after start.
            for(int dayIndex = 1; dayIndex <= recentDays; dayIndex++) {
                DayTotalStats dayTotalStats = new DayTotalStats();
                Calendar dateCal = Calendar.getInstance();
                dateCal.setTimeInMillis(startCal.getTimeInMillis() + 24 * 60 * 60 * 1000L * dayIndex);
                dayTotalStats.year = dateCal.get(Calendar.YEAR);
                dayTotalStats.month = dateCal.get(Calendar.MONTH) + 1;
                dayTotalStats.day = dateCal.get(Calendar.DAY_OF_MONTH);

                // Linear search over the fetched rows; the first row with the same date supplies
                // both sizes, and any later row with that date is ignored.
                for(int i = 0; i < statsList.size(); i++) {
                    DayTotalStats storedStats = (DayTotalStats) statsList.get(i);
                    if(storedStats.year == dayTotalStats.year && storedStats.month == dayTotalStats.month && storedStats.day == dayTotalStats.day) {
                        dayTotalStats.uplinkMobileSize = storedStats.uplinkMobileSize;
                        dayTotalStats.downlinkMobileSize = storedStats.downlinkMobileSize;
                        break;
                    }
                }
                fullStatsList.add(dayTotalStats);
            }
            return fullStatsList;
        }
    }
}
