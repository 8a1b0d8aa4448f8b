/*
 * Pairs a data-object signature key with its expected Base64 MD5 hash from the license.
 */
package com.vellelia.yes.mid.cmd.rights;

final class KeyHashEntry {
	String key;
	String hash;
	
	private LicenseValidator owner;

	KeyHashEntry(LicenseValidator owner) {
		this.owner = owner;
		this.key = "";
		this.hash = "";
	}
}
