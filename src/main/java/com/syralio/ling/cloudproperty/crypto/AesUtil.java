/*
 * Encrypts a UTF-8 string with AES and returns the cipher bytes as one Base64 line.
 */
package com.syralio.ling.cloudproperty.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a 16-byte key; the cipher text travels as Base64.
 */
public class AesUtil {

	public static String encrypt(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key's UTF-8 bytes are used directly; a key whose byte length AES does not accept
		// makes init throw.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		// NO_WRAP keeps the Base64 text on one line with no line breaks inserted.
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
