/*
 * Holds one product key that the license exempts from signature checks.
 */
package com.vellelia.yes.mid.document.io;

final class ExemptKey
{
	String key;

	ExemptKey(LicenseChecker2 paramLicenseInfoDecrypter) {
		owner = paramLicenseInfoDecrypter;
		this.key = "";
	}

	private LicenseChecker2 owner;
}
