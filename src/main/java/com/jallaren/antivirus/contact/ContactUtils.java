package com.jallaren.antivirus.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.StatFs;

import com.jallaren.antivirus.contact.vcard.VcardConstants;
import com.jallaren.antivirus.log.LogWriter;
import com.jallaren.antivirus.packagemanager.PackageBackupUtil;
import com.jallaren.util.DateUtils;
import com.jallaren.util.PackageInfoUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

/**
 * Helpers of the contact backup. Card backups are vCard files named contacts_yyyyMMddHHmmss.vcf
 * in the folder contacts_backup of the storage card; a network backup is exported to a file of
 * the app's files folder.
 */
public class ContactUtils {
    private static final String CARD_FOLDER = "contacts_backup";

    /** The vCard file that a network backup exports to; "" when it has no path. */
    public static String getBackupFilePath(Context context) {
        try {
            return context.getFileStreamPath("contacts_network_up.vcf").getCanonicalPath();
        } catch (IOException e) {
            return "";
        }
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTimeString() {
        return DateUtils.formatDateTime(Calendar.getInstance());
    }

    /** Records a backup or restore result in the app's log. */
    public static void writeLog(int code, String filesDirPath) {
        LogWriter.write(code, "", filesDirPath);
    }

    /** The folder of the card backups; null when no card is mounted. */
    private static File getCardFolder() {
        if (!PackageBackupUtil.isSdCardMounted()) {
            return null;
        }
        return new File(Environment.getExternalStorageDirectory(), CARD_FOLDER);
    }

    /** The newest card backup; "" when there is none. */
    public static String findCardBackupFile(Context context) {
        File folder = getCardFolder();
        File[] files = folder == null ? null : folder.listFiles();
        File newest = null;
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".vcf")
                        && (newest == null || file.lastModified() > newest.lastModified())) {
                    newest = file;
                }
            }
        }
        return newest == null ? "" : newest.getPath();
    }

    /** The file a card backup is exported to before it is kept; "" when there is no card. */
    public static String getCardTempPath(Context context) {
        File folder = getCardFolder();
        if (folder == null || !(folder.isDirectory() || folder.mkdirs())) {
            return "";
        }
        return new File(folder, "contacts.tmp").getPath();
    }

    /** Keeps the exported temp file as a dated card backup; its path, or "" when that failed. */
    public static String saveBackupFile(Context context, String tempPath) {
        File temp = new File(tempPath);
        File backup = new File(temp.getParentFile(), "contacts_"
                + DateUtils.formatDateTime(Calendar.getInstance()).replaceAll("\\D", "") + ".vcf");
        return temp.renameTo(backup) ? backup.getPath() : "";
    }

    public static void deleteTempFile(String path) {
        new File(path).delete();
    }

    public static int getContactCount(Context context) {
        Cursor cursor = context.getContentResolver().query(VcardConstants.CONTACTS_URI,
                new String[] {"_id"}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    public static boolean isIntentAvailable(Intent intent, PackageManager packageManager) {
        return !packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /** The free space of the storage card, as the backup note shows it. */
    public static String getStorageSizeText(Context context) {
        File folder = getCardFolder();
        long free = folder == null ? 0 : new StatFs(folder.getParentFile().getPath()).getAvailableBytes();
        return PackageInfoUtil.formatSize(free);
    }

    public static void goBack(Activity activity) {
        activity.finish();
    }
}
