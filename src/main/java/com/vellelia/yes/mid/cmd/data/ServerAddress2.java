/*
 * One host and port pair that a version 2+ license accepts.
 */
package com.vellelia.yes.mid.cmd.data;

final class ServerAddress2 {
	String host = "";
	String port = "";
}
