/*
 * Contract for writing a migration table's prepared change rows to the database.
 */
package com.vellelia.yes.mid.io.migration.action.process;

import com.vellelia.yigo.mid.base.DefaultContext;

public interface IStrategy {
	
	public void batchUpdateData(DefaultContext context) throws Throwable;
}
