/*
 * Restores contacts from a vCard backup on the memory card behind a progress dialog, then reports
 * the result. ContactGuide sets restoreRequested before starting this screen. onCreate consumes
 * that flag, resolves backupPath from the saved bpfile_card value or a search of the card, and
 * shows either a confirmation or a no-backup dialog. startRestore checks the file again and posts
 * StartVcardImportTask with it. Results return through handleMessage keyed on arg1, which fills
 * the static dialogMessage before calling showDialog; most result dialogs open only while isActive
 * is set, and Back clears it.
 */
package com.jallaren.antivirus.contact;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.LogReporter;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.dialog.DialogFactory;
import com.jallaren.antivirus.common.DeviceInfo;
import com.nqmobile.antivirus20.multilang.R;

import java.io.File;

public class CardRestoreDoing extends ProgDlgActivity {
    /**
     * Public and static so the launching screen can request the flow; onCreate resets it, so a
     * relaunch without a new request shows no dialog.
     */
    public static boolean restoreRequested = false;
    /**
     * Static and shared by all instances; it is written before each showDialog because
     * onCreateDialog reads it when building the dialog.
     */
    private static String dialogMessage = "";
    /**
     * Filled in onCreate, and stays empty when the request flag was not set.
     */
    private String backupPath = "";
    /**
     * The running import; it is cancelled and set to null on user cancel, on Back and in
     * releaseResources.
     */
    VcardImportThread restoreTask = null;
    private AlertDialog alertDialog = null;
    /**
     * A single listener instance, built with the activity and set as the cancel listener of every
     * dialog from onCreateDialog.
     */
    final DialogInterface.OnCancelListener cancelListener = new RestoreCancelListener(this);

    final void startRestore() {
        // A stored path can name a file that has since gone missing or become unreadable, so it is
        // checked before anything starts. Either case gives an alert naming the path and returns.
        File backupFile = new File(backupPath);
        if (!backupFile.exists() || backupFile.canRead() == false) {
            // No valid backup file is found. Prompt users.
            RestoreCloseClickListener restoreCloseClickListener = new RestoreCloseClickListener(this);
            RestoreKeyListener restoreKeyListener = new RestoreKeyListener(this);
            String errorMessage = getString(R.string.
                    text_contact_not_exist, backupPath);
            DialogFactory.showAlert(this, errorMessage,
                    R.string.app_name, R.string.label_ok, restoreCloseClickListener, restoreKeyListener);
            return;
        }

        // Start restore
        progressDialog = new ProgressTextDialog(this, R.string.text_restoring_contacts_from_sdcard, handler);
        progressDialog.setProgressValue(0);
        progressDialog.setFlipperVisibility(View.VISIBLE);
        progressDialog.setFromImageRes(R.drawable.animation_card);
        progressDialog.setToImageRes(R.drawable.animation_mobile);
        handler.post(new StartVcardImportTask(this, backupFile));

    }

