/*
 * Holds several byte arrays as package-private, non-static fields of a final class with no
 * methods, so each value is read from an instance created within this package.
 */
package com.vellelia.yes.mid.auth;

final class LicenseConstants2 {
	byte[] algorithm = {82, 83, 65};
	// Base64-encoded public key bytes
	byte[] key = {/* PUBLIC_KEY_PLACEHOLDER */};
	byte[] invalidLicenseText = {73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101};
	byte[] urlPortErrorText = {85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114};
	byte[] licenseExpiredText = {76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100};
	byte[] concurrentCountExceedText = {67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
	byte[] licenseText = {108, 105, 99, 101, 110, 115, 101};
}
