/*
 * Runs ContactProcessor against a local BackupServer that AppConfig is pointed at, recording each
 * listener call as a text event. run() starts one command, waits until the last event is no longer
 * a size report, and returns that final event. The tests cover account names with XML markup
 * characters and a reply that does not follow the protocol.
 */
package com.jallaren.antivirus.remote.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;

import com.jallaren.antivirus.TestSupport;
import com.jallaren.antivirus.common.AppConfig;
import com.jallaren.server.BackupServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactProcessorTest {
    private Context context;
    private BackupServer server;
    private final List<String> events = new ArrayList<String>();

    /**
     * onProgress is not recorded, so the last entry is always a size, state or error line.
     */
    private final TransferListener listener = new TransferListener() {
        public void onSizeKnown(int step, long size) {
            events.add("size " + step + " " + size);
        }

        public void onProgress(int step, long done, long size) {
        }

        public void onStateChanged(int step, int state) {
            events.add("state " + step + " " + state);
        }

        public void onErrorReceived(int step, int code, String message) {
            events.add("error " + step + " " + code + " " + message);
        }
    };

    @Before
    public void setUp() {
        TestSupport.reset();
        context = RuntimeEnvironment.getApplication();
        server = BackupServer.start();
        server.pointAppConfigAtIt();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String run(int command, String user, String password, String fileKey, String path) throws Exception {
        ContentValues values = new ContentValues();
        values.put("Username", user);
        values.put("Password", password);
        values.put("UID", "uid-1");
        values.put(fileKey, path);
        // Clearing first makes the wait below see only this run's events.
        events.clear();
        new ContactProcessor(context, listener).start(command, values);
        long end = System.currentTimeMillis() + 10000;
        // Idles the main looper every 5 ms until a non-size event arrives, and fails after 10
        // seconds if none does.
        while (events.isEmpty() || events.get(events.size() - 1).startsWith("size")) {
            assertTrue("no result", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return events.get(events.size() - 1);
    }

    @Test
    public void accountWithMarkupCharactersReachesTheServerIntact() throws Exception {
        // The account holds &, < and the ]]> sequence, all special in XML; error 104 rather than
        // 102 shows the server matched the login as sent.
        server.addAccount("a&b<c", "p]]>q");
        File download = new File(context.getFilesDir(), "down");
        assertEquals("error 902 104 This account has no backup on the server.",
                run(902, "a&b<c", "p]]>q", "DownloadFileName", download.getPath()));
        // Dropping the last character of the password turns the reply into error 102.
        assertEquals("error 902 102 Wrong user name or password.",
                run(902, "a&b<c", "p]]>", "DownloadFileName", download.getPath()));
    }

    @Test
    public void replyOutsideTheProtocolGivesState14() throws Exception {
        // Sending the request to the feedback address gets a reply outside the backup protocol,
        // which is reported as state 14 rather than as an error.
        AppConfig.serverUrl = AppConfig.feedbackUrl;
        assertEquals("state 902 14", run(902, "alice", "pw", "DownloadFileName", "x"));
    }
}
