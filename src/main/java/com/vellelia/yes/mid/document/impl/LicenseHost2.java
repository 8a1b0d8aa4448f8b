package com.vellelia.yes.mid.document.impl;

/**
 * One host/port pair of a license read for the document save check; a host starting with "$" is
 * a regular expression. Both start empty, not null.
 */
final class LicenseHost2 {
	String host;
	String port;
	private LicenseManager owner;

	LicenseHost2(LicenseManager manager) {
		this.owner = manager;
		// Empty, not null, so a host/port pair copied for the host check never holds a null unless
		// one is set later.
		this.host = "";
		this.port = "";
	}
}
