/*
 * Runs a contacts export to the memory card behind a progress dialog and reports the outcome in an
 * alert. ContactGuide sets the static backupRequested flag before starting this screen, and
 * onCreate consumes it to show the confirmation dialog. startBackup then checks for a card temp
 * path and posts StartCardBackupTask to the handler. Results come back through handleMessage keyed
 * on message.arg1, which stores text in the static dialogMessage before calling showDialog, so
 * onCreateDialog can read it. Back, releaseResources and a user cancel each end or drop the
 * export.
 */
package com.jallaren.antivirus.contact;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.common.ProgDlgActivity;
import com.jallaren.antivirus.common.ProgressTextDialog;
import com.jallaren.antivirus.log.LogEvents;
import com.jallaren.antivirus.log.LogStatistics;
import com.jallaren.antivirus.log.LogWriter;
import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.LogReporter;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.dialog.DialogFactory;
import com.jallaren.antivirus.common.DeviceInfo;
import com.nqmobile.antivirus20.multilang.R;

public class CardBackupDoing extends ProgDlgActivity {
    /**
     * Public and static so the launching screen can request the confirmation dialog; onCreate
     * clears it, so one request shows that dialog only once.
     */
    public static boolean backupRequested = false;
    /**
     * Static, so every instance shares it; it is set before each showDialog because onCreateDialog
     * copies it into the dialog it builds.
     */
    private static String dialogMessage = "";
    /**
     * The running export; releaseResources and Back cancel it and set it to null, so cancel is not
     * called twice on the same task.
     */
    CancellableContactExportThread backupTask = null;
    /**
     * Empty until startBackup fills it; the temp file at this path is deleted on stop, on user
     * cancel and after saving.
     */
    String sdcardPath = "";
    private String backupFilePath = "";
    private AlertDialog alertDialog = null;

    /**
     * Without a card temp path the no-card alert is shown and nothing starts. Otherwise a progress
     * dialog animating from phone to card is built, and the start task is posted to the handler so
     * it runs after this call returns rather than inline.
     */
    final void startBackup() {
        sdcardPath = ContactUtils.getCardTempPath(this);
        if (TextUtils.isEmpty(sdcardPath)) {
            DialogFactory.showAlert(this, R.string.text_because_nosdcard,
                    R.string.app_name, R.string.label_ok,
                    new BackupStopClickListener(this), new BackupStopKeyListener(this));
        } else {
            progressDialog = new ProgressTextDialog(this, R.string.text_backuping_contact_to_card, handler);
            progressDialog.setProgressValue(0);
            progressDialog.setFlipperVisibility(View.VISIBLE);
            progressDialog.setFromImageRes(R.drawable.animation_mobile);
            progressDialog.setToImageRes(R.drawable.animation_card);
            handler.post(new StartCardBackupTask(this));
        }
    }

    final void finishActivity() {
        finish();
    }

    /** Drops the unfinished file and closes the screen; finishing stops a running export. */
    final void stopBackup() {
        ContactUtils.deleteTempFile(sdcardPath);
        finishActivity();
    }

    /**
     * record the successfully backup result
     */
    private void recordBackupResult() {
        // Stored under bpfile_card, the key that CardRestoreDoing and ContactGuide read first when
        // looking for a file to restore.
        SettingsManager.getInstance(this).contactPrefs.putString(ContactBackupKey.bpfile_card, backupFilePath);
        LogWriter.write(14, "", getFilesDir().getPath());
    }

