package com.vellelia.yes.mid.cmd.data;

/**
 * One allowed server of a licence: its host, and the port (LicenseInfo6) or the value
 * (LicenseInfo8) read after it.
 */
final class HostEntry {
	/**
	 * All three fields start empty, never null, whichever owner built the entry.
	 */
	String host;
	String port;
	String value;
	private Object owner;

	HostEntry(LicenseContext owner) {
		this.owner = owner;
		this.host = "";
		this.port = "";
		this.value = "";
	}

	HostEntry(LicenseContext2 owner) {
		this.owner = owner;
		this.host = "";
		this.port = "";
		this.value = "";
	}
}
