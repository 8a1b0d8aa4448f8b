package com.vellelia.yes.mid.io.migration.process;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * How a migration writes its changed rows into the target table and keeps the last point table.
 */
public interface IStrategy {
	public void batchUpdateData(DefaultContext context) throws Throwable;

	public void updateLastPointTable(DefaultContext context, DataTable pointTable) throws Throwable;
}
