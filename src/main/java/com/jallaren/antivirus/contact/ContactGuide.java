/*
 * Drives the contacts backup hub. On each resume it fills the screen with the sign-in state, the
 * phone's contact count, the server backup count, the last backup day and the auto-backup setting.
 * Row clicks and menu items route to server backup or restore, card backup or restore, the
 * auto-backup toggle, the privacy note and account screens. Flows that need an account send the
 * user to signup instead and record that in a static pending flag. Card flows hand control to
 * CardBackupDoing or CardRestoreDoing by setting their static request flags before starting them.
 */
package com.jallaren.antivirus.contact;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaren.antivirus.DeclareNote;
import com.jallaren.antivirus.account.AccountAdminGuide;
import com.jallaren.antivirus.antilost.ui.AntiLostSignup;
import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.common.DeviceInfo;
import com.jallaren.antivirus.log.LogEvents;
import com.jallaren.antivirus.log.LogStatistics;
import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.LogReporter;
import com.jallaren.antivirus.prefs.PrefStore;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.dialog.DialogFactory;
import com.nqmobile.antivirus20.multilang.R;

import java.io.File;

public class ContactGuide extends Activity {
    /**
     * Set true when a server backup had to go to signup first, false when it started directly;
     * restoreSignupPending does the same for restore.
     */
    public static boolean backupSignupPending = false;
    public static boolean restoreSignupPending = false;
    /**
     * Set by the security report when its backup button opens signup (type 21); once signed in, it
     * is moved to backupSignupPending and the backup starts.
     */
    public static boolean fromSecurityReport = false;
    CheckBox autoBackupCheckBox;
    /**
     * Created in onCreate and fed only by onTouchEvent.
     */
    private GestureDetector gestureDetector = null;
    private TextView passportStateView;
    private TextView contactsCountView;
    private TextView lastTimeView;
    private TextView backupCountView;
    private LinearLayout lastBackupLayout;
    private RelativeLayout autoBackupLayout;
    private RelativeLayout backupLayout;
    private RelativeLayout restoreLayout;
    private RelativeLayout passportLayout;
    private RelativeLayout privacyLayout;
    private TextView titleView;
    private TextView backupNoteView;

    final void startServerBackup() {
        // When signup is needed it opens with type 15 and the pending flag set. Otherwise the flag
        // is cleared and ServerBackupDoing is started, with pendingAtOnceTip set before
        // startActivity.
        if (DeviceInfo.needsSignup(getApplicationContext())) {
            backupSignupPending = true;
            Intent intent = new Intent(this, AntiLostSignup.class);
            intent.putExtra("type", 15);
            startActivity(intent);
        } else {
            backupSignupPending = false;
            ServerBackupDoing.pendingAtOnceTip = true;
            startActivity(new Intent(this, ServerBackupDoing.class));
        }
    }

    final void startServerRestore() {
        // Same pattern as startServerBackup, using type 16 and
        // ServerRestoreDoing.pendingRestoreTip.
        if (DeviceInfo.needsSignup(getApplicationContext())) {
            restoreSignupPending = true;
            Intent intent = new Intent(this, AntiLostSignup.class);
            intent.putExtra("type", 16);
            startActivity(intent);
        } else {
            restoreSignupPending = false;
            ServerRestoreDoing.pendingRestoreTip = true;
            startActivity(new Intent(this, ServerRestoreDoing.class));
        }
    }

    /**
     * Opens DeclareNote with extra webview_type 2 and records the visit in both the event report
     * and the statistics log.
     */
    final void showPrivacyPromise() {
        Intent intent = new Intent(this, DeclareNote.class);
        intent.putExtra("webview_type", 2);
        startActivity(intent);
        LogReporter.logEvent(LogEvents.PRIVACY_PROMISE);
        LogStatistics.logEvent(this, "2108");
    }

    final void openAccountAdmin() {
        startActivity(new Intent(this, AccountAdminGuide.class));
        LogReporter.logEvent(LogEvents.ACCOUNT_ADMIN);
    }

