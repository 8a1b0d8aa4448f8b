package com.vellelia.yigo.mid.rsa;

import com.vellelia.yes.common.encrypt.RSA;
import com.vellelia.yes.common.util.Base64;

import org.apache.commons.codec.binary.Hex;

/**
 * Decrypts what a client sent encrypted with the server's public key (the login info): the client
 * hex-encodes the RSA bytes and Base64-encodes the hex text (RemoteServiceProxy), so both layers are
 * undone here before the RSA step.
 */
public class RSAClientUtil {

	public static String decryptByPrivate(String privateKey, String text) throws Exception {
		// Base64 is undone first and hex second, the reverse of the client's encoding order.
		String hex = new String(Base64.decode(text));
		byte[] data = new RSA().decryptByPrivate(Hex.decodeHex(hex.toCharArray()), privateKey);
		// The decrypted bytes are turned into text with the platform charset.
		return new String(data);
	}
}
