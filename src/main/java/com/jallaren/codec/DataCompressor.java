package com.jallaren.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/** Gzip compression of a payload. */
public class DataCompressor {

    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            GZIPOutputStream out = new GZIPOutputStream(bytes);
            out.write(data);
            out.close();
        } catch (IOException e) {
            // a stream in memory does not fail
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
