/*
 * Holds one allowed host and port pair from a license of version 2 or later.
 */
package com.vellelia.yes.mid.service.data;

final class HostEntry2 {
	String host = "";
	String port = "";

	HostEntry2() {

	}
}
