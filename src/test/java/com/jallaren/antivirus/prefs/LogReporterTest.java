/*
 * Checks what LogReporter writes. Events are appended to NqLog2/AVLog2.dat under the app's files
 * folder, each as its code, an underscore and twelve digits, then any arguments joined by
 * underscores, and a closing tab. A second test unpacks the uploaded payload (Base64, then
 * DataCipher, then gzip) and expects the logged event, followed by entries built from stored
 * traffic settings and billing-month totals.
 */
package com.jallaren.antivirus.prefs;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.jallaren.antivirus.TestSupport;
import com.jallaren.antivirus.trafficmonitor.MonthTotalStats;
import com.jallaren.antivirus.trafficmonitor.TrafficStatsDao;
import com.jallaren.codec.DataCipher;
import com.jallaren.file.FileHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class LogReporterTest {

    /**
     * Matches the underscore and twelve digits that follow every event code in the log.
     */
    private static final String TS = "_\\d{12}";

    private Context context;

    @Before
    public void setUp() {
        TestSupport.reset();
        context = RuntimeEnvironment.getApplication();
        // Points LogReporter at this context's files folder, which is where both tests read from.
        LogReporter.setLogDir(context);
    }

    @Test
    public void eventsAreRecordedInOrder() throws Exception {
        LogReporter.logEvent("1100");
        LogReporter.logEvent("2101", "1", "2", "3");
        // The logCodeRequest constant is written as code 1201, with 5 as its one argument.
        LogReporter.logEvent(LogReporter.logCodeRequest, 5);

        String log = new String(FileHelper.readFile(context.getFilesDir() + "/NqLog2/AVLog2.dat"));
        assertTrue(log, log.matches("1100" + TS + "\t2101" + TS + "_1_2_3\t1201" + TS + "_5\t"));
    }

    @Test
    public void payloadHoldsTheEventsAndTheStoredSettings() throws Exception {
        SettingsManager settings = SettingsManager.getInstance(context);
        settings.trafficPrefs.putBoolean(TrafficKey.switch_on, false);
        settings.trafficPrefs.putLong(TrafficKey.traffic_limit, 1500);
        MonthTotalStats month = new MonthTotalStats();
        month.downlinkMobileSize = 1048576;
        month.uplinkMobileSize = 524288;
        TrafficStatsDao dao = new TrafficStatsDao(context, true);
        dao.saveBillingMonthTotalStats(month, true, 1);
        dao.close();
        LogReporter.logEvent("1100");

        byte[] sealed = Base64.decode(LogReporter.loadLogBytes(context), Base64.NO_WRAP);
        // The payload is undone by passing the decoded bytes through DataCipher.encrypt again; the
        // test relies on this yielding the gzip stream.
        String text = gunzip(DataCipher.encrypt(sealed, sealed.length));

        assertTrue(text, text.startsWith("1100"));
        assertTrue(text, text.matches("(?s).*\t1014" + TS + "_0\t1015" + TS + "_1\t1016" + TS + "_1024\t1017" + TS + "_1.50\t.*"));
        assertTrue(text, text.endsWith("\t"));
    }

    private static String gunzip(byte[] data) throws Exception {
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream, which stops the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString();
    }
}