    private void startCardRestore() {
        // The card counts as present when the external storage directory is a readable directory.
        File sdCardDir = Environment.getExternalStorageDirectory();
        // The stored path is tried first, then a search. The found path is not passed on, because
        // CardRestoreDoing repeats the same lookup in its onCreate; this check only decides
        // between an alert and starting that screen.
        if (sdCardDir.exists() && sdCardDir.isDirectory() && sdCardDir.canRead()) {
            String bpPath = SettingsManager.getInstance(this).contactPrefs.get(ContactBackupKey.bpfile_card);
            if (TextUtils.isEmpty(bpPath)) {
                bpPath = ContactUtils.findCardBackupFile(this);
                if (TextUtils.isEmpty(bpPath)) {
                    DialogFactory.showAlert(this, R.string.text_not_backup_to_card_tip,
                            R.string.app_name, R.string.label_ok);
                    return;
                }
            }
        } else {
            DialogFactory.showAlert(this, R.string.text_because_nosdcard,
                    R.string.app_name, R.string.label_ok);
            return;
        }
        // Set before startActivity; CardRestoreDoing.onCreate reads and clears it, and without it
        // that screen opens with no dialog.
        CardRestoreDoing.restoreRequested = true;
        startActivity(new Intent(this, CardRestoreDoing.class));
    }

    private void startCardBackup() {
        // Only the storage directory is checked here; finding a temp path is left to
        // CardBackupDoing.startBackup.
        File sdCardDir = Environment.getExternalStorageDirectory();
        if (sdCardDir.exists() && sdCardDir.isDirectory() && sdCardDir.canRead()) {
            CardBackupDoing.backupRequested = true;
            startActivity(new Intent(this, CardBackupDoing.class));
        } else {
            DialogFactory.showAlert(this, R.string.text_because_nosdcard,
                    R.string.app_name, R.string.label_ok);
        }
    }

    final void toggleAutoBackup() {
        // Signed out: the box is unchecked, the setting stored as false, and signup opened with
        // type 17. Signed in: the setting and box flip from the box's current state, so checked
        // becomes false and unchecked becomes true, and only turning it on is logged. A setChecked
        // that changes the state also reaches the listener attached by setAutoBackupListener.
        if (DeviceInfo.needsSignup(getApplicationContext())) {
            autoBackupCheckBox.setChecked(false);
            SettingsManager.getInstance(this).contactPrefs.putBoolean(ContactBackupKey.need_auto_backup, false);
            Intent intent = new Intent(this, AntiLostSignup.class);
            intent.putExtra("type", 17);
            startActivity(intent);
            LogReporter.logEvent(LogEvents.AUTO_BACKUP_SIGNUP);
        } else {
            if (autoBackupCheckBox.isChecked()) {
                SettingsManager.getInstance(this).contactPrefs.putBoolean(ContactBackupKey.need_auto_backup, false);
                autoBackupCheckBox.setChecked(false);
            } else {
                SettingsManager.getInstance(this).contactPrefs.putBoolean(ContactBackupKey.need_auto_backup, true);
                autoBackupCheckBox.setChecked(true);
                LogReporter.logEvent(LogEvents.AUTO_BACKUP_ON);
                LogStatistics.logEvent(this, "2109");
            }
        }
    }