    @Override
    protected void handleMessage(Message message) {
        // Runs for every message, before the switch on arg1.
        ChannelHelper.removeMessages(handler, 10);
        switch (message.arg1) {
            case 25: // cancelled by the user
                ContactUtils.deleteTempFile(sdcardPath);
                finishActivity();
                // The application context is used because the
                // activity has already been told to finish.
                Toast toast = Toast.makeText(getApplicationContext(), R.string.text_backup_cantact_cancel, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
                toast.show();
                LogReporter.logEvent(LogEvents.CARD_BACKUP, "2", "2", "0");
                break;
            case 27: // error reported by the export
                LogWriter.write(15, "", getFilesDir().getPath());
                dialogMessage = (String) message.obj;
                showDialog(27);
                LogReporter.logEvent(LogEvents.CARD_BACKUP, "2", "1", "0");
                break;
            case 30: // export finished
                // saveBackupFile gets the temp path and returns the saved file's path, with an
                // empty result counting as failure; the temp file is removed in both cases. For
                // arg2 = 120 and a non-empty path, 120 is stored, the path is recorded, the
                // success text names both, and dialog 30 opens; an empty path gives the failure
                // text in dialog 34.
                backupFilePath = ContactUtils.saveBackupFile(this, sdcardPath);
                ContactUtils.deleteTempFile(sdcardPath);
                if (!TextUtils.isEmpty(backupFilePath)) {
                    SettingsManager.getInstance(this).contactPrefs.putString(ContactBackupKey.contacts_storagecard,
                            Integer.toString(message.arg2));
                    recordBackupResult();
                    dialogMessage = getString(R.string.text_backup_contact_to_card_succ_result,
                            message.arg2, backupFilePath);
                } else {
                    dialogMessage = getString(R.string.text_backup_contact_fail);
                }
                showDialog(TextUtils.isEmpty(backupFilePath) ? 34 : 30);
                LogReporter.logEvent(LogEvents.CARD_BACKUP, "2", "3", Integer.toString(message.arg2));
                LogStatistics.logEvent(this, "2101", "2", "3", Integer.toString(message.arg2));
                break;
            case 34: // writing the file failed
                LogWriter.write(15, "", getFilesDir().getPath());
                dialogMessage = (String) message.obj;
                showDialog(34);
                break;
            // Consumed without action so it does not reach the default branch and its
            // unprocessed-message dialog.
            case 38:
                break;
            default:
                // Any other arg1 is shown as a number in a generic dialog under id 20.
                dialogMessage = getString(R.string.text_unprocess_message, message.arg1);
                showDialog(20);
        }

    }

    @Override
    protected void releaseResources() {
        // The null check makes a second call, or a call after Back already dropped the task, skip
        // straight to the superclass cleanup.
        if (backupTask != null) {
            backupTask.cancel();
            backupTask = null;
        }
        super.releaseResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Only a launch that came through the flag shows the confirmation; dialogMessage is reset
        // so no text from an earlier run lingers.
        if (backupRequested) {
            backupRequested = false;
            dialogMessage = "";
            showDialog(R.string.text_is_backup_to_storage_card);
        }
        ChannelHelper.onActivityCreated(getApplicationContext());
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder;
        BackupConfirmClickListener backupConfirmClickListener =
                new BackupConfirmClickListener(this);
        BackupCancelClickListener backupCancelClickListener =
                new BackupCancelClickListener(this);
        BackupCancelListener backupCancelListener = new BackupCancelListener(this);
        BackupBackKeyListener backupBackKeyListener = new BackupBackKeyListener(this);
        BackupDismissClickListener okClickListener = new BackupDismissClickListener(this);

        builder = DialogFactory.createBuilder(this);
        // The same cancel listener is attached to every dialog id built below.
        builder.setOnCancelListener(backupCancelListener);

        switch (id) {
            // Ids 27, 34 and 20 build the same dialog: the app title, the stored dialogMessage,
            // and an OK wired to the cancel-click listener.
            case 27:
                builder.setTitle(R.string.app_name).setMessage(dialogMessage).
                        setPositiveButton(R.string.label_ok, backupCancelClickListener).
                        setOnKeyListener(backupBackKeyListener);
                alertDialog = builder.create();
                return alertDialog;
            case 34:
                builder.setTitle(R.string.app_name).setMessage(dialogMessage).
                        setPositiveButton(R.string.label_ok, backupCancelClickListener).
                        setOnKeyListener(backupBackKeyListener);
                alertDialog = builder.create();
                return alertDialog;
            // The success dialog differs only in its title and in OK going to the dismiss
            // listener.
            case 30:
                builder.setTitle(R.string.label_backup_success_tip).setMessage(dialogMessage).
                        setPositiveButton(R.string.label_ok, okClickListener).
                        setOnKeyListener(backupBackKeyListener);
                alertDialog = builder.create();
                return alertDialog;
            case 20:
                builder.setTitle(R.string.app_name).setMessage(dialogMessage).
                        setPositiveButton(R.string.label_ok, backupCancelClickListener).
                        setOnKeyListener(backupBackKeyListener);
                alertDialog = builder.create();
                return alertDialog;
            // The confirmation uses its string resource id as the dialog id, and its text comes
            // from that resource rather than dialogMessage.
            case R.string.text_is_backup_to_storage_card:
                builder.setTitle(R.string.app_name).
                        setMessage(R.string.text_is_backup_to_storage_card).
                        setPositiveButton(R.string.label_ok, backupConfirmClickListener).
                        setNegativeButton(R.string.label_cancel, backupCancelClickListener).
                        setOnKeyListener(backupBackKeyListener);
                alertDialog = builder.create();
                return alertDialog;
        }
        // Ids not listed go to the superclass.
        return super.onCreateDialog(id);
    }

    @Override
    protected void onDestroy() {
        ChannelHelper.onActivityDestroyed(getApplicationContext());
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Clears isActive and cancels any running export before the superclass handles the
                // key; its result is returned unchanged.
                isActive = false;
                if (backupTask != null) {
                    backupTask.cancel();
                    backupTask = null;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below Jelly Bean, an alert still showing on resume is dismissed and shown again; newer
        // versions leave it alone.
        if (DeviceInfo.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog.show();
            }
        }
    }

}
