/*
 * One host and port pair that a license above version 1 permits.
 */
package com.vellelia.yes.mid.cmd.data;

final class HostPort2 {
	String host = "";
	String port = "";
}
