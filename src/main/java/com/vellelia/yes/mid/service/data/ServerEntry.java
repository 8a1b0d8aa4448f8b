package com.vellelia.yes.mid.service.data;

/**
 * One allowed host/port pair from the license server list.
 */
final class ServerEntry {
	String host = "";
	String port = "";

	ServerEntry() {
	}

	/**
	 * As the records of a LicenseInfo3 licence read it.
	 */
	ServerEntry(LicenseContext owner) {
		this();
	}
}
