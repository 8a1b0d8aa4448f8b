package com.vellelia.yigo.mid.document;

import com.vellelia.yes.mid.migration.process.merge.MigrationMergeProxy;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Merges the migrated rows of a data object (focus revision strategies 4 and 5), through
 * MigrationMergeProxy; with isolatedTransaction the merge commits in its own context.
 */
public class MigrationMerge {

	private final String dataObjectKey;

	private final boolean isolatedTransaction;

	public MigrationMerge(String dataObjectKey, boolean isolatedTransaction) {
		this.dataObjectKey = dataObjectKey;
		this.isolatedTransaction = isolatedTransaction;
	}

	public void merge(DefaultContext context) throws Throwable {
		new MigrationMergeProxy(dataObjectKey, isolatedTransaction).process(context);
	}
}
