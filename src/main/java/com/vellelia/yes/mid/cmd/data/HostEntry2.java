/*
 * Holds one host and port pair from the license that checkLicense compares with the server's
 * configured host and port.
 */
package com.vellelia.yes.mid.cmd.data;

final class HostEntry2 {
	private LicenseChecker2 owner;
	String host;
	String port;

	HostEntry2(LicenseChecker2 checker) {
		this.owner = checker;
		this.host = "";
		this.port = "";
	}
}
