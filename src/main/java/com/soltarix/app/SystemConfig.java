/*
 * Reads the first signing certificate of the running package and digests it: getCertificate
 * fetches the bytes, digest runs a named MessageDigest over them, and the public methods turn the
 * result into hex or Base64. md5Hex is package-visible, so Math uses it for the device id too.
 */
package com.soltarix.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of the app's first signing certificate; "" where the package has no signature.
 */
public class SystemConfig {
	public static String getAppMD5Signature(Context context) {
		byte[] certificate = getCertificate(context);
		// Gives 32 lowercase hex digits, or "" when no certificate came back.
		return certificate == null ? "" : md5Hex(certificate);
	}

	/**
	 * Base64 of the certificate's SHA-1, the form Facebook asks for as the key hash.
	 */
	public static String getAppHashKey(Context context) {
		byte[] certificate = getCertificate(context);
		return certificate == null ? "" : Base64.encodeToString(digest("SHA-1", certificate), Base64.NO_WRAP);
	}

	static String md5Hex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : digest("MD5", bytes)) {
			// %02x on a negative byte prints its unsigned value, e.g. (byte) 0xAB gives "ab", so
			// every byte adds exactly two digits.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	private static byte[] digest(String algorithm, byte[] bytes) {
		try {
			return MessageDigest.getInstance(algorithm).digest(bytes);
		} catch (NoSuchAlgorithmException e) {
			// Only MD5 and SHA-1 are passed in, and every Java platform must provide both, so the
			// checked exception is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	private static byte[] getCertificate(Context context) {
		try {
			Signature[] signatures = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			// A null or empty signature array gives null, which both callers turn into "" instead
			// of indexing past the end.
			return signatures == null || signatures.length == 0 ? null : signatures[0].toByteArray();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
