package com.vellelia.yes.mid.io.migration.process.merge;

/**
 * One allowed host entry from the license. Its host and port default to "" rather than null.
 */
final class LicenseHost {
	String host;
	String port;
	private String extra;
	private LicenseChecker owner;

	LicenseHost(LicenseChecker owner) {
		this.owner = owner;
		this.host = "";
		this.port = "";
		this.extra = "";
	}
}
