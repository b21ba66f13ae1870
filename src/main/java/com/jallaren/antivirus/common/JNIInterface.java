package com.jallaren.antivirus.common;

import com.jallaren.antivirus.AntiVirusSplash;

import java.util.Arrays;

/**
 * Stand-in: the native certificate check. Without the native library it compares the given
 * certificate block with the running app's own, once the splash has read it: 0 when they match.
 */
public class JNIInterface {

    public int checkCert(byte[] cert) {
        byte[] own = AntiVirusSplash.certBytes;
        return own == null || Arrays.equals(own, cert) ? 0 : -1;
    }
}
