/*
 * Pairs a key with an alias, both starting empty, alongside its MergeContext.
 */
package com.vellelia.yes.mid.io.migration.process.merge;

final class KeyValueEntry {
	String key;
	String alias;
	private MergeContext context;

	KeyValueEntry(MergeContext c) {
		this.context = c;
		this.key = "";
		this.alias = "";
	}
}
