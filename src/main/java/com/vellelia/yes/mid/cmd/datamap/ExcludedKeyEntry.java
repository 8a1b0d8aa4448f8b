/*
 * Holds one key read from a license's excluded-key list; the key starts empty.
 */
package com.vellelia.yes.mid.cmd.datamap;

final class ExcludedKeyEntry
{
	ExcludedKeyEntry(LicenseVerifier verifier)
	{
		this.verifier = verifier;
		this.key = "";
	}

	String key;
	private LicenseVerifier verifier;
}
