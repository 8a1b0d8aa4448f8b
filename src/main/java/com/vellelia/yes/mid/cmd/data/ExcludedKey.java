/*
 * Holds one signed-key name that verifyMappings lets through even when its objects are present.
 */
package com.vellelia.yes.mid.cmd.data;

final class ExcludedKey {
	private LicenseChecker2 owner;
	String key;

	ExcludedKey(LicenseChecker2 checker) {
		this.owner = checker;
		this.key = "";
	}
}
