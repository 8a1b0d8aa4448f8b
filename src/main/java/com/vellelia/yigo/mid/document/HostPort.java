/*
 * Holds one host and port pair from a license, compared case-insensitively by LicenseChecker2.
 */
package com.vellelia.yigo.mid.document;

final class HostPort {
	String host = "";
	String port = "";

	HostPort() {
		super();
	}
}
