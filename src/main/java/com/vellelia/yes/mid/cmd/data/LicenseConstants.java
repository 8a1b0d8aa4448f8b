/*
 * Values that LicenseChecker2 turns into Strings where it uses them: the license file name, the
 * key algorithm name, two Base64 public keys chosen by the file header, and the message keys
 * passed to StringTable for each failure.
 */
package com.vellelia.yes.mid.cmd.data;

final class LicenseConstants {
	byte[] keyAlgorithm = new byte[] { 82, 83, 65 };
	
	/**
	 * The primary key decrypts files without the header, and the secondary key decrypts files that
	 * start with it.
	 */
	byte[] publicKeyPrimary = "PUBLIC_KEY_PRIMARY_PLACEHOLDER".getBytes();
	byte[] publicKeySecondary = "PUBLIC_KEY_SECONDARY_PLACEHOLDER".getBytes();

	byte[] invalidLicenseKey = new byte[] { 73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101 };
	byte[] urlPortErrorKey = new byte[] { 85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114 };
	byte[] licenseExpiredKey = new byte[] { 76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100 };
	byte[] concurrentCountKey = new byte[] { 67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };
	byte[] mapCountKey = new byte[] { 77, 97, 112, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };
	byte[] migrationCountKey = new byte[] { 77, 105, 103, 114, 97, 116, 105, 111, 110, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };

	byte[] licenseFileName = new byte[] { 108, 105, 99, 101, 110, 115, 101 };
}
