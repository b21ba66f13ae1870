/*
 * Round-trips three entries through LogWriter.write and read in the files directory. It checks
 * their order, their types and their cleaned-up arguments, and that a parseable time was stored.
 */
package com.jallaren.antivirus.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallaren.antivirus.TestSupport;
import com.jallaren.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class LogWriterTest {

    private String dir;

    @Before
    public void setUp() {
        TestSupport.reset();
        dir = RuntimeEnvironment.getApplication().getFilesDir().getPath();
    }

    @Test
    public void entriesAreReadBackInTheOrderWritten() {
        LogWriter.write(201, "", dir);
        // The tab inside the argument is expected to read back as a space.
        LogWriter.write(110, "Trojan.A\tx", dir);
        // A null argument is expected to read back as an empty string, not null.
        LogWriter.write(14, null, dir);

        Vector<LogEntry> entries = LogWriter.read(dir);
        assertEquals(3, entries.size());
        assertEquals(201, entries.get(0).type);
        assertEquals(110, entries.get(1).type);
        assertEquals("Trojan.A x", entries.get(1).messageArg);
        assertEquals(14, entries.get(2).type);
        assertEquals("", entries.get(2).messageArg);
        // time is stored as text; a positive value from DateUtils.parseDateTime shows a readable
        // timestamp was written.
        assertTrue(DateUtils.parseDateTime(entries.get(0).time) > 0);
    }
}
