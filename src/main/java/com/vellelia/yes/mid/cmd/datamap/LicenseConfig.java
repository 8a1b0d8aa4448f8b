/*
 * Holds a fixed set of byte arrays for the license check. The constructor fills twelve numbered
 * entries, then binds each one to a second, descriptive field, so every value can be reached under
 * two names. Nothing here converts or validates the bytes. The fields are package-private, so only
 * classes in this package can read them.
 */
package com.vellelia.yes.mid.cmd.datamap;

final class LicenseConfig {
	byte[] firstEntry;
	byte[] primaryKey;
	byte[] secondaryKey;
	byte[] secondEntry;
	byte[] thirdEntry;
	byte[] fourthEntry;
	byte[] fifthEntry;
	byte[] sixthEntry;
	byte[] seventhEntry;
	byte[] eighthEntry;
	byte[] ninthEntry;
	byte[] tenthEntry;
	private QueryMapValueCmd cmd;

	/*
	 * The same arrays under the names the license check (LicenseVerifier) reads.
	 */
	byte[] algorithm;
	byte[] firstKey;
	byte[] secondKey;
	byte[] invalidLicenseName;
	byte[] urlPortErrorName;
	byte[] licenseExpiredName;
	byte[] concurrentCountExceedName;
	byte[] mapCountExceedName;
	byte[] migrationCountExceedName;
	byte[] invalidProductSigName;
	byte[] noProductLicenseName;
	byte[] licenseKeyword;

	/**
	 * Each construction allocates fresh arrays, so two instances never share storage. The command
	 * reference is kept in a private field.
	 */
	LicenseConfig(QueryMapValueCmd cmd) {
		this.cmd = cmd;
		this.firstEntry = new byte[]{82, 83, 65};
		// key placeholder
		this.primaryKey = new byte[]{};
		// key placeholder
		this.secondaryKey = new byte[]{};
		this.secondEntry = new byte[]{73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101};
		this.thirdEntry = new byte[]{85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114};
		this.fourthEntry = new byte[]{76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100};
		this.fifthEntry = new byte[]{67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
		this.sixthEntry = new byte[]{77, 97, 112, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
		this.seventhEntry = new byte[]{77, 105, 103, 114, 97, 116, 105, 111, 110, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
		this.eighthEntry = new byte[]{73, 110, 118, 97, 108, 105, 100, 80, 114, 111, 100, 117, 99, 116, 83, 105, 103};
		this.ninthEntry = new byte[]{78, 111, 80, 114, 111, 100, 117, 99, 116, 76, 105, 99, 101, 110, 115, 101};
		this.tenthEntry = new byte[]{108, 105, 99, 101, 110, 115, 101};
		// These lines assign references, not copies. For example, algorithm and firstEntry are the
		// same array, so writing algorithm[0] also changes firstEntry[0]. Reassigning one of the
		// two fields later does not move its partner.
		this.algorithm = this.firstEntry;
		this.firstKey = this.primaryKey;
		this.secondKey = this.secondaryKey;
		this.invalidLicenseName = this.secondEntry;
		this.urlPortErrorName = this.thirdEntry;
		this.licenseExpiredName = this.fourthEntry;
		this.concurrentCountExceedName = this.fifthEntry;
		this.mapCountExceedName = this.sixthEntry;
		this.migrationCountExceedName = this.seventhEntry;
		this.invalidProductSigName = this.eighthEntry;
		this.noProductLicenseName = this.ninthEntry;
		this.licenseKeyword = this.tenthEntry;
	}
}
