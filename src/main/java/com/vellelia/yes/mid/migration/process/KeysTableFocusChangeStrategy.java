/*
 * Hands the migrated rows to KeysTableSaveData for the target data object, and leaves the
 * last-point step empty.
 */
package com.vellelia.yes.mid.migration.process;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 关键表跟踪
 */
public class KeysTableFocusChangeStrategy extends AbstractStrategy {
	@Override
	public void batchUpdateData(DefaultContext context, DataTable dataTable) throws Throwable{
		MetaDataObject metaDataObject = migrationParas.getTgtDataObject();
		new KeysTableSaveData().batchUpdateData(context, metaDataObject, dataTable);
	}

	/**
	 * Left empty, so this strategy writes nothing to the last-point table.
	 */
	@Override
	public void updateLastPointTable(DefaultContext context, DataTable dataTable) throws Throwable{}
}
