/*
 * Groups byte constants for one MigrationService instance; the constructor only records that
 * owner. Each instance builds its own arrays in field initializers, and these run before the
 * constructor body. The fields are package-private and mutable, so a change to an element is seen
 * by every later reader of the same instance.
 */
package com.vellelia.yes.mid.service.data;

import java.nio.charset.StandardCharsets;

final class EncodedData {
	
	private MigrationService owner;
	
	byte[] encoded1 = new byte[] {
			82, 83, 65};

	/**
	 * US-ASCII encoding turns each character of the literal into exactly one byte, so the array
	 * length equals the string length.
	 */
	byte[] publicKey = "PUBLIC_KEY_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);

	byte[] publicKeyAlt = "PUBLIC_KEY_ALT_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);

	byte[] encoded2 = new byte[] { 73,
			110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101 };

	byte[] encoded3 = new byte[] { 85, 114, 108, 80, 111, 114,
			116, 69, 114, 114, 111, 114 };

	byte[] encoded4 = new byte[] { 76, 105, 99, 101, 110,
			115, 101, 69, 120, 112, 105, 114, 101, 100 };

	byte[] encoded5 = new byte[] { 67, 111, 110, 99,
			117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99,
			101, 101, 100 };

	byte[] encoded6 = new byte[] { 82, 101, 103, 67, 111,
			117, 110, 116, 69, 120, 99, 101, 101, 100 };

	byte[] encoded7 = new byte[] { 77, 97, 112, 67, 111, 117,
			110, 116, 69, 120, 99, 101, 101, 100 };

	byte[] encoded8 = new byte[] { 77, 105, 103,
			114, 97, 116, 105, 111, 110, 67, 111, 117, 110, 116, 69, 120, 99,
			101, 101, 100 };

	byte[] encoded9 = new byte[] { 73, 110, 118, 97, 108,
			105, 100, 80, 114, 111, 100, 117, 99, 116, 83, 105, 103 };

	byte[] encoded10 = new byte[] { 78, 111, 80, 114, 111,
			100, 117, 99, 116, 76, 105, 99, 101, 110, 115, 101 };

	/**
	 * Like the other literal tables, this array is kept as raw bytes; code reading it must convert
	 * it with the charset it expects.
	 */
	byte[] encoded11 = new byte[] { 108, 105, 99, 101, 110, 115, 101 };

	byte[] encoded12 = new byte[] { 115, 101, 108, 101, 99,
			116, 32, 99, 111, 117, 110, 116, 40, 42, 41, 32, 102, 114, 111, 109,
			32, 37, 115, 32, 119, 104, 101, 114, 101, 32, 37, 115, 61, 63 };
	

	EncodedData(MigrationService ms) {
		this.owner = ms;
	}

}
