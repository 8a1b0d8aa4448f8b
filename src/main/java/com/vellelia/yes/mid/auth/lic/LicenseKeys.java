/*
 * Holds the byte arrays LicenseLoader turns into strings: key algorithm name, Base64 public key,
 * invalid-license message key and license file name.
 */
package com.vellelia.yes.mid.auth.lic;

final class LicenseKeys {
	byte[] algorithm = {82, 83, 65};
	
	// Base64-encoded X.509 public key
	byte[] key = "PUBLIC_KEY_PLACEHOLDER".getBytes();
	
	byte[] invalidMessage = {73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101};
	
	/**
	 * Set in the constructor; LicenseLoader appends it to the work directory path.
	 */
	byte[] fileName;

	LicenseKeys() {
		byte[] urlPortError = {85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114};
		byte[] licenseExpired = {76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100};
		byte[] concurrentCountExceed = {67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69,
				120, 99, 101, 101, 100};
		fileName = new byte[]{108, 105, 99, 101, 110, 115, 101};
	}
}
