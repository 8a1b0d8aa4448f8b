/*
 * Holds one licensed host and port pair, both empty until MergeInfo.read fills them.
 */
package com.vellelia.yes.mid.io.migration.process.merge;

final class MergeHost {
	String host;
	String port;
	private String extra;
	private MergeContext owner;

	MergeHost(MergeContext owner) {
		this.owner = owner;
		this.host = "";
		this.port = "";
		this.extra = "";
	}
}
