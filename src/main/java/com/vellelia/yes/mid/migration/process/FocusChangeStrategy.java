/*
 * Writes focus-revision changes as new rows in the migration delta table and never updates
 * existing rows. batchUpdateData builds one insert from the delta table's persisted columns, adds
 * one argument set per change row, and runs them together as a single batch.
 */
package com.vellelia.yes.mid.migration.process;

import com.vellelia.yes.meta.datamigration.calculate.MetaMigrationParas;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 聚焦修订策略类
 */
public class FocusChangeStrategy extends AbstractStrategy {

	/**
	 * This method does nothing, so the point table passed in is left unchanged.
	 */
	public void updateLastPointTable(DefaultContext _context, DataTable pointTable) throws Throwable {
	}

	/**
	 * 聚焦修订没有更新操作，只有插入delta操作
	 */
	public void batchUpdateData(DefaultContext _context, DataTable changeData) throws Throwable {
		IDBManager dbManager = _context.getDBManager();

		MetaMigrationParas para = this.migrationParas;
		MetaTable meta = para.getTgtDataObject().getMigrationDeltaTable();
		MetaColumn deltaPkeyColumn = meta.get("Delta_PK");

		ArrayList<String> dbCols = new ArrayList<String>();
		ArrayList<MetaColumn> cols = new ArrayList<MetaColumn>();
		// Only persisted columns go into both lists, in the same order, so each row argument
		// matches its column in the insert SQL.
		for (Iterator<MetaColumn> iterator = meta.iterator(); iterator.hasNext();) {
			MetaColumn col = iterator.next();
			if (col.isPersist()) {
				cols.add(col);
				dbCols.add(col.getBindingDBColumnName());
			}
		}
		String insertSqlct = DBUtil.getInsertSQL(dbManager, meta.getBindingDBTableName(),
				dbCols);
		BatchPsPara insertPs = new BatchPsPara(insertSqlct);

		// The cursor is rewound so that every change row is read, even if the table was read
		// earlier.
		changeData.beforeFirst();
		while (changeData.next()) {
			PSArgs rowArgs = new PSArgs();
			for (MetaColumn col : cols) {
				// The check compares references against the metadata column object. The Delta_PK
				// column takes a freshly issued ID instead of the change row's value.
				if (col != deltaPkeyColumn) {
					rowArgs.addArg(col.getDataType(), changeData.getObject(col.getKey()));
				} else {
					//Delta_PK 通过上下文申请新的ID值
					rowArgs.addLongArg(_context.applyNewMigrationDeltaID());
				}
			}
			insertPs.putArgs(rowArgs);
		}
		// Nothing reaches the database until this single batched call.
		dbManager.executeUpdate(insertPs);
	}
}
