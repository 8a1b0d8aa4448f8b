/*
 * Holds one signature-file key that the data-object match check skips.
 */
package com.vellelia.yes.mid.service.data;

final class ExcludedKey {
	String key;
	private LicenseChecker2 checker;

	ExcludedKey(LicenseChecker2 checker) {
		this.checker = checker;
		this.key = "";
	}
}
