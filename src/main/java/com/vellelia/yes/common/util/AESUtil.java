package com.vellelia.yes.common.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS#5 padding) with a key given as text, for request and response bodies; the cipher
 * text travels as Base64.
 */
public class AESUtil {

	private static SecretKeySpec key(String secretKey) {
		// The key's UTF-8 bytes are the AES key itself, so the text must come to 16, 24 or 32
		// bytes. For example, 16 ASCII characters give AES-128. Other lengths make init throw.
		return new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "AES");
	}

	/** Base64 of the encrypted bytes. */
	public static String encrypt(String secretKey, byte[] data) throws Exception {
		// decrypt must use the same transformation and key text.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key(secretKey));
		return Base64Utils.encode(cipher.doFinal(data));
	}

	/** The UTF-8 text of the decrypted bytes; base64Text is the Base64 cipher text. */
	public static String decrypt(String secretKey, byte[] base64Text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key(secretKey));
		// ISO-8859-1 maps each byte to one character, so ASCII Base64 passes unchanged. White
		// space is stripped before decoding.
		byte[] plain = cipher.doFinal(Base64Utils.decode(new String(base64Text, StandardCharsets.ISO_8859_1)));
		return new String(plain, StandardCharsets.UTF_8);
	}
}
