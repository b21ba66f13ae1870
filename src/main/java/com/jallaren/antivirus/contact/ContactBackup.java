/*
 * Runs one automatic contact backup to the server and reports the result to a
 * RemoteCommandCallback. startBackup checks the backup path and the contact count, then posts the
 * first task to the handler and takes a wake lock. Message 12 then reaches dispatchMessage through
 * ContactBackupHandler: code 30 starts packing on a new thread and code 42 starts the upload. The
 * upload's state and error callbacks post a finish or fail task to the same handler. finishBackup
 * drops the upload objects, releases the wake lock, replies to the listener and clears the
 * uploading and finished flags, so another backup can start.
 */
package com.jallaren.antivirus.contact;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jallaren.antivirus.antilost.base.RemoteCommandCallback;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.remote.contact.ContactProcessor;
import com.jallaren.antivirus.remote.contact.TransferListener;
import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.JallarenKey;
import com.jallaren.antivirus.prefs.PrefStore;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.util.DateUtils;
import com.nqmobile.antivirus20.multilang.R;

import java.util.Calendar;

/**
 * Backup contacts to network server.
 */
public class ContactBackup implements TransferListener {
    /**
     * backupFilePath comes from ContactUtils and is the base for uploadFileName, which gets "_final"
     * appended, e.g. "abc" becomes "abc_final".
     */
    String backupFilePath = "";
    String uploadFileName = "";
    /**
     * Contact count received as arg2 with code 30; it is written to the preferences as the network
     * count when state 10 arrives.
     */
    private int contactCount;

    private ContentValues uploadParams = null;
    private ContactProcessor uploader = null;

    private RemoteCommandCallback listener = null;
    boolean backupFinished = false;
    Context context = null;
    /**
     * True from the moment startUpload begins the transfer until finishBackup; while it is set,
     * startBackup returns at once.
     */
    private boolean uploading = false;

