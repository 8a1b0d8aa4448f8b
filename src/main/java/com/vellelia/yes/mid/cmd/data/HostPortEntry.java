/*
 * One host and port pair from the license, compared case-insensitively by verify.
 */
package com.vellelia.yes.mid.cmd.data;

final class HostPortEntry {
	String host = "";
	String port = "";
}
