/*
 * Pairs a signature file name with the Base64 MD5 hash its content must match.
 */
package com.vellelia.yes.mid.cmd.data;

final class SignedKey {
	private LicenseChecker2 owner;
	String key;
	String hash;

	SignedKey(LicenseChecker2 checker) {
		this.owner = checker;
		this.key = "";
		this.hash = "";
	}
}
