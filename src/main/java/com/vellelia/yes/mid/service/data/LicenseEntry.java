/*
 * Holds one key from a license's entry list, starting as an empty string.
 */
package com.vellelia.yes.mid.service.data;

final class LicenseEntry {

	private LicenseChecker context;

	String key;

	LicenseEntry(LicenseChecker context) {
		this.context = context;
		
		this.key = "";
	}
}
