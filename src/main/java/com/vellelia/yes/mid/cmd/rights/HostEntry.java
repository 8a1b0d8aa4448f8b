/*
 * Holds one licensed host and port pair read from a license.
 */
package com.vellelia.yes.mid.cmd.rights;

final class HostEntry {
	String host = "";
	String port = "";

	HostEntry() {
		super();
	}
}
