/*
 * Holds one licensed host and port pair read from the license; both start as empty strings.
 */
package com.vellelia.yes.mid.cmd.datamap;

final class HostEntry
{
	HostEntry(LicenseVerifier verifier)
	{
		this.verifier = verifier;
		this.host = "";
		this.port = "";
	}

	String host;
	String port;
	private LicenseVerifier verifier;
}
