/*
 * Turns the changed rows of a DataTable into batched insert, update and delete arguments for its
 * persistent table. One pass over the columns picks those that are persisted, not ignored on save,
 * and writable. All of these go into the insert list, and those that are not system control fields
 * also go into the update list. A second pass, over the rows with deleted rows shown, adds one
 * argument set per row to the matching BatchPsPara. Each SQL string is built only the first time
 * its kind of row appears.
 */
package com.vellelia.yigo.mid.util;

import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;

public class DocumentDBUtil {
	// 生成数据库语句
	public static void createSQL(IDBManager _dbManager, DataTable enhancedTable, MetaTable metaTable, BatchPsPara insertPara,
			BatchPsPara updatePara, BatchPsPara deletePara) throws Throwable {
		if (enhancedTable == null) {
			return;
		}
		if (!metaTable.isPersist()) {
			return;
		}
		// Deleted rows must be visited here so that they can produce delete arguments.
		enhancedTable.setShowDeleted(true);

		int colCount = enhancedTable.getMetaData().getColumnCount();

		String oidColumn = metaTable.getOIDColumn().getBindingDBColumnName();

		ArrayList<String> updateColList = new ArrayList<String>(colCount);
		ArrayList<String> insertColList = new ArrayList<String>(colCount);
		ArrayList<Integer> updateIndexList = new ArrayList<Integer>(colCount);
		ArrayList<Integer> insertIndexList = new ArrayList<Integer>(colCount);
		DataTableMetaData metaData = enhancedTable.getMetaData();
		// Each column's data type is cached by index, so every row value can be bound with its
		// type.
		int[] dataTypes = new int[colCount];
		for (int fieldIndex = 0; fieldIndex < colCount; fieldIndex++) {
			ColumnInfo columnInfo = metaData.getColumnInfo(fieldIndex);
			dataTypes[fieldIndex] = columnInfo.getDataType();

			String fieldKey = columnInfo.getColumnKey();
			MetaColumn columnMeta = metaTable.get(fieldKey);
			if (columnMeta != null && columnMeta.isPersist() && !columnMeta.isIgnoreSave() && columnInfo.isHasWriteRights()) {
				String column = metaTable.get(fieldKey).getBindingDBColumnName();

				insertColList.add(column);
				insertIndexList.add(fieldIndex);

				if (!columnMeta.isSystemControlField()) {
					// SystemControlField不参与更新
					updateColList.add(column);
					updateIndexList.add(fieldIndex);
				}
			}
		}
		String sqlDelete = null;
		String sqlUpdate = null;
		String sqlInsert = null;

		PSArgs args = null;
		enhancedTable.beforeFirst();
		while (enhancedTable.next()) {
			int state = enhancedTable.getState();
			// A deleted row contributes only its OID, bound once per row as the delete statement's
			// argument.
			if (state == 3) {
				if (sqlDelete == null) {
					sqlDelete = DBUtil.getDeleteSQL(_dbManager, metaTable.getBindingDBTableName(), oidColumn);
					deletePara.setSql(sqlDelete);
				}
				args = new PSArgs();
				args.addArg(1010, enhancedTable.getObject("OID"));
				deletePara.putArgs(args);
			}
			else if (state == 2) {
				if (sqlUpdate == null) {
					sqlUpdate = DBUtil.getUpdateSQL(_dbManager, metaTable.getBindingDBTableName(), updateColList, oidColumn);
					updatePara.setSql(sqlUpdate);
				}
				args = new PSArgs();
				Object[] row = enhancedTable.impl_getRow();
				Object val;
				for (int fieldIndex : updateIndexList) {
					val = row[fieldIndex];
					args.addArg(dataTypes[fieldIndex], val);
				}
				// The OID argument is added after all update-column values, so it comes last in
				// each argument set.
				args.addArg(1010, enhancedTable.getObject("OID"));
				updatePara.putArgs(args);
			}
			else if (state == 1) {
				if (sqlInsert == null) {
					sqlInsert = DBUtil.getInsertSQL(_dbManager, metaTable.getBindingDBTableName(), insertColList);
					insertPara.setSql(sqlInsert);
				}
				args = new PSArgs();
				Object[] row = enhancedTable.impl_getRow();
				Object val;
				// Values are read by index from the raw row in the same order as insertColList, so
				// names and arguments line up. For example, if only columns 0 and 2 qualify, the
				// arguments are row[0] and then row[2].
				for (int fieldIndex : insertIndexList) {
					val = row[fieldIndex];
					args.addArg(dataTypes[fieldIndex], val);
				}
				insertPara.putArgs(args);
			}
		}
	}

}
