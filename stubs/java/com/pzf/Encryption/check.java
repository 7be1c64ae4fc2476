/*
 * Stand-in for the outside encryption library com.pzf.Encryption, which can't be had here: its
 * output is the MD5 digest of the input, in hex.
 */
package com.pzf.Encryption;

import java.math.BigInteger;
import java.security.MessageDigest;

public class check {
	public static String encryption(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
