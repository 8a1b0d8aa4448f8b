/*
 * One allowed host and port pair from a license of version 2 or above. A host starting with "$" is
 * taken as a regex by checkLicense.
 */
package com.vellelia.yes.mid.cmd.date;

final class LicenseHost {
	String host;
	String port;
	private LicenseChecker owner;

	/**
	 * @param _owner
	 *            LicenseChecker
	 */
	 LicenseHost(LicenseChecker _owner) {
		this.owner = _owner;
		this.host = "";
		this.port = "";
	}
}
