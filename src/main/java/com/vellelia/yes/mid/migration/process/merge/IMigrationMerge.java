package com.vellelia.yes.mid.migration.process.merge;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Merges the migrated rows of a data object (MigrationMergeProxy picks the implementation).
 */
public interface IMigrationMerge {

	/**
	 * Any failure propagates as Throwable, so callers must handle checked and unchecked failures
	 * alike.
	 */
	public void merge(DefaultContext context, String dataObjectKey) throws Throwable;
}
