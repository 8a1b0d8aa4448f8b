package com.vellelia.yigo.mid.rsa;

import com.vellelia.yes.common.encrypt.RSA;
import com.vellelia.yes.common.util.Base64;

/**
 * RSA of the texts the server stores (operators' passwords): Base64 of the RSA bytes, with the
 * server's key pair (SysPara "PublicKey"/"PrivateKey"), as SystemDataMaintainCommon writes them.
 */
public class RSAMidUtil {

	public static String encryptByPublic(String publicKey, String text) throws Exception {
		// getBytes here and new String in decrypt both use the platform charset, so non-ASCII text
		// needs the same charset on both sides.
		byte[] data = new RSA().encryptByPublic(text.getBytes(), publicKey);
		return new String(Base64.encode(data));
	}

	public static String decryptByPrivate(String privateKey, String text) throws Exception {
		// Expects a single Base64 layer. Texts from a client, which carry the hex layer too, go
		// through RSAClientUtil.
		byte[] data = new RSA().decryptByPrivate(Base64.decode(text), privateKey);
		return new String(data);
	}
}
