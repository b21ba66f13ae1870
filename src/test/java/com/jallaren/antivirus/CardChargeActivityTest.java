/*
 * Checks the card-code activation screen: each activation path stores what was entered and answers
 * with a refusal shown in a dialog, and the help links open in the browser. shownMessage reads the
 * HTML that the latest alert dialog's WebView loaded. The device is never marked activated, and
 * the screen stays open after each refusal.
 */
package com.jallaren.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.jallaren.antivirus.common.DeviceInfo;
import com.jallaren.antivirus.prefs.PrefStore;
import com.jallaren.antivirus.prefs.SettingKey;
import com.jallaren.antivirus.prefs.SettingsHelper;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.nqmobile.antivirus20.multilang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CardChargeActivityTest {

    private Application app;

    private PrefStore prefs;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        prefs = SettingsManager.getInstance(app).jallarenPrefs;
    }

    /**
     * The dialog's text is loaded into a WebView as HTML, so it is compared by substring.
     */
    private String shownMessage() {
        WebView view = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aCardCodeIsStoredAndRefused() {
        CardChargeActivity activity = Robolectric.setupActivity(CardChargeActivity.class);
        ((EditText) activity.findViewById(R.id.enter_code)).setText(" 1234-5678 ");
        // The code was typed with spaces around it, which must be trimmed before it is stored.
        activity.findViewById(R.id.activite).performClick();
        assertEquals("1234-5678", prefs.getString(SettingKey.cardchargenumber));
        // The activation flag stays 0 even though a code was stored.
        assertEquals(0, prefs.getInt(SettingKey.cardactivate));
        assertFalse(DeviceInfo.isActivated(app));
        // The refusal message is shown and the screen stays open for another try.
        assertTrue(shownMessage().contains(app.getString(R.string.card_activate_refused)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void syncAccountIsRefused() {
        CardChargeActivity activity = Robolectric.setupActivity(CardChargeActivity.class);
        activity.findViewById(R.id.sync_account).performClick();
        assertFalse(DeviceInfo.isActivated(app));
        assertTrue(shownMessage().contains(app.getString(R.string.card_sync_refused)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyCodeIsAskedFor() {
        CardChargeActivity activity = Robolectric.setupActivity(CardChargeActivity.class);
        activity.findViewById(R.id.activite).performClick();
        assertTrue(shownMessage().contains(app.getString(R.string.empty_card_number)));
        // An empty entry stores nothing, so the stored code remains the empty default.
        assertEquals("", prefs.getString(SettingKey.cardchargenumber));
    }

    @Test
    public void needCodeAndQuestionOpenTheBrowser() {
        // The address must be stored before setup, since the screen reads it as it is created.
        SettingsHelper.putString(app, SettingKey.cardcharge_vippammenturl, "https://vip.example/buy");
        CardChargeActivity activity = Robolectric.setupActivity(CardChargeActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.need_code).getVisibility());
        activity.findViewById(R.id.need_code).performClick();
        assertEquals("https://vip.example/buy", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.question).performClick();
        // The question button opens its own fixed address, which this test does not set.
        assertEquals("https://activate.example/faq", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
