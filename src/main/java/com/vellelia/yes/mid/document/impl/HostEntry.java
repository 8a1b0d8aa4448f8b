/*
 * Holds one host and port pair read from a license record; both start empty.
 */
package com.vellelia.yes.mid.document.impl;

final class HostEntry {
	String host;
	String port;
	private LicenseChecker2 checker;

	HostEntry(LicenseChecker2 checker) {
		this.checker = checker;
		host = "";
		port = "";
	}
}
