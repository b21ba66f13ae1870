package com.jallaren.io;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File copies. */
public class FileUtil {

    public static void copy(Context context, String src, String dest) throws IOException {
        copy(new FileInputStream(src), dest);
    }

    /** Writes the stream to the file and closes both. */
    public static void copy(InputStream in, String dest) throws IOException {
        // Both streams close even when a read or write fails, and the destination file is
        // overwritten from its start.
        try (InputStream input = in; OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
