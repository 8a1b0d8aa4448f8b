package com.vellelia.yes.bpm.service.cmd;

/**
 * A host and port the licence file allows.
 */
final class LicenseAddress {
	/**
	 * Both default to empty strings rather than null.
	 */
	String host = "";
	String port = "";
}
