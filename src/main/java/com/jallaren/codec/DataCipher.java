package com.jallaren.codec;

import java.util.Random;

/**
 * The log payload's cipher: each byte is XORed with a key stream that java.util.Random draws from
 * a fixed seed, so encrypting the result again gives the plain bytes back.
 */
public class DataCipher {

    private static final long SEED = 0x4C6F6732L;

    /** The first len bytes of data, enciphered. */
    public static byte[] encrypt(byte[] data, int len) {
        byte[] key = new byte[len];
        new Random(SEED).nextBytes(key);
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (data[i] ^ key[i]);
        }
        return out;
    }
}
