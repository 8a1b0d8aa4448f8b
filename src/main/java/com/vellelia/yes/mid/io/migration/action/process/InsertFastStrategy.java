/*
 * Migration strategy built on a MigrationTable, which it passes to BaseStrategy, and implementing
 * the IStrategy batch update method.
 */
package com.vellelia.yes.mid.io.migration.action.process;

import com.vellelia.yes.mid.io.migration.action.MigrationTable;
import com.vellelia.yigo.mid.base.DefaultContext;

public class InsertFastStrategy extends BaseStrategy {

	public InsertFastStrategy(MigrationTable table) {
		super(table);
	}

	@Override
	public void batchUpdateData(DefaultContext context) throws Throwable {
		
	}

}
