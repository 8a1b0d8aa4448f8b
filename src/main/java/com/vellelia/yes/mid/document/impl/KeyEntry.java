/*
 * Holds one excluded data-object key read from a license record.
 */
package com.vellelia.yes.mid.document.impl;

final class KeyEntry {
	String key;
	private LicenseChecker2 checker;

	KeyEntry(LicenseChecker2 checker) {
		this.checker = checker;
		key = "";
	}
}
