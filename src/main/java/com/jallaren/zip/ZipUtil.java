package com.jallaren.zip;

import com.jallaren.io.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Zip archives. */
public class ZipUtil {

    /**
     * Unpacks the files of the archive whose entry names match the pattern into destDir, keeping
     * their paths ("lib/armeabi/x.so" lands in destDir/lib/armeabi). The number of files
     * unpacked, or -1 when the archive cannot be read.
     */
    public static int extract(String zipFile, String destDir, String entryRegex) {
        int count = 0;
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory() && entry.getName().matches(entryRegex)) {
                    File out = new File(destDir, entry.getName());
                    out.getParentFile().mkdirs();
                    FileUtil.copy(zip.getInputStream(entry), out.getPath());
                    count++;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return count;
    }
}
