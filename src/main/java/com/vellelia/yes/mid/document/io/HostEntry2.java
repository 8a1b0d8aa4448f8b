/*
 * Holds one host and port pair that the license permits.
 */
package com.vellelia.yes.mid.document.io;

final class HostEntry2
{
	String host;
	String port;

	HostEntry2(LicenseChecker2 paramLicenseInfoDecrypter) {
		owner = paramLicenseInfoDecrypter;
		this.host = "";
		this.port = "";
	}

	private LicenseChecker2 owner;
}
