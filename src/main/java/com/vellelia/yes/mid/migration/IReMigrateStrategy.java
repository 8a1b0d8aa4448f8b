/*
 * Contract for strategies that write changed rows back into the migration target table.
 */
package com.vellelia.yes.mid.migration;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;

public interface IReMigrateStrategy {
	
	/**
	 * 批量更新错误数据
	 * @param context
	 * @param changeData
	 * @throws Throwable
	 */
	void batchUpdateData(DefaultContext context, DataTable changeData) throws Throwable;
	
	/**
	 * Returns the write statement and fills the given list with its placeholder columns in order.
	 */
	String getInsterMegreSQL(IDBManager dbm, ArrayList<MetaColumn> megreColumnList);
	
}
