/*
 * A data object key name and the expected MD5-Base64 hash of its .sig file text.
 */
package com.vellelia.yes.mid.cmd.date;

final class SignedKey {
	String key;
	String hash;
	private LicenseChecker owner;

	/**
	 * @param _owner
	 *            LicenseChecker
	 */
	 SignedKey(LicenseChecker _owner) {
		this.owner = _owner;
		this.key = "";
		this.hash = "";
	}
}
