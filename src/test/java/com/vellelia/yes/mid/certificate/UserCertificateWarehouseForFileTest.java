package com.vellelia.yes.mid.certificate;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vellelia.yes.common.util.CertificateBase64Utils;
import com.vellelia.yigo.mid.base.CertificateException;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.jupiter.api.Test;

/**
 * The fingerprint check of the file certificate warehouse, with the operator's RSA key: a signature
 * of another text than the key and fingerprint is refused.
 */
class UserCertificateWarehouseForFileTest {

	@Test
	void fingerprintSignedForAnotherTextIsRefused() throws Throwable {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, pair.getPublic());
		String signed = CertificateBase64Utils.encode(cipher.doFinal("other|text".getBytes(StandardCharsets.UTF_8)));

		assertThrows(CertificateException.class,
				() -> new UserCertificateWarehouseForFile().doCheckFingerprint(null, "key", signed, pair.getPrivate()));
	}
}
