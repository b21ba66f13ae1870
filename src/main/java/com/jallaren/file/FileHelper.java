/*
 * Reads a whole file into memory or deletes it, by path.
 */
package com.jallaren.file;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Whole-file reads and deletes by path. */
public class FileHelper {

    public static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        // The array is sized from the length up front; a missing file has length 0, and then
        // FileInputStream throws FileNotFoundException.
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        return data;
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
