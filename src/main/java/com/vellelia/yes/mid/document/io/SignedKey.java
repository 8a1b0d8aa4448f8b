/*
 * Pairs a product key with the expected Base64 MD5 hash of its signature file.
 */
package com.vellelia.yes.mid.document.io;

final class SignedKey
{
	String key;
	String hash;

	SignedKey(LicenseChecker2 paramLicenseInfoDecrypter) {
		this.owner = paramLicenseInfoDecrypter;
		this.key = "";
		this.hash = "";
	}

	private LicenseChecker2 owner;
}
