/*
 * Tests TrafficStatsDao by saving traffic samples and reading sums back through its queries and
 * ChannelHelper. Helpers fill stats objects with 1-based months, since Calendar.MONTH counts from
 * 0, and save them with true and, for month rows, 1. Billing-month queries take a month start day:
 * days before it belong to the previous month, and the tests check this across a year end and a
 * short February. Each test starts from TestSupport.reset and closes the dao afterwards.
 */
package com.jallaren.antivirus.trafficmonitor;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jallaren.antivirus.TestSupport;
import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.prefs.GeneralSwitchKey;
import com.jallaren.antivirus.prefs.SettingsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrafficStatsDaoTest {

    private Context context;
    private TrafficStatsDao dao;

    @Before
    public void setUp() {
        TestSupport.reset();
        context = RuntimeEnvironment.getApplication();
        dao = new TrafficStatsDao(context, true);
    }

    @After
    public void tearDown() {
        // Closes the dao opened in setUp so each test gets its own.
        dao.close();
    }

    @Test
    public void daySamplesAddUpPerAppAndInTotal() {
        // Saves for the same uid and day add up: uid 10001 gets 100 + 50 up and 200 + 0 down. The
        // two totals give 110 and 220.
        saveDayApp(10001, 100, 200);
        saveDayApp(10001, 50, 0);
        saveDayApp(10002, 1, 1);
        saveDayApp(0, 7, 7);
        saveDayApp(99999, 5, 5);
        saveDayTotal(Calendar.getInstance(), 100, 200);
        saveDayTotal(Calendar.getInstance(), 10, 20);

        DayAppStats app = dao.queryDayAppStats(10001, null);
        assertEquals(150, app.uplinkMobileSize);
        assertEquals(200, app.downlinkMobileSize);
        HashMap<Integer, String> installed = new HashMap<Integer, String>();
        installed.put(10001, "a");
        installed.put(10002, "b");
        // Four distinct uids were saved and the map holds two of them, yet the list has 3 entries,
        // so one uid outside the map is listed too.
        assertEquals(3, dao.queryDayAppStatsList(null, installed).size());
        DayTotalStats total = dao.queryDayTotalStats(null);
        assertEquals(110, total.uplinkMobileSize);
        assertEquals(220, total.downlinkMobileSize);
    }

    @Test
    public void monthTotalsFollowTheMonthStartSetting() {
        Calendar now = Calendar.getInstance();
        Calendar previous = Calendar.getInstance();
        previous.add(Calendar.MONTH, -1);
        // With the default month start, the current month's total of 100 is returned.
        saveMonthTotal(now, 100);
        saveMonthTotal(previous, 200);

        assertEquals(100, ChannelHelper.getMonthTrafficStats(context).downlinkMobileSize);
        SettingsManager.getInstance(context).defaultPrefs.putString(GeneralSwitchKey.meter_traffic_new_month_start_list, "15");
        // With the start on the 15th, the 10th falls in the period begun last month, giving 200,
        // while the 20th gives 100.
        long expected = now.get(Calendar.DAY_OF_MONTH) < 15 ? 200 : 100;
        assertEquals(expected, ChannelHelper.getMonthTrafficStats(context).downlinkMobileSize);
    }

    @Test
    public void daysBeforeTheMonthStartInJanuaryBelongToDecember() {
        Calendar december = Calendar.getInstance();
        december.set(2023, Calendar.DECEMBER, 20);
        saveMonthTotal(december, 300);

        Calendar january = Calendar.getInstance();
        january.set(2024, Calendar.JANUARY, 10);
        // 10 January with start day 15 lies in the period that began on 15 December, so the
        // December 2023 row is read.
        assertEquals(300, dao.queryBillingMonthTotalStats(january, 15).downlinkMobileSize);
    }

    @Test
    public void daysBeforeAMonthStartOfThe31stInLateMarchBelongToFebruary() {
        Calendar february = Calendar.getInstance();
        // February 2024 has 29 days. With start day 31, 30 March is before the start, so the
        // period is the one keyed to February.
        february.set(2024, Calendar.FEBRUARY, 10);
        saveMonthTotal(february, 400);
        MonthAppStats app = new MonthAppStats();
        app.year = 2024;
        app.month = 2;
        app.downlinkMobileSize = 40;
        dao.saveBillingMonthAppStats(app, true, 1);

        Calendar march = Calendar.getInstance();
        march.set(2024, Calendar.MARCH, 30);
        assertEquals(400, dao.queryBillingMonthTotalStats(march, 31).downlinkMobileSize);
        // Set again before the next query, so the second call does not depend on whether the first
        // changed the Calendar it got.
        march.set(2024, Calendar.MARCH, 30);
        // Even with an empty app map, the saved February row is returned.
        assertEquals(1, dao.queryBillingMonthAppStats(march, 31, new HashMap()).size());
    }

    @Test
    public void dayListHoldsTheLastDaysOldestFirst() {
        Calendar end = Calendar.getInstance();
        end.set(2024, Calendar.MARCH, 2, 12, 0);
        Calendar before = (Calendar) end.clone();
        // 2 March 2024 minus two days is 29 February, since 2024 is a leap year.
        before.add(Calendar.DAY_OF_MONTH, -2);
        saveDayTotal(end, 1, 2);
        saveDayTotal(before, 3, 4);

        List list = dao.queryDayTotalStatsList(end, 7);
        // Seven days ending 2 March, oldest first, run from 25 February to 2 March. 29 February is
        // at index 4, 1 March at index 5 holds a zero entry, and 2 March is at index 6.
        assertEquals(7, list.size());
        DayTotalStats first = (DayTotalStats) list.get(0);
        assertEquals(2, first.month);
        assertEquals(25, first.day);
        assertEquals(3, ((DayTotalStats) list.get(4)).uplinkMobileSize);
        assertEquals(0, ((DayTotalStats) list.get(5)).uplinkMobileSize);
        assertEquals(2, ((DayTotalStats) list.get(6)).downlinkMobileSize);
    }

    @Test
    public void clearingEmptiesTheTables() {
        saveDayApp(0, 1, 1);
        saveDayTotal(Calendar.getInstance(), 1, 1);
        MonthAppStats month = new MonthAppStats();
        month.uplinkMobileSize = 1;
        dao.saveBillingMonthAppStats(month, true, 1);

        dao.clearDayAppStats();
        dao.clearDayTotalStats();
        dao.clearMonthAppStats();

        // After clearing, the query returns an object with zero sizes rather than nothing.
        assertEquals(0, dao.queryDayAppStats(0, null).uplinkMobileSize);
        assertEquals(0, dao.queryDayTotalStats(null).uplinkMobileSize);
        assertEquals(0, dao.queryBillingMonthAppStats(null, 1, new HashMap()).size());
    }

    private void saveDayApp(int uid, long up, long down) {
        Calendar now = Calendar.getInstance();
        DayAppStats stats = new DayAppStats();
        stats.year = now.get(Calendar.YEAR);
        stats.month = now.get(Calendar.MONTH) + 1;
        stats.day = now.get(Calendar.DAY_OF_MONTH);
        stats.uid = uid;
        stats.uplinkMobileSize = up;
        stats.downlinkMobileSize = down;
        dao.saveDayAppStats(stats, true);
    }

    private void saveDayTotal(Calendar day, long up, long down) {
        DayTotalStats stats = new DayTotalStats();
        stats.year = day.get(Calendar.YEAR);
        stats.month = day.get(Calendar.MONTH) + 1;
        stats.day = day.get(Calendar.DAY_OF_MONTH);
        stats.uplinkMobileSize = up;
        stats.downlinkMobileSize = down;
        dao.saveDayTotalStats(stats, true);
    }

    private void saveMonthTotal(Calendar month, long down) {
        MonthTotalStats stats = new MonthTotalStats();
        stats.year = month.get(Calendar.YEAR);
        stats.month = month.get(Calendar.MONTH) + 1;
        stats.downlinkMobileSize = down;
        dao.saveBillingMonthTotalStats(stats, true, 1);
    }
}
