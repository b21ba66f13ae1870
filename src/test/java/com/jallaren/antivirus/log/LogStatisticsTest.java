/*
 * Checks that LogStatistics.logEvent reports through the "StatisticsAgent" log tag with exactly
 * one entry. The entry must start with the event id and carry both sub ids and a uid field.
 */
package com.jallaren.antivirus.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallaren.antivirus.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogStatisticsTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void eventGoesToTheAnalyticsAgentWithItsValues() {
        // The sub ids are expected back in order: "2" as subId0 and "3" as subId1.
        LogStatistics.logEvent(RuntimeEnvironment.getApplication(), "2101", "2", "3");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("StatisticsAgent");
        assertEquals(1, logs.size());
        String msg = logs.get(0).msg;
        assertTrue(msg, msg.startsWith("event 2101 "));
        assertTrue(msg, msg.contains("subId0=2") && msg.contains("subId1=3") && msg.contains("uid="));
    }
}