    private void setAutoBackupListener() {
        // Replaces any earlier listener. onResume calls this after setting the box from the stored
        // value, so on the first resume that setChecked does not reach the listener; on later
        // resumes the one from the previous call is still attached.
        autoBackupCheckBox.setOnCheckedChangeListener(new ContactGuideWifiSwitchListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or Android throws when the feature
        // is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.contacts_guide);

        titleView = (TextView) findViewById(R.id.activity_name);
        titleView.setText(R.string.text_contact_backuprestore);
        passportStateView = (TextView) findViewById(R.id.contacts_passport_state);
        contactsCountView = (TextView) findViewById(R.id.contacts_number);
        lastTimeView = (TextView) findViewById(R.id.contacts_last_time);
        backupCountView = (TextView) findViewById(R.id.contacts_number_backup);
        lastBackupLayout = (LinearLayout) findViewById(R.id.contacts_guide_layout4);
        autoBackupLayout = (RelativeLayout) findViewById(R.id.auto_backup_layout);
        backupNoteView = (TextView) findViewById(R.id.contacts_backup_note);
        // Each row layout gets its own listener object that holds this activity.
        autoBackupLayout.setOnClickListener(new AutoBackupClickListener(this));

        backupLayout = (RelativeLayout) findViewById(R.id.contact_backup_layout);
        backupLayout.setOnClickListener(new ServerBackupClickListener(this));

        restoreLayout = (RelativeLayout) findViewById(R.id.contact_restore_layout);
        restoreLayout.setOnClickListener(new ServerRestoreClickListener(this));

        passportLayout = (RelativeLayout) findViewById(R.id.contact_manage_passport_layout);
        passportLayout.setOnClickListener(new AccountAdminClickListener(this));

        privacyLayout = (RelativeLayout) findViewById(R.id.contact_privacy_layout);
        privacyLayout.setOnClickListener(new PrivacyPromiseClickListener(this));

        autoBackupCheckBox = (CheckBox) this.findViewById(R.id.autobackup_checkbox);

        gestureDetector = new GestureDetector(new ContactGuideFlingListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contacts_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unknown items return false so the framework can try other handlers.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.backup_to_sdcard:
                startCardBackup();
                break;
            case R.id.restore_from_sdcard:
                startCardRestore();
                break;
            case R.id.privacy_promise:
                showPrivacyPromise();
                break;
            case R.id.advice_feedback:
                ChannelHelper.openFeedback(this);
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with bindActivity in onResume.
        LogStatistics.unbindActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogStatistics.bindActivity(this);

        PrefStore contactPrefs = SettingsManager.getInstance(this).contactPrefs;
        // Both default to "0" when nothing is stored, and a count of "0" hides the last-backup row
        // below.
        String networkNumber = contactPrefs.getString(ContactBackupKey.contacts_network_num, "0");
        String networkBackupTime = contactPrefs.getString(ContactBackupKey.contacts_backup_time, "0");

        String logOnState = "0";
        // logOnState becomes "1" only when signed in; it is sent to all three logs at the end.
        if (DeviceInfo.needsSignup(getApplicationContext())) {
            passportStateView.setText(R.string.contacts_guide_passport_log_off);
        } else {
            passportStateView.setText(contactPrefs.getString(ContactBackupKey.user));
            logOnState = "1";
        }

        // The stored auto-backup setting holds only while signed in; when signed out it is forced
        // off in both the box and the store.
        if (SettingsManager.getInstance(this).contactPrefs.getBoolean(ContactBackupKey.need_auto_backup, false)
                && (!DeviceInfo.needsSignup(getApplicationContext()))) {
            autoBackupCheckBox.setChecked(true);
        } else {
            autoBackupCheckBox.setChecked(false);
            SettingsManager.getInstance(this).contactPrefs.putBoolean(ContactBackupKey.need_auto_backup, false);
        }
        setAutoBackupListener();

        // get contacts count
        String[] projection = new String[]{"_id"};
        // If the query on the contacts URI returns null, the legacy people URI of the older
        // contacts provider is tried; if that is null too, the count stays 0.
        Cursor cursor = getContentResolver().query(com.jallaren.antivirus.contact.vcard.VcardConstants.CONTACTS_URI,
                projection, null, null, null);
        if (cursor == null) {
            String uriStr = "content://contacts/people";
            Uri uri = Uri.parse(uriStr);
            cursor = getContentResolver().query(uri, projection, null, null, null);
        }
        int contactCount = 0;
        contactsCountView.setText(" 0");
        // getCount gives the row count. The view keeps " 0" unless the count is positive, and the
        // cursor is closed after reading.
        if (cursor != null) {
            cursor.moveToFirst();
            contactCount = cursor.getCount();
            if (contactCount > 0) {
                contactsCountView.setText(" " + Integer.toString(contactCount));
            }
            cursor.close();
        }

        // update the network data related information
        if (networkNumber.equals("0")) {
            backupCountView.setText(" 0");
        } else {
            backupCountView.setText(" " + networkNumber);
        }
        if (networkNumber.equals("0")) {
            lastBackupLayout.setVisibility(View.GONE);
        } else {
            // Only the part of the stored time before its first space is shown; a value with no
            // space is shown whole.
            lastTimeView.setText(" " + networkBackupTime.split(" ")[0]);
            lastBackupLayout.setVisibility(View.VISIBLE);
        }

        // update the backup note
        String textStorageSize = ContactUtils.getStorageSizeText(this);
        // The note is HTML, and LinkMovementMethod makes its links respond to taps.
        String backupNote = getString(R.string.contacts_backup_note, textStorageSize);
        backupNoteView.setText(Html.fromHtml(backupNote));
        backupNoteView.setMovementMethod(LinkMovementMethod.getInstance());

        // The same sign-in state, contact count and server count go to all three logs.
        LogEvents.log(LogEvents.CONTACT_GUIDE, logOnState, String.valueOf(contactCount), networkNumber);
        LogReporter.logEvent(LogEvents.CONTACT_GUIDE, logOnState, String.valueOf(contactCount), networkNumber);
        LogStatistics.logEvent(this, "2100", logOnState, String.valueOf(contactCount), networkNumber);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector, and false is returned whatever it detects.
        gestureDetector.onTouchEvent(event);
        return false;
    }

}
