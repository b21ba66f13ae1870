package com.jallaren.codec;

import android.util.Base64;

/** Base64 text of a binary payload, on one line. */
public class DataEncoder {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
