/*
 * Holds a single string key, empty by default, along with its owner.
 */
package com.vellelia.yes.mid.io.migration.process.merge;

final class MergeKeyItem {
	String key;
	private LicenseChecker owner;

	MergeKeyItem(LicenseChecker owner) {
		this.owner = owner;
		this.key = "";
	}
}
