package com.vellelia.yes.mid.cmd.date;

/**
 * One host and port pair a version 2 or later license allows.
 */
final class LicenseHost {
	
	String host = "";
	String port = "";
	
	LicenseHost() {
	}
}