    /**
     * Keeps the application context, so the backup holds no reference to a caller's Activity or
     * Service.
     */
    public ContactBackup(Context context, RemoteCommandCallback listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * Ends a backup either way. success only chooses the reply text: the backup label, then a
     * second line with either the done text or the failure text.
     */
    void finishBackup(boolean success) {
        if (uploadParams != null) {
            uploadParams.clear();
            uploadParams = null;
        }

        if (uploader != null) {
            uploader.cancel();
            uploader = null;
        }

        // Releases the wake lock taken in startBackup, on success and on failure alike.
        CommonUtils.releaseWakeLock(context);

        // Without a listener there is no reply here; for a completed backup, onStateChanged shows
        // a notification instead.
        if (listener != null) {
            ContentValues autoStoreParams = new ContentValues();
            if (success) {
                autoStoreParams.put(
                        "SmsOperation",
                        context.getString(R.string.text_antilost_reply_backup)
                                + "\n"
                                + context
                                        .getString(R.string.text_antilost_reply_done));
            } else {
                autoStoreParams.put(
                        "SmsOperation",
                        context.getString(R.string.text_antilost_reply_backup)
                                + "\n"
                                + context
                                        .getString(R.string.text_backup_contact_fail));
            }
            listener.onResult(autoStoreParams);
        }
        // Both flags are reset last, after the reply, so the next startBackup is accepted again.
        backupFinished = false;
        uploading = false;
    }

    /**
     * Reuses the parameter set and processor of an earlier attempt when they exist. The set is
     * cleared and refilled every time, so no key from a previous run survives. The user name comes
     * from the contact preferences and the password from their secure storage.
     */
    private void startUpload() {
        if (uploadParams == null) {
            uploadParams = new ContentValues();
        }

        if (uploader == null) {
            uploader = new ContactProcessor(context, this);
        }
        SettingsManager sm = SettingsManager.getInstance(context);
        PrefStore prefStore = sm.contactPrefs;
        uploadParams.clear();
        uploadParams.put("IMEI",
                com.jallaren.antivirus.common.ChannelHelper.getImei(context));
        uploadParams.put("IMSI",
                com.jallaren.antivirus.common.ChannelHelper.getImsi(context));
        uploadParams.put("ContentType",
                "AV_VCARD");
        uploadParams.put("Username",
                prefStore.getString(ContactBackupKey.user));
        uploadParams.put("Password",
                prefStore.getSecureString(ContactBackupKey.password));
        uploadParams.put("IsAutoBackup", true);
        uploadParams.put("UploadFileName",
                uploadFileName);
        uploadParams.put("UID",
                com.jallaren.antivirus.common.DeviceInfo.getUid(context));
        uploading = true;// beginning upload.
        // Request code 901 with these parameters. Results come back to this object through
        // onStateChanged and onErrorReceived.
        uploader.start(901, uploadParams);
    }

    public void startBackup() {
        if (uploading) {// 如果正在备份，不能在启动，否则引用发生变化
            return;
        }
        // An empty path, or a contact count of zero or less, ends here with a 'no contacts' reply.
        // No wake lock is taken, so finishBackup is not needed.
        backupFilePath = ContactUtils.getBackupFilePath(context);
        if (TextUtils.isEmpty(backupFilePath)
                || ContactUtils.getContactCount(context) <= 0) {
            if (listener != null) {
                ContentValues replyParams = new ContentValues();
                replyParams.put(
                        "SmsOperation",
                        context.getString(R.string.text_antilost_reply_backup)
                                + "\n"
                                + context
                                        .getString(R.string.text_antilost_none_contacts_reply));
                listener.onResult(replyParams);
            }
            return;
        }
        // The backup itself starts from the handler. The wake lock is taken right after the post
        // and is held until finishBackup.
        handler.post(new StartBackupThreadTask(this));
        com.jallaren.antivirus.common.CommonUtils.acquireWakeLock(context);
        return;
    }

    @Override
    public void onStateChanged(int step, final int state) {
        // Every state change cancels the processor, whichever state it reports.
        uploader.cancel();

        // Only state 10 records the backup: network count, backup time, the cleared change
        // flag, the wifi auto-backup date and the next reminder.
        if (state == 10) {
            SettingsManager settingManager = SettingsManager
                    .getInstance(context);
            PrefStore prefStore = settingManager.contactPrefs;
            // backup complete after backup upload complete.
            prefStore.putString(
                    ContactBackupKey.contacts_network_num,
                    Integer.toString(contactCount));// 更新网络联系人个数
            prefStore.putString(
                    ContactBackupKey.contacts_backup_time,
                    ContactUtils.getCurrentTimeString());// 更新备份时间
            prefStore.putBoolean(
                    ContactBackupKey.contactChanged, false);// 清除变化标志

            // One Calendar reading gives both the wifi auto-backup date and the base of the next
            // reminder.
            Calendar calendar = Calendar.getInstance();
            String dateTime = DateUtils
                    .formatDate(calendar);
            settingManager
                    .jallarenPrefs
                    .putString(
                            JallarenKey.auto_backupContect_under_wifi,
                            dateTime);

            // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which is seven days. The product still
            // fits an int before it is widened to long for the addition.
            prefStore.putLong(ContactBackupKey.next_remind_time,
                    calendar.getTimeInMillis() + 7 * 24 * 60 * 60 * 1000);

            if (listener == null) {// 发送通知，告警用户
                com.jallaren.notification.NotificationHelper.showNotification(
                        context.getApplicationContext(),
                        null,
                        context.getString(R.string.jallaren_mobile_security),
                        context.getString(R.string.background_auto_backup_finish),
                        R.drawable.icon_alert_notemsg,
                        3);
            }
            // Set only here; finishBackup clears it again.
            backupFinished = true;
        }
        // The finish is posted for every state change, not only for completion.
        handler.post(new FinishBackupTask(this));
    }

    @Override
    public void onSizeKnown(int type, long size) {

    }

    @Override
    public void onProgress(int type, long dataSize, long totalSize) {

    }

    @Override
    public void onErrorReceived(int type, int errorCode, String msg) {
        // An error reply finishes the backup as failed.
        handler.post(new FailBackupTask(this));
    }

    /**
     * ContactBackupHandler passes every message with what 12 to dispatchMessage. Its implicit
     * no-argument Handler constructor binds it to the Looper of the thread that creates this
     * ContactBackup.
     */
    Handler handler = new ContactBackupHandler(this);

    /**
     * Called from ContactBackupHandler for message 12 and switches on arg1. For 30, arg2 carries
     * the contact count; for 42, the upload starts; any other code is a failure.
     */
    protected void dispatchMessage(Message msg) {
        switch (msg.arg1) {
            case 30:
                this.contactCount = msg.arg2;
                uploadFileName = backupFilePath + "_final";
                // Packing runs on a new thread rather than on the handler's thread.
                new Thread(
                        new PackBackupTask(this)).start();
                break;
            case 42:
                try {
                    startUpload();
                } catch (Exception e) {
                    // A failure while building or starting the upload is logged with code 21 and
                    // the app's files directory. The backup then ends as failed, which also
                    // releases the wake lock.
                    ContactUtils
                            .writeLog(
                                    21,
                                    context.getFilesDir()
                                            .getPath());
                    finishBackup(false);
                }
                break;
            default:
                // 21, 25 and 34 end the export, 27 the packing: the backup fails.
                finishBackup(false);
                break;
        }
    }

}
