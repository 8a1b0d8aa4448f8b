/*
 * Holds one allowed host and port pair from a license; both start empty.
 */
package com.vellelia.yes.mid.service.data;

final class HostEntry {
	String host;
	String port;
	
	HostEntry() {
		this.host = "";
		this.port = "";
	}
}
