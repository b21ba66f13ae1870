/*
 * Checks the crash-report flow: the uncaught-exception handler that the splash installs writes a
 * report file and opens ErrorReportActivity with the file's path in the "file_name" extra. crash()
 * builds the splash and feeds that handler an exception directly, restoring the previous handler
 * afterwards. open() shows the report dialog and presses a button, after which the tests check the
 * mail Intent, the toast and whether the file still exists.
 */
package com.jallaren.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.nqmobile.antivirus20.multilang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

    private Application app;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** A crash as the app meets it: the handler that the splash installs writes the report. */
    private Intent crash() {
        // Saved so the process-wide handler can be restored, whatever happens during the crash.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Cleared so the handler read below can only be the one the splash installs during create.
        Thread.setDefaultUncaughtExceptionHandler(null);
        try {
            Robolectric.buildActivity(AntiVirusSplash.class).create();
            // Called directly with a made-up exception instead of letting a real throw end the
            // test thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("scan broke"));
        } finally {
            // Restoring keeps the splash's handler from staying installed for later tests.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        return shadowOf(app).getNextStartedActivity();
    }

    private ErrorReportActivity open(Intent report, int button) {
        ErrorReportActivity activity = Robolectric.buildActivity(ErrorReportActivity.class, report).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void crashWritesTheReportAndOpensIt() throws Exception {
        Intent report = crash();
        assertEquals(ErrorReportActivity.class.getName(), report.getComponent().getClassName());
        // The report is read back as UTF-8 and must hold the exception's message.
        String text = new String(Files.readAllBytes(new File(report.getStringExtra("file_name")).toPath()), "UTF-8");
        assertTrue(text.contains("scan broke"));
    }

    @Test
    public void sendHandsTheFileToTheMailComposer() {
        // The device model is set here so its appearance in the mail subject can be checked.
        ShadowBuild.setModel("Phone 100%");
        Intent report = crash();
        ErrorReportActivity activity = open(report, DialogInterface.BUTTON_POSITIVE);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // The mail Intent targets a fixed compose activity by class name.
        assertEquals("com.google.android.gm.ComposeActivityGmail", mail.getComponent().getClassName());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Phone 100%"));
        // The report file is attached as a file Uri in EXTRA_STREAM.
        assertEquals(Uri.fromFile(new File(report.getStringExtra("file_name"))), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendWithoutAMailAppReportsTheFailureAndDeletesTheFile() {
        // With activity checks on, the mail Intent cannot resolve, so starting it fails.
        shadowOf(app).checkActivities(true);
        Intent report = crash();
        open(report, DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.text_no_mail_client), ShadowToast.getTextOfLatestToast());
        // After the failed send the report file is deleted.
        assertFalse(new File(report.getStringExtra("file_name")).exists());
    }

    @Test
    public void laterKeepsTheFile() {
        Intent report = crash();
        assertTrue(open(report, DialogInterface.BUTTON_NEGATIVE).isFinishing());
        // Choosing later closes the screen but leaves the report on disk for another try.
        assertTrue(new File(report.getStringExtra("file_name")).exists());
    }
}
