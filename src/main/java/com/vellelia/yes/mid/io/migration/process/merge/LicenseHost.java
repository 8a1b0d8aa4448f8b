/*
 * Holds one host and port pair from a license, each defaulting to an empty string.
 */
package com.vellelia.yes.mid.io.migration.process.merge;

final class LicenseHost {
	String host;
	String port;
	private String extra;
	private LicenseChecker owner;

	LicenseHost(LicenseChecker checker) {
		this.owner = checker;
		this.host = "";
		this.port = "";
		this.extra = "";
	}
}
