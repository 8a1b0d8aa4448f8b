/*
 * Migration strategies implement this contract: one method updates the last-point table and the
 * other writes a batch of changed rows.
 */
package com.vellelia.yes.mid.migration.process;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 聚焦修订、快速修订等策略接口
 */
public interface IStrategy {
	public void updateLastPointTable(DefaultContext _context, DataTable pointTable) throws Throwable;

	public void batchUpdateData(final DefaultContext context, DataTable changeData) throws Throwable;
}
