/*
 * Pairs a signed product key with the checksum its signature file text must hash to; both start
 * empty.
 */
package com.vellelia.yes.mid.cmd.datamap;

final class SignedKeyEntry
{
	SignedKeyEntry(LicenseVerifier verifier)
	{
		this.verifier = verifier;
		this.key = "";
		this.checksum = "";
	}

	String key;
	String checksum;
	private LicenseVerifier verifier;
}
