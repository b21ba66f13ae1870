/*
 * Backs up, restores, reinstalls and removes Android packages by running root shell commands,
 * mostly through a bundled busybox binary, and reads package details from APK files with
 * PackageParser. A backup is a flat layout under backupDir/romapp or backupDir/nonromapp: pkg.apk,
 * an optional pkg.odex and a copy of the package's /data/data directory named after the package.
 * restoreData and deleteInstallFiles find that directory next to the APK they are given, so they
 * rely on this layout. Root methods return a shell exit code, where 0 is success and -1 means the
 * device is not rooted or nothing ran. Temporary du and ls output goes to backupDir, so that
 * directory must be writable.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageParser;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.jallaren.antivirus.cloud.model.CloudApkCache;
import com.jallaren.antivirus.common.JNIInterface;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.io.FileUtil;
import com.jallaren.shell.RootShell;
import com.jallaren.zip.ZipUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class PackageBackupUtil {
    public static final String backupDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/jallaren/backup";

    private static final String BUSYBOX = "/data/data/com.nqmobile.antivirus20.multilang/files/busybox";

    /**
     * runSuCommand matches output lines by prefix against these entries. Index 0 maps to -1, index
     * 1 maps to 0, and indexes 2 and 3 both map to 255.
     */
    private static final String[] RESULT_MESSAGES = {"Failure", "Success", "Permission denied", "not allowed to su"};

    private static PackageBackupUtil INSTANCE = new PackageBackupUtil();

    private PackageBackupUtil() {
    }

    /**
     * Uninstalls first, using the package name parsed from the APK, then installs with -r from a
     * temporary copy. If hasBackup is set and the install succeeds, the saved data directory is
     * restored. The temp copy is removed whatever the install result.
     */
    public static int reinstallPackage(Context ctx, String file, boolean hasBackup) {
        runSuCommand("pm uninstall " + shellQuote(getPackageName(file)));
        String installFile = prepareInstallFile(ctx, file);
        int ret = runSuCommand("pm install -r " + shellQuote(installFile));
        removeDir(installFile);
        if (ret == 0 && hasBackup) {
            return restoreData(file);
        } else {
            return ret;
        }
    }

    public static int deleteInstallFiles(String file) {
        String[] cmds = new String[3];
        // removeExtension keeps the dot, so "x.apk" becomes "x.apk" and "x.odex" here.
        String tobeDeleteApkFile = removeExtension(file) + "apk";
        String tobeDeleteOdexFile = removeExtension(file) + "odex";
        cmds[0] = String.format(BUSYBOX + " rm -f %s", shellQuote(tobeDeleteApkFile));
        cmds[1] = String.format(BUSYBOX + " rm -f %s", shellQuote(tobeDeleteOdexFile));

        File queryFile = new File(file);
        // The package name is parsed now, while the APK still exists, because the batch below
        // deletes it before the data directory is removed.
        PackageParser.Package pkgInfo = parsePackage(file);
        cmds[2] = String.format(BUSYBOX + " rm -r -f %s", shellQuote(queryFile.getParent() + "/"
                + pkgInfo.packageName));

        return RootShell.execBatch(cmds);
    }

    public static int backupPackage(String packageName, String apkFile, Boolean romApp) {
        // Picks the romapp or nonromapp folder, so the same package name can hold one backup in
        // each.
        return copyPackageFiles(packageName, apkFile, romApp.booleanValue() ? (backupDir + "/romapp") : (backupDir + "/nonromapp"));
    }

    private static int chownPath(String path, String user, String group) {
        String cmd = String.format(BUSYBOX + " chown -R %s.%s %s", user, group, shellQuote(path));
        return RootShell.exec(cmd);
    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' (close, escaped
     * quote, reopen). For example, it's becomes 'it'\''s'. A null value becomes the literal
     * 'null'.
     */
    private static String shellQuote(String s) {
        return "'" + String.valueOf(s).replace("'", "'\\''") + "'";
    }

    /**
     * Adds the package's data directory to the APK path given; paths that do not exist are skipped
     * by sumDiskUsage.
     */
    public static long getPackageSize(String pkgName, String apk2sd) {
        String[] path = new String[2];
        path[0] = "/data/data/" + pkgName;
        path[1] = apk2sd;
        return sumDiskUsage(path);
    }

    /**
     * Runs a single "du -s" over every path that exists, writes the result to b.txt, and adds up
     * the first column of each line. The result is in bytes. Returns 0 for a null array, when no
     * path exists, or when the command fails; a read error keeps whatever was summed so far.
     */
    public static long sumDiskUsage(String[] path) {
        if (path == null) {
            return 0;
        }
        String cmd = BUSYBOX + " du -s ";
        File tf;
        boolean containsFile = false;
        for (String filePath : path) {
            tf = new File(filePath);
            if (tf.exists()) {
                cmd += shellQuote(tf.getAbsolutePath()) + " ";
                containsFile = true;
            }
        }
        if (!containsFile) {
            return 0;
        }
        cmd += "> " + shellQuote(backupDir + "/b.txt");
        if (RootShell.exec(cmd) != 0) {
            return 0;
        }
        tf = new File(backupDir + "/b.txt");
        long size = 0;
        DataInputStream dis;
        try {
            dis = new DataInputStream(new FileInputStream(tf));
            while (dis.available() > 0) {
                String line = dis.readLine();
                // Empty lines are skipped so the split never parses an empty first field.
                if (line.length() > 0) {
                    /* parse out the size, the first field of each line
                     * 4	/data/data/com.android.phone
                     */
                    String fields[] = line.split("\\s+");
                    size += Long.parseLong(fields[0]);
                }
            }
            dis.close();
            tf.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* du reports kilobytes */
        return size * 1024;
    }

    /**
     * Returns null when the APK is not found or cannot be parsed. Otherwise it returns the label
     * string from the APK's own resources, or the package name when there is no label resource or
     * it cannot be resolved.
     */
    public static String getAppLabel(String apk, Context ctx) {
        String label = null;
        File f = new File(apk);
        if (null != f && !f.exists()) {
        }
        PackageParser.Package pkgInfo = null;
        PackageParser packageParser = new PackageParser();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics.setToDefaults();
        try {
            pkgInfo = packageParser.parsePackage(f, 0);
        } catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                return label;
            } else {
                e.printStackTrace();
            }
        }

        if (null != pkgInfo) {
            // The AssetManager is pointed at the APK so that labelRes is looked up in that
            // package's resources, not this app's.
            AssetManager assmgr = new AssetManager();
            assmgr.addAssetPath(apk);
            Resources res = new Resources(assmgr, displayMetrics,
                    ctx.getResources().getConfiguration());
            try {
                if (pkgInfo.applicationInfo.labelRes != 0) {
                    label = res.getString(pkgInfo.applicationInfo.labelRes);
                } else {
                    label = pkgInfo.packageName;
                }
            } catch (Resources.NotFoundException e) {
                label = pkgInfo.packageName;
            }
        }
        return label;
    }

    public static void startUninstall(Context ctx, String pkgName) {
        Uri packageUri = Uri.fromParts("package", pkgName, null);
        Intent uninstallIntent =
                new Intent(Intent.ACTION_DELETE, packageUri);
        ctx.startActivity(uninstallIntent);
    }

    /**
     * True only when external storage is mounted and both the romapp and nonromapp directories
     * exist.
     */
    public static boolean checkBackupDirs() {
        boolean ret = false;
        if (isSdCardMounted()) {
            File dir = new File(backupDir + "/romapp");
            boolean romDirExists = dir.exists();

            dir = new File(backupDir + "/nonromapp");
            if (dir.exists()) {
                ret = romDirExists;
            }
        }
        return ret;
    }

    public static boolean hasBackup(String pkgName, boolean romApp) {
        String apk = romApp ? (backupDir + "/romapp/" + pkgName + ".apk") : (backupDir + "/nonromapp/"
                + pkgName + ".apk");
        return new File(apk).exists();
    }

    public static int uninstallPackage(String packageName) {
        return runSuCommand("pm uninstall " + shellQuote(packageName));
    }

    /**
     * Remounts /system read-write, then deletes the APK, then the odex if there is one, then the
     * package's data directory. It stops at the first non-zero exit code and returns it; it
     * returns -1 when not rooted.
     */
    public static int removeSystemApp(String tmpApkInBackupDir, String packageName) {
        int ret = -1;
        if (CloudApkCache.isRooted()) {
            ret = RootShell.exec("mount -o rw,remount -t yaffs2 /dev/block/mtdblock3 /system");
            if (ret == 0) {
                String tobeDeleteApkFile = removeExtension(tmpApkInBackupDir) + "apk";
                String tobeDeleteOdexFile = removeExtension(tmpApkInBackupDir) + "odex";
                String tobeDeleteDataDir = "/data/data/" + packageName;
                ret = RootShell
                        .exec(String.format(BUSYBOX + " rm -f %s", shellQuote(tobeDeleteApkFile)));
                if (ret == 0) {
                    if (new File(tobeDeleteOdexFile).exists()) {
                        ret = RootShell.exec(String.format(BUSYBOX + " rm -f %s",
                                shellQuote(tobeDeleteOdexFile)));
                        if (ret != 0) {
                            return ret;
                        }
                    }
                    ret = RootShell.exec(String
                            .format(BUSYBOX + " rm -r -f %s", shellQuote(tobeDeleteDataDir)));
                }
            }
        }
        return ret;
    }

    /**
     * Copies the APK, the odex if present and the whole /data/data/pkgName tree into backupDest,
     * where cp -r keeps the directory name, and then deletes the copied lib folder. The result is
     * 0 or the first failing exit code, and -1 when not rooted.
     */
    private static int copyPackageFiles(String pkgName, String apk2sd, String backupDest) {
        int ret = -1;
        if (CloudApkCache.isRooted()) {
            String apkFile = removeExtension(apk2sd) + "apk";
            String odexFile = removeExtension(apk2sd) + "odex";
            // The APK is renamed to pkgName.apk, which is the name hasBackup and installSystemApp
            // look for.
            ret = copyPath(apkFile, backupDest + "/" + pkgName + ".apk");
            if (ret == 0) {
                if (new File(odexFile).exists()) {
                    ret = copyPath(odexFile, backupDest + "/" + pkgName + ".odex");
                    if (ret != 0) {
                        return ret;
                    }
                }
                /* backup data dir */
                if (new File("/data/data/" + pkgName).exists()) {
                    ret = copyPath("/data/data/" + pkgName, backupDest);
                    if (ret != 0) {
                        return ret;
                    }
                }

                /*
                 * remove the "lib" directory of the backed up data,
                 * which contains the apk specific native libraries.
                 */
                String libDir = backupDest + "/" + pkgName + "/" + "lib";
                // When the lib folder exists, its rm exit code becomes the method's return value.
                if (new File(libDir).exists()) {
                    ret = RootShell.exec(String.format(BUSYBOX + " rm -r -f %s", shellQuote(libDir)));
                }
            }
        }
        return ret;
    }

    /**
     * Installs a backed-up APK as a system app. /system is remounted read-write, any old odex and
     * APK of the same file name in /system/app is removed, and the new files are copied in. The
     * native libraries are unpacked into /data/data/pkg/lib, owned by uid and gid 1000 and set to
     * 755, and finally the saved data is restored if hasBackup is set. Each step runs only if the
     * one before returned 0.
     */
    public static int installSystemApp(String apk2sd, boolean hasBackup) {
        int ret = -1;
        if (CloudApkCache.isRooted()) {
            ret = RootShell.exec("mount -o rw,remount -t yaffs2 /dev/block/mtdblock3 /system");
            if (ret == 0) {
                File srcOdex = new File(removeExtension(apk2sd) + "odex");
                if (srcOdex.exists()) {
                    File destOdex = new File("/system/app/" + srcOdex.getName());
                    if (destOdex.exists()) {
                        RootShell.exec(String.format(BUSYBOX + " rm -f %s",
                                shellQuote(destOdex.getAbsolutePath())));
                    }

                    // The odex goes in before the APK, and an odex copy failure stops the method
                    // before the APK is touched.
                    ret = copyPath(removeExtension(apk2sd) + "odex", "/system/app");
                    if (ret != 0) {
                        return ret;
                    }
                }

                File destApk = new File("/system/app/" + new File(apk2sd).getName());
                if (destApk.exists()) {
                    RootShell.exec(String.format(BUSYBOX + " rm -f %s",
                            shellQuote(destApk.getAbsolutePath())));
                }

                ret = copyPath(removeExtension(apk2sd) + "apk", "/system/app");
                if (ret == 0) {
                    String dataLibDir = "/data/data/" + getPackageName(apk2sd) + "/lib";
                    String backupLibDir = backupDir + "/lib";
                    /* extract the native libraries from the apk */
                    ZipUtil.extract(apk2sd, backupDir, "lib/.+");
                    // Copies every file under backupLibDir straight into dataLibDir, so an ABI
                    // subfolder such as lib/armeabi/x.so ends up as lib/x.so.
                    copyFilesRecursively(backupLibDir, dataLibDir);
                    RootShell.exec(String.format(BUSYBOX + " rm -r -f %s",
                            shellQuote(backupLibDir)));
                    ret = chownPath(dataLibDir, "1000", "1000");
                    if (ret == 0) {
                        ret = chmodRecursive(dataLibDir);
                        if (ret == 0) {
                            if (hasBackup) {
                                ret = restoreData(apk2sd);
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Copies the APK to /data/local/tmp/temp.apk and makes it world-readable (666) so pm can read
     * it. If that copy does not appear, it falls back to temp.apk in the backup folder on external
     * storage. Returns null when the path is not a regular file.
     */
    private static String prepareInstallFile(Context ctx, String file) {
        String tempFile = null;
        File f = new File(file);
        if (f.isFile()) {
            tempFile = "/data/local/tmp/temp.apk";
            RootShell.exec(String.format(BUSYBOX + " cp -f %s %s",
                    shellQuote(file), tempFile));
            String chmodCMD = "chmod 666 " + tempFile;
            RootShell.exec(chmodCMD);
            File tf = new File(tempFile);
            if (!tf.exists()) {
                try {
                    tempFile = "/sdcard/jallaren/backup/temp.apk";
                    File f2 = new File(tempFile);
                    if (f2.exists()) {
                        f2.delete();
                    }
                    FileUtil.copy(ctx, file, tempFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return tempFile;
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns {label String, icon Drawable or null, package name}. Returns null when the file is
     * missing or cannot be parsed. The label falls back to the package name, and the icon is left
     * null on OutOfMemoryError or a missing resource, so one bad icon does not stop the listing.
     */
    public static Object[] loadAppInfo(String apk, Context ctx) {
        Object[] appInfo = null;
        File mPackageFile = new File(apk);
        if (null != mPackageFile && mPackageFile.exists()) {
            PackageParser packageParser = new PackageParser();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();
            AssetManager assmgr = new AssetManager();
            assmgr.addAssetPath(apk);

            PackageParser.Package pkgInfo = null;
            try {
                pkgInfo = packageParser.parsePackage(mPackageFile, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null == pkgInfo) {
                return null;
            }

            appInfo = new Object[3];

            Resources res =
                    new Resources(assmgr, displayMetrics, ctx.getResources().getConfiguration());
            /* get label */
            try {
                if (pkgInfo.applicationInfo.labelRes != 0) {
                    appInfo[0] = res.getString(pkgInfo.applicationInfo.labelRes);
                } else {
                    appInfo[0] = pkgInfo.packageName;
                }
            } catch (Resources.NotFoundException e) {
                DebugLog.logError("JallaRenPackageManager", e.toString());
                appInfo[0] = pkgInfo.packageName;
            }

            /* get icon */
            try {
                if (pkgInfo.applicationInfo.icon != 0) {
                    appInfo[1] = res.getDrawable(pkgInfo.applicationInfo.icon);
                }
            } catch (java.lang.OutOfMemoryError e) {
                DebugLog.logError("JallaRenPackageManager", e.toString());
                appInfo[1] = null;
            } catch (Resources.NotFoundException e) {
                DebugLog.logError("JallaRenPackageManager", e.toString());
                appInfo[1] = null;
            }

            /* get package name */
            appInfo[2] = pkgInfo.packageName;
        }
        return appInfo;
    }

    public static int createBackupDirs() {
        // Uses mkdir -p for both folders, so it also creates backupDir and does not fail if they
        // already exist.
        return RootShell.exec(BUSYBOX + " mkdir -p " + shellQuote(backupDir + "/romapp"),
                BUSYBOX + " mkdir -p " + shellQuote(backupDir + "/nonromapp"));
    }

    /**
     * Uses -r only for directories. If dest is an existing directory, the source keeps its name
     * inside it; copyPackageFiles and installSystemApp depend on this.
     */
    private static int copyPath(String src, String dest) {
        File f = new File(src);
        String cmd;
        if (f.isFile()) {
            cmd = String.format(BUSYBOX + " cp -f %s", shellQuote(src));
        } else {
            cmd = String.format(BUSYBOX + " cp -r -f %s", shellQuote(src));
        }
        cmd += " " + shellQuote(dest);
        return RootShell.exec(cmd);
    }

    /**
     * Drops the last three characters and keeps the dot, so callers append "apk" or "odex". This
     * assumes a three-letter extension, and a string shorter than three characters throws.
     */
    public static String removeExtension(String apk) {
        return apk.substring(0, apk.length() - 3);
    }

    /**
     * Flattens the tree: files from every subfolder go into the single destDir, and a later file
     * with the same name overwrites an earlier one. Returns silently when srcDir cannot be listed.
     */
    private static void copyFilesRecursively(String srcDir, String destDir) {
        File soPath = new File(srcDir);
        File[] files = soPath.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    copyPath(f.getAbsolutePath(), destDir);
                } else if (f.isDirectory()) {
                    copyFilesRecursively(f.getAbsolutePath(), destDir);
                }
            }
        }
    }

    /**
     * True only for an APK whose parsed package name equals the fixed name below, whose .RSA
     * signature block signs every file (see signsContents), and for which the native checkCert
     * returns 0. Any other APK gives false.
     */
    public static boolean isSignedByOurCert(String file) throws IOException {
        boolean ret = false;
        PackageParser.Package pkgInfo = null;
        pkgInfo = parsePackage(file);
        if (pkgInfo != null) {
            String apkPkgName = pkgInfo.packageName;
            DebugLog.log("test", "apkPkgName=" + apkPkgName);
            if (apkPkgName.equals("com.nqmobile.antivirus20.multilang")) {
                // readEntry returns the bytes of the entry matched by ".RSA", which is the
                // signature block verified next.
                byte[] arrApkPathByte = CloudApkCache.readEntry(file, ".RSA");
                if (!signsContents(file, arrApkPathByte)) {
                    return false;
                }
                // All bytes except the last 128 are passed to the native check.
                byte[] data = new byte[arrApkPathByte.length - 128];
                System.arraycopy(arrApkPathByte, 0, data, 0, data.length);
                JNIInterface mJniInterface = new JNIInterface();
                DebugLog.log("test", "checkCert");
                int iRet = mJniInterface.checkCert(data);
                ret = iRet == 0;
            }
        }
        return ret;
    }

    /**
     * Whether a certificate of the signature block signs every file of the APK, each file checked
     * against the signed digests as it is read; a changed file fails the check.
     */
    private static boolean signsContents(String apk, byte[] signatureBlock) {
        try {
            Collection<? extends Certificate> signers = CertificateFactory.getInstance("X.509")
                    .generateCertificates(new ByteArrayInputStream(signatureBlock));
            JarFile jar = new JarFile(apk, true);
            try {
                // Each entry must be read to the end, because JarFile checks the digest only once
                // the stream is consumed, and getCertificates returns a value only after that
                // read.
                byte[] buffer = new byte[8192];
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    // META-INF holds the signature files themselves, and directories have no
                    // content to sign.
                    if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                        continue;
                    }
                    InputStream in = jar.getInputStream(entry);
                    while (in.read(buffer) != -1) {
                    }
                    in.close();
                    Certificate[] certs = entry.getCertificates();
                    // Compared by Certificate.equals against the certificates in the block, so the
                    // signer of a file must match one of them exactly. An APK with no other
                    // entries passes.
                    if (certs == null || Collections.disjoint(Arrays.asList(certs), signers)) {
                        return false;
                    }
                }
            } finally {
                jar.close();
            }
            return true;
        } catch (Exception e) {
            /* a file that does not match its digest throws a SecurityException */
            return false;
        }
    }

    public static boolean isValidPackage(String apk) {
        return (parsePackage(apk) != null);
    }

    public static String getPackageName(String file) {
        PackageParser.Package pkgInfo = parsePackage(file);
        return pkgInfo == null ? null : pkgInfo.packageName;
    }

    /** The APK's manifest, or null when the file is no package that can be read. */
    private static PackageParser.Package parsePackage(String apk) {
        try {
            return new PackageParser().parsePackage(new File(apk), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sends the command and then exit to an "su" shell, with stderr merged into stdout. It polls
     * the output until a line starts with one of RESULT_MESSAGES: "Failure" gives -1, "Success"
     * gives 0, and either denial message gives 255. The loop also ends when the shared running
     * flag is cleared, which is checked together with OutputWatcherThread. If no known line is
     * seen, the result stays at its starting value of 0, and an IO error gives 255.
     */
    public static int runSuCommand(String command) {
        final ProcessResult result = new ProcessResult();
        result.exitCode = 0;
        result.running = true;
        ProcessBuilder processBuilder = new ProcessBuilder();
        processBuilder = processBuilder.command("su");
        processBuilder = processBuilder.redirectErrorStream(true);

        Process p;
        try {
            p = RootShell.start(processBuilder);
            try {
                DataInputStream dis =
                        new DataInputStream(p.getInputStream());
                DataOutputStream dos =
                        new DataOutputStream(p.getOutputStream());
                dos.writeBytes(command + "\n");
                dos.writeBytes("exit\n");
                dos.flush();
                Thread th = new OutputWatcherThread(p, result);
                th.start();
                while (result.running) {
                    // available() avoids blocking in readLine, so a change in the running flag is
                    // noticed between lines.
                    if (dis.available() > 0) {
                        String line = dis.readLine();
                        DebugLog.log("runPmCommand", "output:" + line);
                        if (line.indexOf(RESULT_MESSAGES[0]) == 0) {
                            synchronized (th) {
                                result.exitCode = -1;
                                // This break leaves the while loop, not just the synchronized
                                // block.
                                break;
                            }
                        } else if (line.indexOf(RESULT_MESSAGES[1]) == 0) {
                            synchronized (th) {
                                result.exitCode = 0;
                                break;
                            }
                        } else if (line.indexOf(RESULT_MESSAGES[2]) == 0
                                || line.indexOf(RESULT_MESSAGES[3]) == 0) {
                            synchronized (th) {
                                result.exitCode = 255;
                                break;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                result.exitCode = 255;
            } finally {
                // The su process is destroyed whatever the outcome, so a shell still waiting does
                // not stay around.
                p.destroy();
            }
        } catch (IOException e) {
            e.printStackTrace();
            result.exitCode = 255;
        }
        return result.exitCode;
    }

    private static int chmodRecursive(String path) {
        String cmd = String.format(BUSYBOX + " chmod -R 755 %s", shellQuote(path));// rwxr-xr-x
        return RootShell.exec(cmd);
    }

    private static void removeDir(String path) {
        String cmd = String.format(BUSYBOX + " rm -r -f %s", shellQuote(path));
        RootShell.exec(cmd);
    }

    /**
     * Looks for a directory named after the package next to the given APK, copies it into
     * /data/data, gives it to the owner of the installed package's data directory and sets it to
     * 755. Returns 0 when there is no saved directory, otherwise the cp or chown exit code; the
     * chmod result is ignored.
     */
    private static int restoreData(String file) {
        int ret = 0;
        File f = new File(file);
        String packageName = getPackageName(file);
        // The uid is read before the copy so that it comes from the data directory the fresh
        // install created.
        String uid = getUidForPackage(packageName);
        if (new File(f.getParent() + "/" + packageName).exists()) {
            ret = copyPath(f.getParent() + "/" + packageName, "/data/data");
            if (ret == 0) {
                ret = chownPath("/data/data/" + packageName, uid, uid);
                chmodRecursive("/data/data/" + packageName);
            }
        }
        return ret;
    }

    /**
     * Lists the data directory into a.txt and reads its single line. The owner is taken as the
     * first field, from the second field on, that equals the field before it, since owner and
     * group are the same for package data directories. Returns null on a read error, on fewer than
     * four fields or when no such pair is found.
     */
    private static String getUidForPackage(String packageName) {
        RootShell.exec("ls -l -d " + shellQuote("/data/data/" + packageName) + " > "
                + shellQuote(backupDir + "/a.txt"));
        File tf = new File(backupDir + "/a.txt");
        DataInputStream dis;
        String line = null;
        String fields[];
        try {
            dis = new DataInputStream(new FileInputStream(tf));
            line = dis.readLine();
            dis.close();
            tf.delete();

            /* parse out the owner, which is followed by an identical group
             * drwx------ root     root        ... com.android.mms
             * drwx------ app_69 app_69        ... com.example.app
             */
            fields = line.split("\\s+");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (fields.length < 4) {
            /* invalid format */
            return null;
        }

        String uidOrGid = null;
        // For "drwx------ app_69 app_69 ...", i=2 matches fields[1], which gives "app_69".
        for (int i = 2; i < fields.length; ++i) {
            if (fields[i].equals(fields[i - 1])) {
                uidOrGid = fields[i];
                break;
            }
        }
        if (uidOrGid == null) {
            return null;
        }
        // For example, app_69 becomes 69 + 10000 = 10069. If the suffix is not a number, the bare
        // suffix is returned. Names other than the ones listed are returned unchanged.
        if (uidOrGid.startsWith("app_")) {
            /* app_N maps to uid N + 10000 */
            uidOrGid = uidOrGid.substring(4, uidOrGid.length());
            try {
                int uidInt = Integer.parseInt(uidOrGid);
                uidInt += 10000;
                uidOrGid = Integer.toString(uidInt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (uidOrGid.equals("root")) {
            uidOrGid = "0";
        } else if (uidOrGid.equals("shell")) {
            uidOrGid = "2000";
        } else if (uidOrGid.equals("system")) {
            uidOrGid = "1000";
        } else if (uidOrGid.equals("radio")) {
            uidOrGid = "1001";
        }
        return uidOrGid;
    }
}
