package com.vellelia.yes.mid.parameterizedsql;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Encrypts a parameterized SQL (SqlString) that travels through the client, as in user parameters,
 * so that it comes back unread and unchanged: its JSON form (SqlStringUtil.toJsonString) is preceded
 * by its MD5 and AES-GCM encrypted (random IV first), and written as MARK(base64)MARK. Decrypting checks the MD5.
 * The key is the system setting yes.sql.encrypt.key; without it a random key is made for the
 * running server, so that the text is read back only by the server that wrote it.
 */
public class SqlEncryptUtil {
	public static final String KEY_SETTING = "yes.sql.encrypt.key";

	private static final String MARK_BEGIN = "MARK(";
	private static final String MARK_END = ")MARK";
	/**
	 * Length of the MD5 hex string at the head of the plain text.
	 */
	private static final int MD5_LENGTH = 32;
	/**
	 * The IV is 12 bytes and is stored in front of the ciphertext.
	 */
	private static final int IV_LENGTH = 12;

	private static byte[] keyBytes = null;

	private static synchronized byte[] getKeyBytes() {
		if (keyBytes == null) {
			String key = System.getProperty(KEY_SETTING);
			if (key != null && !key.isEmpty()) {
				// The MD5 of the setting gives a 16-byte AES-128 key from text of any length.
				keyBytes = DigestUtils.md5(key.getBytes(StandardCharsets.UTF_8));
			} else {
				// The random key lasts only until the server stops, so text written before a
				// restart cannot be read after it.
				keyBytes = new byte[16];
				new SecureRandom().nextBytes(keyBytes);
			}
		}
		return keyBytes;
	}

	private static Cipher getCipher(int mode) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		// Each encryption gets a fresh IV, since GCM must not reuse an IV with the same key.
		new SecureRandom().nextBytes(iv);
		return getCipher(mode, iv);
	}

	private static Cipher getCipher(int mode, byte[] iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// With a 128-bit tag, decryption fails if the data or the IV was changed.
		cipher.init(mode, new SecretKeySpec(getKeyBytes(), "AES"), new GCMParameterSpec(128, iv));
		return cipher;
	}

	/**
	 * The SqlString (or its text form SQL;Parameter:[...];) encrypted as MARK(...)MARK.
	 */
	public static String getEncryptByDESAddMD5(Object sql) {
		String json = SqlStringUtil.toJsonString(sql);
		String text = DigestUtils.md5Hex(json) + json;
		try {
			Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
			byte[] iv = cipher.getIV();
			byte[] enc = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			// Layout: the 12-byte IV, then the ciphertext with its tag.
			byte[] data = Arrays.copyOf(iv, iv.length + enc.length);
			System.arraycopy(enc, 0, data, iv.length, enc.length);
			return MARK_BEGIN + Base64.getEncoder().encodeToString(data) + MARK_END;
		} catch (Exception e) {
			throw new RuntimeException("SQL加密失败。", e);
		}
	}

	/**
	 * The SqlString of a MARK(...)MARK text; fails when the text was not written with this key or
	 * was changed.
	 */
	public static SqlString getDecryptByDESAddMD5(String encrypted) {
		String body = encrypted.trim();
		// The marks are optional on input, and bare base64 is read too.
		if (body.startsWith(MARK_BEGIN) && body.endsWith(MARK_END)) {
			body = body.substring(MARK_BEGIN.length(), body.length() - MARK_END.length());
		}
		String text;
		try {
			byte[] raw = Base64.getDecoder().decode(body);
			// Input shorter than the IV, bad base64 or a wrong key is reported as a decryption
			// failure.
			byte[] data = getCipher(Cipher.DECRYPT_MODE, Arrays.copyOf(raw, IV_LENGTH))
					.doFinal(raw, IV_LENGTH, raw.length - IV_LENGTH);
			text = new String(data, StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new RuntimeException("SQL解密失败。", e);
		}
		String json = text.length() > MD5_LENGTH ? text.substring(MD5_LENGTH) : "";
		// The first 32 characters must be the MD5 hex of the rest.
		if (!DigestUtils.md5Hex(json).equals(text.substring(0, Math.min(MD5_LENGTH, text.length())))) {
			throw new RuntimeException("SQL校验失败，数据已被修改。");
		}
		return SqlStringUtil.fromJson(json);
	}
}
