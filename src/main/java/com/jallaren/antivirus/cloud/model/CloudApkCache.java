package com.jallaren.antivirus.cloud.model;

import android.content.Context;
import android.os.Handler;

import com.jallaren.antivirus.cloud.net.request.CloudRatingRequest;
import com.jallaren.antivirus.cloud.protocol.request.RequestApkInfo;
import com.jallaren.file.FileHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in: the cloud scan service. Requests are not sent, and each reply says what a
 * service without an answer would. The APK and file helpers are real.
 */
public class CloudApkCache {

    /** The cloud passage request (type 13). */
    public static RequestApkInfo requestInfo;

    /** The rating or comment request (type 12). */
    public static CloudRatingRequest ratingRequest;

    private static CloudApkCache instance;

    public static synchronized CloudApkCache getInstance(Context context) {
        if (instance == null) {
            instance = new CloudApkCache();
        }
        return instance;
    }

    /**
     * Type 11 scans the installed apps for the first time: no verdicts come back and the scan
     * reports done (1205). Type 12 sends a rating: it fails (1003). Type 13, the cloud passage,
     * has no reply.
     */
    public void execute(Object unused, int type, Handler reply) {
        if (reply == null) {
            return;
        }
        if (type == 11) {
            reply.sendEmptyMessage(1205);
        } else if (type == 12) {
            reply.sendEmptyMessage(1003);
        }
    }

    /** The cloud features are built in; their answers come from this stand-in. */
    public static boolean isSupported() {
        return true;
    }

    public static boolean isCloudScanOn() {
        return isSupported();
    }

    /** A phone without root: nothing needs root rights here (see RootShell). */
    public static boolean isRooted() {
        return false;
    }

    public static boolean isAllowed() {
        return isRooted();
    }

    public static boolean canUninstallSilently() {
        return isRooted();
    }

    /** The bytes of the first entry of the APK whose name ends with the suffix. */
    public static byte[] readEntry(String apkPath, String suffix) throws IOException {
        try (ZipFile zip = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.getName().endsWith(suffix)) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        return readAll(in);
                    }
                }
            }
        }
        throw new IOException("no entry ending in " + suffix + " in " + apkPath);
    }

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] readFile(String path) {
        try {
            return FileHelper.readFile(path);
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeFile(String path, byte[] data) {
        if (data == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
