/*
 * Holds the key material, algorithm name, license file name and message keys that LicenseChecker
 * turns into strings with new String at the point of use.
 */
package com.vellelia.yes.mid.cmd.rights;

final class LicenseConstants {
	/**
	 * Passed to KeyFactory.getInstance; the Cipher then uses the same algorithm name.
	 */
	byte[] keyAlgorithm = { 82, 83, 65 };

	byte[] defaultPublicKey = "DEFAULT_PUBLIC_KEY_PLACEHOLDER".getBytes();

	byte[] magicPublicKey = "MAGIC_PUBLIC_KEY_PLACEHOLDER".getBytes();

	byte[] invalidLicenseKey = { 73, 110, 118, 97, 108, 105, 100, 76, 105,
			99, 101, 110, 115, 101 };

	byte[] hostPortErrorKey = { 85, 114, 108, 80, 111, 114, 116, 69, 114,
			114, 111, 114 };

	byte[] licenseExpiredKey = { 76, 105, 99, 101, 110, 115, 101, 69, 120,
			112, 105, 114, 101, 100 };
	byte[] concurrentCountErrorKey = { 67, 111, 110, 99, 117, 114, 114, 101,
			110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };
	byte[] mapCountErrorKey = { 77, 97, 112, 67, 111, 117, 110, 116, 69, 120,
			99, 101, 101, 100 };

	byte[] migrationCountErrorKey = { 77, 105, 103, 114, 97, 116, 105, 111,
			110, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };

	/**
	 * Appended to the server work directory to find the license file.
	 */
	byte[] licenseFileName = { 108, 105, 99, 101, 110, 115, 101 };

	LicenseConstants() {
		super();
	}
}
