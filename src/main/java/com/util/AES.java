package com.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {

	/**
	 * The text encrypted with AES under a 128-bit key made from the key string (its MD5), in hex;
	 * the same input always gives the same output.
	 */
	public static String encrypt(String text, String key) throws Exception {
		// MD5 always gives 16 bytes, hence an AES-128 key whatever the key string's length.
		byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"));
		StringBuilder hex = new StringBuilder();
		// PKCS5 pads to whole 16-byte blocks: a 5-byte text gives 16 cipher bytes, so 32 hex
		// characters.
		for (byte b : cipher.doFinal(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