    /**
     * Each dialog is null-checked before dismissing, so either may be absent.
     */
    final void dismissAndFinish() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        finish();
    }

    /**
     * The screen is finished first. If no activity handles the contacts URI, the exception's own
     * message appears in a toast through the application context, since this activity is already
     * finishing.
     */
    final void openContacts() {
        finish();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    com.jallaren.antivirus.contact.vcard.VcardConstants.CONTACTS_URI));
        } catch (ActivityNotFoundException e) {
            Toast toast = Toast.makeText(getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
            toast.show();
        }
    }

    final void finishActivity() {
        finish();
    }

    /** Closes the screen; finishing stops a running import. */
    final void stopRestore() {
        dismissAndFinish();
    }

    /** "OK" on the result: opens the contacts. */
    final void retryRestore() {
        openContacts();
    }

    /**
     * Unlike stopRestore, this finishes without dismissing the progress or loading dialog.
     */
    final void skipRestore() {
        finishActivity();
    }

    @Override
    protected void handleMessage(Message message) {
        // Runs for every message, before the switch on arg1.
        ChannelHelper.removeMessages(handler, 10);
        switch (message.arg1) {
            case 25: { // cancelled by the user
                // The task is cancelled here as well as on Back. The screen then closes, and a
                // toast formats arg2 into the cancel text, the same value sent to the log.
                if (restoreTask != null) {
                    restoreTask.cancel();
                    restoreTask = null;
                }
                dismissAndFinish();
                String tip = getString(R.string.text_restore_cantact_cancel, message.arg2);
                Toast toast = Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
                toast.show();
                LogReporter.logEvent(LogEvents.CARD_RESTORE, "2", "2", Integer.toString(message.arg2));
                break;
            }
            case 27: // error reported by the import
                // The log and report calls run whether or not the dialog is shown.
                ContactUtils.writeLog(18, getFilesDir().getPath());
                dialogMessage = (String) message.obj;
                if (isActive) {
                    showDialog(27);
                }
                LogReporter.logEvent(LogEvents.CARD_RESTORE, "2", "1", "0");
                break;
            case 30: { // import finished
                // Stores arg2 under contacts_storagecard, the same key the backup screen writes
                // after an export.
                SettingsManager.getInstance(this).contactPrefs.putString(ContactBackupKey.contacts_storagecard,
                        Integer.toString(message.arg2));
                // The result text pairs arg2 with the phone's current contact count; for arg2 = 50
                // and 200 contacts on the phone, it is formatted with 50 and 200. The wording
                // depends on whether any activity can view the contacts URI, a test onCreateDialog
                // repeats for id 30 so the text and buttons agree.
                int total_contacts = ContactUtils.getContactCount(this);

                Intent intent = new Intent(Intent.ACTION_VIEW,
                        com.jallaren.antivirus.contact.vcard.VcardConstants.CONTACTS_URI);
                boolean isViewerExisted = ContactUtils.isIntentAvailable(intent, getPackageManager());
                if (isViewerExisted) {
                    dialogMessage = getString(R.string.text_resotre_contact_succ_result,
                            message.arg2, total_contacts);
                } else {
                    dialogMessage = getString(R.string.text_resotre_contact_succ_result_noview,
                            message.arg2, total_contacts);
                }
                ContactUtils.writeLog(17, getFilesDir().getPath());

                if (isActive) {
                    showDialog(30);
                }

                LogReporter.logEvent(LogEvents.CARD_RESTORE, "2", "3", Integer.toString(message.arg2));
                LogStatistics.logEvent(this, "2102", "2", "3", Integer.toString(message.arg2));
                break;
            }
            case 35: // reading the file failed
                ContactUtils.writeLog(18, getFilesDir().getPath());
                dialogMessage = (String) message.obj;
                if (isActive) {
                    showDialog(35);
                }
                break;
            // Consumed without action so it does not reach the default branch.
            case 38:
                break;
            default:
                // Unknown arg1 values are shown as a number in a generic dialog under id 20, again
                // only while isActive.
                dialogMessage = getString(R.string.text_unprocess_message, message.arg1);
                if (isActive) {
                    showDialog(20);
                }
        }
    }

    @Override
    protected void releaseResources() {
        // The null check makes repeated calls, or a call after Back already dropped the task, skip
        // the cancel.
        if (restoreTask != null) {
            restoreTask.cancel();
            restoreTask = null;
        }
        super.releaseResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The stored bpfile_card path is tried first, and the card is searched only when it is
        // empty. No path at all gives the no-backup dialog, otherwise the confirmation; whether
        // the file still exists is left to startRestore.
        if (restoreRequested) {
            restoreRequested = false;
            dialogMessage = "";

            backupPath = SettingsManager.getInstance(this).contactPrefs.get(ContactBackupKey.bpfile_card);
            if (TextUtils.isEmpty(backupPath)) {
                backupPath = ContactUtils.findCardBackupFile(this);
                if (TextUtils.isEmpty(backupPath)) {
                    showDialog(R.string.text_not_backup_to_card_tip);
                } else {
                    showDialog(R.string.text_is_restore_from_storage_card);
                }
            } else {
                showDialog(R.string.text_is_restore_from_storage_card);
            }
        }
        ChannelHelper.onActivityCreated(getApplicationContext());
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Every listener is created fresh on each call, though each dialog uses only some of them.
        RestoreConfirmClickListener restoreConfirmClickListener =
                new RestoreConfirmClickListener(this);
        RestoreStopClickListener restoreStopClickListener =
                new RestoreStopClickListener(this);
        RestoreBackKeyListener restoreBackKeyListener = new RestoreBackKeyListener(this);
        RestoreRetryClickListener restoreRetryClickListener = new RestoreRetryClickListener(this);
        RestoreSkipClickListener restoreSkipClickListener = new RestoreSkipClickListener(this);

        AlertDialog.Builder builder = DialogFactory.createBuilder(this);
        builder.setOnCancelListener(cancelListener);

        switch (id) {
            // String resource ids double as dialog ids for the confirmation and no-backup dialogs,
            // whose text comes from the resource rather than dialogMessage.
            case R.string.text_is_restore_from_storage_card:
                builder.setTitle(R.string.app_name).
                        setMessage(R.string.text_is_restore_from_storage_card).
                        setPositiveButton(R.string.label_ok, restoreConfirmClickListener).
                        setNegativeButton(R.string.label_cancel, restoreStopClickListener).
                        setOnKeyListener(restoreBackKeyListener);
                alertDialog = builder.create();
                return alertDialog;
            // Ids 27, 35 and 20 share one layout: the app title, dialogMessage, and an OK wired to
            // the stop listener.
            case 27:
                builder.setTitle(R.string.app_name).setMessage(dialogMessage).
                        setPositiveButton(R.string.label_ok, restoreStopClickListener).
                        setOnKeyListener(restoreBackKeyListener);
                alertDialog = builder.create();
                return alertDialog;
            case 30:
                builder.setTitle(R.string.label_restore_success_tip).setMessage(dialogMessage);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        com.jallaren.antivirus.contact.vcard.VcardConstants.CONTACTS_URI);
                boolean isViewerExisted = ContactUtils.isIntentAvailable(intent, getPackageManager());
                // With a contacts viewer, OK uses the retry listener and Cancel the skip listener;
                // without one, only an OK bound to the skip listener is offered.
                if (isViewerExisted) {
                    builder.setPositiveButton(R.string.label_ok, restoreRetryClickListener).
                            setNegativeButton(R.string.label_cancel, restoreSkipClickListener);
                } else {
                    builder.setPositiveButton(R.string.label_ok, restoreSkipClickListener);
                }
                builder.setOnKeyListener(restoreBackKeyListener);
                alertDialog = builder.create();
                return alertDialog;
            case 35:
                builder.setTitle(R.string.app_name).setMessage(dialogMessage).
                        setPositiveButton(R.string.label_ok, restoreStopClickListener).
                        setOnKeyListener(restoreBackKeyListener);
                alertDialog = builder.create();
                return alertDialog;
            case 20:
                builder.setTitle(R.string.app_name).
                        setMessage(dialogMessage);
                builder.setPositiveButton(R.string.label_ok, restoreStopClickListener).
                        setOnKeyListener(restoreBackKeyListener);
                alertDialog = builder.create();
                return alertDialog;
            case R.string.text_not_backup_to_card_tip:
                builder.setTitle(R.string.app_name).
                        setMessage(R.string.text_not_backup_to_card_tip).
                        setPositiveButton(R.string.label_ok, restoreStopClickListener).
                        setOnKeyListener(restoreBackKeyListener);
                alertDialog = builder.create();
                return alertDialog;
        }
        // Ids not handled here go to the superclass.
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
                // Clearing isActive keeps later result messages from opening dialogs; any running
                // import is cancelled before the superclass handles the key.
                isActive = false;
                if (restoreTask != null) {
                    restoreTask.cancel();
                    restoreTask = null;
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below Jelly Bean, an alert still showing on resume is dismissed and shown again.
        if (DeviceInfo.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog.show();
            }
        }
    }

}
