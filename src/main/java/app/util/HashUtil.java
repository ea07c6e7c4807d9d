/*
 * Produces hex-encoded message digests of strings, mainly MD5 and SHA-1, through one digest
 * routine that encodes the text as UTF-8 and renders the bytes as lowercase hex.
 */
package app.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
	public static String md5Hex(String text) {
		return DigestHelper.hexDigest(text);
	}

	public static String digest(String text, String algorithm) {

		// Null, empty or all-whitespace text is rejected, and a blank algorithm name falls back to
		// MD5.
		if (text == null || "".equals(text.trim())) {
			throw new IllegalArgumentException("请输入要加密的内容");
		}

		if (algorithm == null || "".equals(algorithm.trim())) {
			algorithm = "md5";
		}

		MessageDigest messageDigest;
		String encryptText = null;
		try {
			messageDigest = MessageDigest.getInstance(algorithm);
			messageDigest.update(text.getBytes("UTF8"));
			// An unknown algorithm name leaves the result null rather than throwing.
			encryptText = toHex(messageDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encryptText;
	}

	public static String toHex(byte[] bytes) {

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++)
			sb.append(Integer.toHexString((bytes[i] & 0xFF) | 0x100).substring(1, 3));

		return sb.toString();
	}

	public static void printSamples(String[] s) {
		String s1 = md5("123456");
		String s2 = md5("张三");
		System.out.println(s1 + "\n" + s2);

		String s3 = sha1("123456");
		String s4 = sha1("李四");
		System.out.println(s3 + "\n" + s4);
	}

    public static String secureHash(String text) {
		return DigestHelper.secureDigest(text);
	}

    public static String md5Text(String text) {
		return md5Hex(text);
	}

    public static String md5Alias(String text) {
		return md5(text);
	}

    public static String md5(String text) {
        return digest(text, "md5");
    }

    public static String sha1OfMd5(String text) {
        // Hashes the 32-character MD5 hex string with SHA-1, not the raw digest bytes.
        return sha1(md5(text));
    }

    /**
     * @param text 输入的内容
     */
    public static String sha1(String text) {
        return digest(text, "sha-1");
    }
}
