/*
 * Bundles fixed byte sequences that the constructor builds once per instance and exposes through
 * package-visible fields for other classes in this package to read. Only the conversion reference
 * is private, and none of the sequences depends on it. The arrays are plain mutable fields, so a
 * reader that writes into one changes what every later reader of that same instance sees.
 */
package com.vellelia.yes.mid.io;

import java.nio.charset.StandardCharsets;

final class LicenseConstants
{
	byte[] algorithm;
	byte[] publicKey;
	byte[] publicKeyAlt;
	byte[] invalidLicense;
	byte[] urlPortError;
	byte[] licenseExpired;
	byte[] concurrentCountExceed;
	byte[] regCountExceed;
	byte[] mapCountExceed;
	byte[] migrationCountExceed;
	byte[] invalidProductSig;
	byte[] noProductLicense;
	byte[] license;
	byte[] countSqlTemplate;
	private DefaultResultSetConversion conversion;

	LicenseConstants(DefaultResultSetConversion conversion)
	{
		this.conversion = conversion;
		// Each array is created anew in the constructor, so two instances never share the same
		// array object.
		this.algorithm = new byte[] { 82, 83, 65 };
		// US-ASCII encoding maps each character to exactly one byte, so the array length equals
		// the string length.
		this.publicKey = "PUBLIC_KEY_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);

		this.publicKeyAlt = "PUBLIC_KEY_ALT_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);

		this.invalidLicense = new byte[] { 73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101 };
		this.urlPortError = new byte[] { 85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114 };
		this.licenseExpired = new byte[] { 76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100 };
		this.concurrentCountExceed = new byte[] { 67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };
		this.regCountExceed = new byte[] { 82, 101, 103, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };
		this.mapCountExceed = new byte[] { 77, 97, 112, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };
		this.migrationCountExceed = new byte[] { 77, 105, 103, 114, 97, 116, 105, 111, 110, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };
		this.invalidProductSig = new byte[] { 73, 110, 118, 97, 108, 105, 100, 80, 114, 111, 100, 117, 99, 116, 83, 105, 103 };
		this.noProductLicense = new byte[] { 78, 111, 80, 114, 111, 100, 117, 99, 116, 76, 105, 99, 101, 110, 115, 101 };
		this.license = new byte[] { 108, 105, 99, 101, 110, 115, 101 };
		this.countSqlTemplate = new byte[] { 115, 101, 108, 101, 99, 116, 32, 99, 111, 117, 110, 116, 40, 42, 41, 32, 102, 114, 111, 109, 32, 37, 115, 32, 119, 104, 101, 114, 101, 32, 37, 115, 61, 63 };
	}
}
