package app.util;

/** Hex digests behind HashUtil.md5Hex and HashUtil.secureHash. */
class DigestHelper {

	static String hexDigest(String text) {
		return HashUtil.digest(text, "md5");
	}

	static String secureDigest(String text) {
		return HashUtil.digest(text, "sha-256");
	}
}
