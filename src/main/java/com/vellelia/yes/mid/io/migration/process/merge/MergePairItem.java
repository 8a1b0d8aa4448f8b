/*
 * Holds a key and value pair of strings, both empty by default, along with its owner.
 */
package com.vellelia.yes.mid.io.migration.process.merge;

final class MergePairItem {
	String key;
	String value;
	private LicenseChecker owner;

	MergePairItem(LicenseChecker owner) {
		this.owner = owner;
		this.key = "";
		this.value = "";
	}
}
