/*
 * Holds one permitted host and port pair read from a license.
 */
package com.vellelia.yes.mid.service.data;

final class HostEntry {
	String host;
	String port;
	private LicenseChecker2 checker;

	HostEntry(LicenseChecker2 checker) {
		this.checker = checker;
		this.host = "";
		this.port = "";
	}
}
