/*
 * Holds one signature entry from a license: the key of a signature file and its expected Base64
 * MD5.
 */
package com.vellelia.yes.mid.service.data;

final class DataObjectSig {
	String key;
	String hash;
	private LicenseChecker2 checker;

	DataObjectSig(LicenseChecker2 checker) {
		this.checker = checker;
		this.key = "";
		this.hash = "";
	}
}
