package com.vellelia.yes.dev.build.cert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A certificate file written by AppCertUtil is read back by the Encrypt App dialog through
 * AppCertUtil.read, so both must derive the same AES key.
 */
class AppCertUtilTest {

	@TempDir
	Path dir;

	@Test
	void certificateWrittenIsReadBack() {
		AppCert cert = new AppCert();
		cert.setAgentCode("A01");
		cert.setCode("APP7");
		cert.setPrivateKey("K");
		String path = dir.resolve("app.cert").toString();
		AppCertUtil.write(cert, path);

		// Read fails unless read and write derive the same key. Every field must come back as
		// written.
		AppCert read = AppCertUtil.read(path);
		assertNotNull(read);
		assertEquals("A01", read.getAgentCode());
		assertEquals("APP7", read.getCode());
		assertEquals("K", read.getPrivateKey());
	}
}
