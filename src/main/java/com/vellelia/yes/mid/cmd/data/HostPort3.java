/*
 * One allowed host and port pair read from a license file.
 */
package com.vellelia.yes.mid.cmd.data;

final class HostPort3 {

	String host = "";
	String port = "";
}
