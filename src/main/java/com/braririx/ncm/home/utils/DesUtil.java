package com.braririx.ncm.home.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) of text in the given charset, carried as Base64. The key is the first 8
 * bytes of the key text in that charset; the server uses the same key for the login name.
 */
public class DesUtil {

	public static String encrypt(String text, Charset charset, String key) {
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE, charset, key).doFinal(text.getBytes(charset));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static String decrypt(String text, Charset charset, String key) {
		try {
			byte[] out = cipher(Cipher.DECRYPT_MODE, charset, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
			return new String(out, charset);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static Cipher cipher(int mode, Charset charset, String key) throws GeneralSecurityException {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, factory.generateSecret(new DESKeySpec(key.getBytes(charset))));
		return cipher;
	}

	/**
	 * Same result as JavaScript's encodeURIComponent.
	 */
	public static String javaEncodeURIComponent(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8")
					.replace("+", "%20")
					.replace("%21", "!")
					.replace("%27", "'")
					.replace("%28", "(")
					.replace("%29", ")")
					.replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
