/*
 * Bundles a fixed set of byte arrays that are all built once in the constructor, together with the
 * DefaultMigrationDataProcess passed in. Most values are written as literal byte sequences rather
 * than String literals, while the two encoded keys are the US-ASCII bytes of string literals.
 * Every byte-array field is package-private and non-final, so any class in this package can read
 * or reassign it after construction.
 */
package com.vellelia.yes.mid.io.migration.process.merge;

import java.nio.charset.StandardCharsets;

final class LicenseConstants {
	byte[] rsaAlgorithm;
	byte[] encodedKeyA;
	byte[] encodedKeyB;
	byte[] invalidLicenseName;
	byte[] urlPortErrorName;
	byte[] licenseExpiredName;
	byte[] concurrentCountExceedName;
	byte[] regCountExceedName;
	byte[] mapCountExceedName;
	byte[] migrationCountExceedName;
	byte[] invalidProductSigName;
	byte[] noProductLicenseName;
	byte[] licenseWord;
	byte[] countQueryTemplate;
	private DefaultMigrationDataProcess process;

	LicenseConstants(DefaultMigrationDataProcess process) {
		this.process = process;
		// Each array is allocated anew per instance, so changing a byte in one instance's array
		// leaves other instances untouched.
		this.rsaAlgorithm = new byte[]{82, 83, 65};
		// US_ASCII yields one byte per character, and a character outside ASCII would be replaced
		// rather than causing an error.
		this.encodedKeyA = "PUBLIC_KEY_A_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);
		this.encodedKeyB = "PUBLIC_KEY_B_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);
		this.invalidLicenseName = new byte[]{73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101};
		this.urlPortErrorName = new byte[]{85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114};
		this.licenseExpiredName = new byte[]{76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100};
		this.concurrentCountExceedName = new byte[]{67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110,
				116, 69, 120, 99, 101, 101, 100};
		this.regCountExceedName = new byte[]{82, 101, 103, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
		this.mapCountExceedName = new byte[]{77, 97, 112, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
		this.migrationCountExceedName = new byte[]{77, 105, 103, 114, 97, 116, 105, 111, 110, 67, 111, 117, 110, 116,
				69, 120, 99, 101, 101, 100};
		this.invalidProductSigName = new byte[]{73, 110, 118, 97, 108, 105, 100, 80, 114, 111, 100, 117, 99, 116, 83,
				105, 103};
		this.noProductLicenseName = new byte[]{78, 111, 80, 114, 111, 100, 117, 99, 116, 76, 105, 99, 101, 110, 115,
				101};
		this.licenseWord = new byte[]{108, 105, 99, 101, 110, 115, 101};
		this.countQueryTemplate = new byte[]{115, 101, 108, 101, 99, 116, 32, 99, 111, 117, 110, 116, 40, 42, 41, 32,
				102, 114, 111, 109, 32, 37, 115, 32, 119, 104, 101, 114, 101, 32, 37, 115, 61, 63};
	}
}
