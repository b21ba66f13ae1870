/*
 * Checks that DateUtils writes date-times as "yyyy-MM-dd HH:mm:ss" text that parses back to the
 * same millisecond and sorts in time order as a string. It also checks that the date-only form is
 * "yyyyMMdd", and that empty or null text parses to -1.
 */
package com.jallaren.util;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DateUtilsTest {

    @Test
    public void dateTimesRoundTripAndSortInTimeOrder() {
        Calendar early = Calendar.getInstance();
        early.set(2024, Calendar.JANUARY, 31, 9, 5, 7);
        // The text carries whole seconds only, so leftover milliseconds would break the round-trip
        // check.
        early.set(Calendar.MILLISECOND, 0);
        Calendar late = (Calendar) early.clone();
        late.add(Calendar.HOUR_OF_DAY, 20);

        String text = DateUtils.formatDateTime(early);
        assertEquals("2024-01-31 09:05:07", text);
        assertEquals(early.getTimeInMillis(), DateUtils.parseDateTime(text));
        assertTrue(text.compareTo(DateUtils.formatDateTime(late)) < 0);
        assertEquals("20240201", DateUtils.formatDate(late));
    }

    @Test
    public void unreadableTextGivesNoTime() {
        assertEquals(-1, DateUtils.parseDateTime(""));
        assertEquals(-1, DateUtils.parseDateTime(null));
    }
}
