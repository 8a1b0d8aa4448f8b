/*
 * Holds one licensed server entry's host and port, both starting empty.
 */
package com.vellelia.yes.mid.service.data;

final class LicenseHost {
	private LicenseChecker owner;
	String host;
	String port;
	
	LicenseHost(LicenseChecker checker) {
		this.owner = checker;
		this.host = "";
		this.port = "";
	}
}
