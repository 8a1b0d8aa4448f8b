/*
 * One host and port pair from the license that the server address may match.
 */
package com.vellelia.yes.mid.cmd.rights;

final class LicenseHostRule {
	
	String host;
	String port;
	
	private LicenseValidator owner;
	
	LicenseHostRule(LicenseValidator owner) {
		this.owner = owner;
		this.host = "";
		this.port = "";
	}
}
