package com.vellelia.yes.mid.cmd.data;

/**
 * Values are kept as byte arrays and turned into Strings with the platform default charset where
 * they are used.
 */
final class LicenseConstants2 {

	byte[] keyAlgorithm = { 82, 83, 65 };
	// Base64-encoded X.509 public key for license files without the marker
	byte[] publicKey = "PUBLIC_KEY_PLACEHOLDER".getBytes();
	// Base64-encoded X.509 public key for license files with the marker
	byte[] taggedPublicKey = "TAGGED_PUBLIC_KEY_PLACEHOLDER".getBytes();
	byte[] licenseErrorText = { 73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101 };
	byte[] addressErrorText = { 85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114 };
	byte[] expiredText = { 76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100 };
	byte[] sessionLimitText = { 67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };
	byte[] dataMapLimitText = { 77, 97, 112, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };
	byte[] migrationLimitText = { 77, 105, 103, 114, 97, 116, 105, 111, 110, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };
	/**
	 * This name is appended directly to the work directory path.
	 */
	byte[] licenseFileName = { 108, 105, 99, 101, 110, 115, 101 };

	/*
	 * The predefined query check (LicenseChecker) reads the same values under its own names; its
	 * two signed-key messages are the save-form check's (SaveFormLicenseConstants).
	 */
	byte[] yigoPublicKey = taggedPublicKey;
	byte[] licenseErrorKey = licenseErrorText;
	byte[] hostMismatchKey = addressErrorText;
	byte[] expiredKey = expiredText;
	byte[] userLimitKey = sessionLimitText;
	byte[] dataMapLimitKey = dataMapLimitText;
	byte[] dataMigrationLimitKey = migrationLimitText;
	byte[] signatureErrorKey = new SaveFormLicenseConstants(null).tokenSeven;
	byte[] objectLimitKey = new SaveFormLicenseConstants(null).tokenEight;
}
