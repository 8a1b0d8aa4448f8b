/*
 * Holds one merge key string, starting empty, with its MergeContext.
 */
package com.vellelia.yes.mid.io.migration.process.merge;

final class KeyHolder {
	String key;
	private MergeContext context;

	KeyHolder(MergeContext c) {
		this.context = c;
		this.key = "";
	}
}
