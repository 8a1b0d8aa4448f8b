package com.vellelia.yes.common.util;

import java.io.ByteArrayInputStream;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;

/**
 * User certificates: keys from key stores, encryption with a certificate's public key.
 */
public class CertificateUtils {

	/** The private key under the alias in the PKCS#12 key store at the path. */
	public static PrivateKey getPrivateKey(String keyStorePath, String alias, String password) throws Exception {
		// One password opens both the store and the key. A missing alias gives null.
		return (PrivateKey) RSAEncrypt.loadKeyStore(keyStorePath, password).getKey(alias, password.toCharArray());
	}

	/** The data encrypted with the public key of the X.509 certificate given in its encoded form. */
	public static byte[] encryptByPublicKey(byte[] data, byte[] certificateBytes) throws Exception {
		// The certificate may be given in DER or PEM form.
		Certificate certificate = CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(certificateBytes));
		// PKCS#1 padding limits the data to the key size in bytes less 11, which is 117 bytes for
		// a 1024-bit key. Longer data makes doFinal throw.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
		return cipher.doFinal(data);
	}
}
