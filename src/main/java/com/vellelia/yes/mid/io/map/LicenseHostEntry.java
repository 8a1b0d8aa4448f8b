/*
 * Holds one host and port pair from a license, filled in by LicenseData2.read.
 */
package com.vellelia.yes.mid.io.map;

final class LicenseHostEntry {
	String host;
	String port;
	private String tag;
	private LicenseVerifier owner;

	LicenseHostEntry(LicenseVerifier owner) {
		this.owner = owner;
		this.host = "";
		this.port = "";
		this.tag = "";
	}
}
