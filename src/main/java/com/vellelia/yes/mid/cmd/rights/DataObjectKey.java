/*
 * Holds one exempt data-object key read from a license record.
 */
package com.vellelia.yes.mid.cmd.rights;

final class DataObjectKey {
	String key;
	
	private LicenseValidator owner;

	DataObjectKey(LicenseValidator owner) {
		this.owner = owner;
		this.key = "";
	}
}
