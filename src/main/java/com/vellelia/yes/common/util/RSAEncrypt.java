package com.vellelia.yes.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA private keys of user certificates and decryption with them (RSA/ECB/PKCS1Padding).
 */
public class RSAEncrypt {

	public static byte[] decrypt(RSAPrivateKey privateKey, byte[] data) throws Exception {
		// data is one RSA block, at most the key's modulus length in bytes (256 for a 2048-bit
		// key). doFinal throws on anything else or on bad padding.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, privateKey);
		return cipher.doFinal(data);
	}

	/** Base64 of the key's PKCS#8 encoding, the form loadPrivateKeyByStr reads. */
	public static String privatekey2String(PrivateKey privateKey) {
		return Base64Utils.encode(privateKey.getEncoded());
	}

	public static PrivateKey loadPrivateKeyByStr(String text) throws Exception {
		// The bytes must be PKCS#8. A PKCS#1 key throws InvalidKeySpecException.
		PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64Utils.decode(text));
		return KeyFactory.getInstance("RSA").generatePrivate(spec);
	}

	/** The private key under the alias in the PKCS#12 key store file of the folder. */
	public static PrivateKey loadPrivateKeyByFile(String folder, String fileName, String alias, String password)
			throws Exception {
		// The folder and file name are joined with the platform separator.
		return CertificateUtils.getPrivateKey(new File(folder, fileName).getPath(), alias, password);
	}

	static KeyStore loadKeyStore(String path, String password) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(path)) {
			// A null password throws NullPointerException. The file is closed even when load
			// fails.
			keyStore.load(in, password.toCharArray());
		}
		return keyStore;
	}
}
