/*
 * Robolectric tests of the feedback screen against a local BackupServer, checking that a draft
 * survives pause and restart, that blank text is refused, and that a submit posts content, email
 * and phone and then clears the stored draft. Each test starts from TestSupport.reset(), a freshly
 * started server and an activity built only after the app config points at that server.
 */
package com.jallaren.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.jallaren.antivirus.prefs.FeedbackKey;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.server.BackupServer;
import com.nqmobile.antivirus20.multilang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Local server that receives the submitted form, read back through feedback() as a list of
     * field maps.
     */
    private BackupServer server;

    private ActivityController<FeedbackActivity> controller;

    private FeedbackActivity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
        server = BackupServer.start();
        // Must run before the activity is built, because the submit test expects the form to
        // arrive at this server.
        server.pointAppConfigAtIt();
        // setup() drives the activity through create, start and resume; the controller is kept so
        // the tests can pause, stop, restart and resume it.
        controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void draftIsKeptAcrossPause() {
        type(R.id.feedback_content, "The scan is slow");
        type(R.id.feedback_phone, "5551234");
        // Clearing the content field after stop shows that the text seen after resume comes from
        // the saved draft, not from the view still holding it.
        controller.pause().stop();
        type(R.id.feedback_content, "");
        controller.restart().resume();
        assertEquals("The scan is slow", text(R.id.feedback_content));
        assertEquals("5551234", text(R.id.feedback_phone));
    }

    @Test
    public void emptyTextIsRefused() {
        // Spaces alone count as empty: the refusal toast shows and the server receives nothing.
        type(R.id.feedback_content, "   ");
        activity.findViewById(R.id.feedback_submit).performClick();
        assertEquals(activity.getString(R.string.feedback_content_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedback().isEmpty());
    }

    @Test
    public void submitSendsTextMailAndPhoneAndClearsTheDraft() throws Exception {
        type(R.id.feedback_content, "Please add a widget");
        type(R.id.feedback_email, "user@mail.example");
        type(R.id.feedback_phone, "5551234");
        activity.findViewById(R.id.feedback_submit).performClick();
        // The submit finishes asynchronously, so this polls for up to 100 rounds of 50 ms (about 5
        // s), idling the main looper each round, until the content field is cleared.
        for (int i = 0; i < 100 && !text(R.id.feedback_content).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Map<String, String> form = server.feedback().get(0);
        assertEquals("Please add a widget", form.get("content"));
        assertEquals("user@mail.example", form.get("email"));
        assertEquals("5551234", form.get("phone"));
        // A successful submit also empties the draft kept in the feedback preferences.
        assertEquals("", SettingsManager.getInstance(activity).feedbackPrefs.getString(FeedbackKey.feedback_content));
        assertEquals(activity.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast());
    }
}
