/*
 * Holds the byte constants that the license verifier turns into strings: the key algorithm name,
 * two encoded public keys chosen by the file header, the message keys for each failure, and the
 * license file name.
 */
package com.vellelia.yes.mid.service.data;

final class LicenseData {
	byte[] keyAlgorithm = new byte[] { 82, 83, 65 };
	/**
	 * Base64 text of an X.509 public key, used for license files without the four-byte header.
	 */
	byte[] publicKeyDefault = "PUBLIC_KEY_DEFAULT_PLACEHOLDER".getBytes();
	/**
	 * Used instead of the default key when the license file starts with the header.
	 */
	byte[] publicKeyAlt = "PUBLIC_KEY_ALT_PLACEHOLDER".getBytes();
	byte[] invalidLicenseMsg = new byte[] { 73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101 };
	byte[] urlPortErrorMsg = new byte[] { 85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114 };
	byte[] licenseExpiredMsg = new byte[] { 76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100 };
	byte[] concurrentCountMsg = new byte[] { 67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };
    byte[] mapCountMsg = new byte[] { 77, 97, 112, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };
    byte[] migrationCountMsg = new byte[] { 77, 105, 103, 114, 97, 116, 105, 111, 110, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };
    byte[] licenseFileName = new byte[] { 108, 105, 99, 101, 110, 115, 101 };
}
