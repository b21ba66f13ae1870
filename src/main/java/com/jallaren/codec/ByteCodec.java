package com.jallaren.codec;

import android.util.Base64;

/**
 * The byte codec of the backup protocol's request and reply bodies: Base64, so that the XML
 * travels as plain ASCII. Both ends use it.
 */
public class ByteCodec {

	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	/** Throws IllegalArgumentException when the data is not Base64. */
	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
