/*
 * Holds the constants that LicenseChecker turns into strings with new String: the key algorithm
 * name, two Base64 public keys chosen by the file header, the license file name, and the message
 * keys given to StringTable.getString on each failure.
 */
package com.vellelia.yes.mid.service.data;

final class LicenseConstants {

	LicenseConstants() {
	}

	byte[] keyAlgorithm = new byte[] { 82, 83, 65 };
	/**
	 * loadLicense decodes this with Base64 and reads it as an X.509 key spec.
	 */
	byte[] publicKeyPrimary = "PRIMARY_PUBLIC_KEY_PLACEHOLDER".getBytes();

	byte[] publicKeyAlternate = "ALTERNATE_PUBLIC_KEY_PLACEHOLDER".getBytes();

	byte[] invalidLicenseMessage = new byte[] { 73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101 };
	byte[] urlPortErrorMessage = new byte[] { 85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114 };
	byte[] licenseExpiredMessage = new byte[] { 76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100 };
	byte[] concurrentCountExceededMessage = new byte[] { 67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117,
			110, 116, 69, 120, 99, 101, 101, 100 };

	byte[] mapCountExceededMessage = new byte[] { 77, 97, 112, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };
	byte[] migrationCountExceededMessage = new byte[] { 77, 105, 103, 114, 97, 116, 105, 111, 110, 67, 111, 117, 110,
			116, 69, 120, 99, 101, 101, 100 };

	byte[] licenseWord = new byte[] { 108, 105, 99, 101, 110, 115, 101 };
}
