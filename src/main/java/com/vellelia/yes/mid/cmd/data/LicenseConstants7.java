/*
 * Holds the license file name, key-algorithm name, two Base64-encoded public keys and per-failure
 * StringTable message keys as byte arrays. LicenseChecker8 turns each into a String with the
 * platform default charset where it is used.
 */
package com.vellelia.yes.mid.cmd.data;

final class LicenseConstants7 {

	byte[] keyAlgorithm = new byte[] { 82, 83, 65 };
	byte[] publicKeyPrimary = "PRIMARY_PUBLIC_KEY_PLACEHOLDER".getBytes();
	byte[] publicKeyAlt = "ALT_PUBLIC_KEY_PLACEHOLDER".getBytes();
	/**
	 * One message key per failure kind, looked up through StringTable.
	 */
	byte[] checkFailedKey = new byte[] { 73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101 };
	byte[] hostPortKey = new byte[] { 85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114 };
	byte[] expiryKey = new byte[] { 76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100 };
	byte[] sessionLimitKey = new byte[] { 67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };
	byte[] dataMapLimitKey = new byte[] { 77, 97, 112, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };
	byte[] migrationLimitKey = new byte[] { 77, 105, 103, 114, 97, 116, 105, 111, 110, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };
	byte[] fileName = new byte[] { 108, 105, 99, 101, 110, 115, 101 };

}
