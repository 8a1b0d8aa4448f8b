package com.vellelia.yes.common.encrypt;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.KeySpec;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Salted password hashes (PBKDF2 with HMAC-SHA1), stored as "iterations:salt:hash" with salt and
 * hash in hex.
 */
public class SaltHash {

	private static final int ITERATIONS = 1000;

	private static final int SALT_BYTES = 16;

	private static final int HASH_BYTES = 32;

	/** A new hash of the password with a fresh random salt. */
	public static String createHash(String password) throws Exception {
		byte[] salt = new byte[SALT_BYTES];
		new SecureRandom().nextBytes(salt);
		// Example output: "1000:" then 32 hex digits of salt, ":", then 64 hex digits of hash.
		byte[] hash = pbkdf2(password.toCharArray(), salt, ITERATIONS, HASH_BYTES);
		return ITERATIONS + ":" + toHex(salt) + ":" + toHex(hash);
	}

	/** Whether the password gives the stored hash; a hash not of this form never matches. */
	public static boolean validatePassword(String password, String storedHash) throws Exception {
		if (password == null || storedHash == null) {
			return false;
		}
		// split drops trailing empty strings, so "1000:ab:" has two parts and never matches.
		String[] parts = storedHash.split(":");
		if (parts.length != 3) {
			return false;
		}
		// A non-numeric count or non-hex salt or hash throws instead of returning false.
		int iterations = Integer.parseInt(parts[0]);
		byte[] salt = fromHex(parts[1]);
		byte[] hash = fromHex(parts[2]);
		// The stored count and hash length are used, so hashes made with other settings still
		// verify.
		byte[] test = pbkdf2(password.toCharArray(), salt, iterations, hash.length);
		// isEqual takes the same time wherever the bytes differ.
		return MessageDigest.isEqual(hash, test);
	}

	private static byte[] pbkdf2(char[] password, byte[] salt, int iterations, int bytes) throws Exception {
		// PBEKeySpec takes the key length in bits: 32 bytes gives 256.
		KeySpec spec = new PBEKeySpec(password, salt, iterations, bytes * 8);
		return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The mask turns a negative byte into 0 to 255, so -1 gives "ff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private static byte[] fromHex(String hex) {
		// An odd length ignores the last digit.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
