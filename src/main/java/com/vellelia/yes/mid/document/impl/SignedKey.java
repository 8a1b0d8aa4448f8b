/*
 * Pairs a signature file key with its expected Base64 MD5 digest.
 */
package com.vellelia.yes.mid.document.impl;

final class SignedKey {
	String key;
	String digest;
	
	private LicenseChecker2 checker;

	SignedKey(LicenseChecker2 checker) {
		this.checker = checker;
		key = "";
		digest = "";
	}
}
