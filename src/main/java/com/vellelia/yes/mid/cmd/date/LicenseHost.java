package com.vellelia.yes.mid.cmd.date;

/**
 * One host and port pair a version 2 or later license allows.
 */
final class LicenseHost {
	
	String host = "";
	String port = "";
	
	LicenseHost() {
	}

	/**
	 * As the license data of a checker reads it (LicenseData).
	 */
	LicenseHost(LicenseChecker owner) {
		this();
	}
}
