package com.vellelia.yes.common.encrypt;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

import com.vellelia.yes.common.util.Base64;

/**
 * A new RSA key pair in the text forms RSA takes: Base64 of the X.509 public key and of the
 * PKCS#8 private key.
 */
public class RSAKey {

	private String publicKey;

	private String privateKey;

	/** Generates a new 1024-bit pair. */
	public void init() throws NoSuchAlgorithmException {
		// Both keys stay null until init runs. Each call replaces them with a new pair.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		// For RSA keys, getEncoded gives the X.509 form of the public key and the PKCS#8 form of
		// the private key.
		publicKey = new String(Base64.encode(pair.getPublic().getEncoded()));
		privateKey = new String(Base64.encode(pair.getPrivate().getEncoded()));
	}

	public String getPublicKey() {
		return publicKey;
	}

	public String getPrivateKey() {
		return privateKey;
	}
}
