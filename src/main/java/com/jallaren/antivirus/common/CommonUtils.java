/*
 * Static helpers check membership and the start flag, read network state from ConnectivityManager,
 * hold one process-wide partial wake lock, and gzip or un-gzip the contact vCard files. The wake
 * lock field is shared. Acquire and release are synchronized on the class and do not nest, so one
 * release frees the lock however many acquires came before. Both contact methods report failure as
 * text instead of throwing, and null means success.
 */
package com.jallaren.antivirus.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import com.jallaren.antivirus.prefs.SettingsHelper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CommonUtils {

    /**
     * Null whenever no lock is held; only acquireWakeLock sets it.
     */
    private static PowerManager.WakeLock wakeLock;

    public static boolean isFreeUser(Context context) {
        // With the shown DeviceInfo.getMemberState, which returns STATE_FREE, this is always true.
        return DeviceInfo.getMemberState(context) == DeviceInfo.STATE_FREE;
    }

    /** "0" until the first settings have been written (the post-install init sets them). */
    public static String getStartFlag(Context context) {
        return SettingsHelper.isInitialized(context) ? "1" : "0";
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The network must be connected, so a Wi-Fi network that is still connecting counts as
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isRoaming(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isRoaming();
    }

    /**
     * This is package-private because DeviceInfo uses it too. It returns null when there is no
     * connectivity service or no active network.
     */
    static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** Keeps the CPU running for a background job until releaseWakeLock. */
    public static synchronized void acquireWakeLock(Context context) {
        // A second call while a lock exists does nothing.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial lock keeps only the CPU running; the screen may turn off.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Security:background");
            wakeLock.acquire();
        }
    }

    public static synchronized void releaseWakeLock(Context context) {
        if (wakeLock != null) {
            // Releasing a lock that is no longer held throws, so it is checked first.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            // Clearing the field lets the next acquire create a fresh lock.
            wakeLock = null;
        }
    }

    /**
     * Packs an exported vCard file into the file that is uploaded. Returns null on success, else
     * the error text.
     */
    public static String exportContacts(String vcardPath, String uploadPath) {
        // Try-with-resources closes both streams after the return value is computed. Closing the
        // gzip stream writes its trailer, so the upload file is complete only then, and an
        // IOException on close still reaches the catch.
        try (InputStream in = new FileInputStream(vcardPath);
                OutputStream out = new GZIPOutputStream(new FileOutputStream(uploadPath))) {
            copy(in, out);
            return null;
        } catch (IOException e) {
            // valueOf turns a null message into the text "null", so a failure never returns null.
            return String.valueOf(e.getMessage());
        }
    }

    /** Unpacks a downloaded backup into a vCard file. Returns null on success, else the error. */
    public static String restoreContacts(String downloadPath, String vcardPath) {
        // The GZIPInputStream constructor reads the gzip header, so a download that is not gzip
        // fails here with an IOException.
        try (InputStream in = new GZIPInputStream(new FileInputStream(downloadPath));
                OutputStream out = new FileOutputStream(vcardPath)) {
            copy(in, out);
            return null;
        } catch (IOException e) {
            return String.valueOf(e.getMessage());
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at end of stream; the buffer is never empty, so 0 does not end the loop
        // early.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
