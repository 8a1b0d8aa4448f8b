package com.vellelia.yes.view.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/**
 * The client user's certificates, as the operating system keeps them (the user's personal
 * certificate store), and encryption with a certificate's public key.
 */
public class ClientCertificateUtil {
	private static final String USER_STORE = "Windows-MY";

	/**
	 * The certificate under the alias in the user's certificate store; null when the system has no
	 * such store or it holds no certificate under the alias.
	 */
	public static X509Certificate getClientCertificateByAlias(String alias, String password) throws Exception {
		KeyStore keyStore;
		try {
			// When no installed provider offers this store type, as on a system without one, the
			// result is null rather than an error.
			keyStore = KeyStore.getInstance(USER_STORE);
		} catch (KeyStoreException e) {
			return null;
		}
		keyStore.load(null, password == null ? null : password.toCharArray());
		Certificate cert = keyStore.getCertificate(alias);
		return cert instanceof X509Certificate ? (X509Certificate) cert : null;
	}

	public static byte[] encrypt(RSAPublicKey publicKey, byte[] data) throws Exception {
		// PKCS#1 padding allows at most the key's byte length minus 11, e.g. 245 bytes with a
		// 2048-bit key; longer data is not split and makes doFinal fail.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return cipher.doFinal(data);
	}
}
