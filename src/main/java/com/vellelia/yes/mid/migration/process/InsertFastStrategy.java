/*
 * Writes migrated rows into the target table with MySQL-style "insert ... on duplicate key update"
 * statements and keeps a last-point table in step. batchUpdateData builds the upsert. When
 * needLoadData is set, it also builds a select that reads the merged data columns back. Rows are
 * then either run and re-read one at a time, or collected into one batch that runs after the loop.
 * updateLastPointTable upserts one row per group key with a conflict clause that changes nothing,
 * then runs a batched update on the period column. Both methods give every row of the passed table
 * a new OID.
 */
package com.vellelia.yes.mid.migration.process;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.migration.TableArgs;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

// 使用 insert ... on duplicate key update 批量写入目标表
public class InsertFastStrategy extends AbstractStrategy {
	@Override
	public void batchUpdateData(DefaultContext context, DataTable tgtDataTable) throws Throwable {
		// Each "?" in the final statement is bound from this list in order. It holds first one
		// entry per persisted target column for the values clause, then one entry per placeholder
		// added in the update clause.
		List<MetaColumn> insertCols = new ArrayList<MetaColumn>();
		List<String> insertColsQuoteName = new ArrayList<String>();
		List<MetaColumn> whereCols = new ArrayList<MetaColumn>();
		List<MetaColumn> cols = new ArrayList<MetaColumn>();// 需要从数据库回读的数据字段
		HashMapIgnoreCase cType = null;
	
		IDBManager dbManager = context.getDBManager();
		MetaTable tgtMetaTable = this.migrationParas.getTargetMetaTable();
		String dbTableName = tgtMetaTable.getBindingDBTableName();
		for (MetaColumn c : tgtMetaTable) {
			if (!c.isPersist()) {
				continue;
			}
			MetaColumn fCol = c;
			// For a period-end column the inserted value comes from its data field, so a new row
			// starts with the end total equal to the data value. The column name written is still
			// the period-end column's own.
			MetaColumn periodFCol = this.migrationParas.getDataFieldByPeriodEndField(fCol);
			if (periodFCol != null) {
				fCol = periodFCol;
			}
			insertCols.add(fCol);
			insertColsQuoteName.add(c.getBindingDBColumnName());
		}
		StringBuilder insertSql = new StringBuilder(DBUtil.getInsertSQL(dbManager, dbTableName, insertColsQuoteName));
		StringBuilder querySql = new StringBuilder("select ");
		insertSql.append(" on duplicate key update ");
		// insert into table1(a,b,c) values(1,2,3)
		// on duplicate key update
		// c = c+3, d = 6+5,e = e +3, b = b + 3, a = ?;

		List<MetaColumn> dtMetaColumnList = this.migrationParas.getDataColumnList();
		// Every persisted, non-system data column is read back by the select, but only mapped ones
		// get an update assignment below.
		for (MetaColumn c : dtMetaColumnList) {
			if (!c.isPersist() || c.isSystemControlField()) {
				continue;
			}
			cols.add(c);
			querySql.append(dbManager.keyWordEscape(c.getBindingDBColumnName()));
			querySql.append(",");

			// 没有被映射的字段无需去进行DB更新操作。
			MetaDMSourceField metaDMSourceField = this.migrationParas.getFieldMap().get(c.getKey());
			if (metaDMSourceField == null) {
				continue;
			}

			String fieldColName = dbManager.keyWordEscape(c.getBindingDBColumnName());
			insertSql.append(fieldColName);
			// Op sign 2 overwrites the stored value with the incoming one; any other sign adds it,
			// e.g. stored 5 plus incoming 3 gives 8.
			if (metaDMSourceField.getOpSign().intValue() == 2) {
				insertSql.append("=?,");
			} else {
				insertSql.append("=");
				insertSql.append(fieldColName);
				insertSql.append("+?,");
			}
			insertCols.add(c);
			// Split type 0 also accumulates the same incoming value into the period-end column, so
			// c is added to insertCols a second time to bind that extra placeholder.
			if (c.getSplitType() == 0) {
				String dbCol = this.migrationParas.getPeriodEndColumn(c);
				dbCol = dbManager.keyWordEscape(dbCol);
				insertSql.append(dbCol);
				insertSql.append("=");
				insertSql.append(dbCol);
				insertSql.append("+?,");
				insertCols.add(c);
			}
		}
		// Drops the comma after the last assignment.
		insertSql.deleteCharAt(insertSql.length() - 1);

		String updateSql = insertSql.toString();

		querySql.deleteCharAt(querySql.length() - 1);
		querySql.append(" from ");
		querySql.append(dbTableName);
		querySql.append(" where ");
		List<MetaColumn> groupColumnList = this.migrationParas.getGroupColumnList();
		for (MetaColumn c : groupColumnList) {
			querySql.append(dbManager.keyWordEscape(c.getBindingDBColumnName()));
			querySql.append("=? and ");
			whereCols.add(c);
		}
		// Cuts the final "and " so the statement ends with "=? ". The where clause finds the
		// stored row by its group columns.
		querySql.setLength(querySql.length() - 4);
		String selectSql = querySql.toString();

		PsPara updatePs = null;
		PsPara querySsPs = null;
		ResultSet querySsRs = null;
		try {
			// Row-by-row execution is needed only when values must be read back; otherwise all
			// rows go into psPara and run in one batch after the loop.
			querySsPs = this.needLoadData ? new PsPara(dbManager.preparedQueryStatement(selectSql), selectSql) : null;

			updatePs = new PsPara(dbManager.preparedUpdateStatement(updateSql), updateSql);
			BatchPsPara psPara = new BatchPsPara(updateSql);
			tgtDataTable.beforeFirst();
			while (tgtDataTable.next()) {
				// Every row gets a fresh OID, which is also used as SOID, and both version
				// counters are reset to 0 before its arguments are bound.
				Long newOid = context.applyNewOID();
				tgtDataTable.setLong(  "OID", newOid);
				tgtDataTable.setLong(  "SOID", newOid);
				tgtDataTable.setInt(   "VERID", 0);
				tgtDataTable.setInt(   "DVERID", 0);

				TableArgs args = new TableArgs(tgtDataTable, insertCols);
				if (this.needLoadData) {
					dbManager.executeUpdate(updatePs, args);
				} else {
					psPara.putArgs(args);
				}

				// Reads the stored row after its upsert so the table carries the accumulated
				// totals rather than just the incoming amounts.
				if (this.needLoadData) {
					TableArgs selectArgs = new TableArgs(tgtDataTable, whereCols);
					querySsRs = dbManager.executeQuery(querySsPs, selectArgs);
					querySsRs.next();

					// Column types are taken once from the first result's metadata and reused for
					// every later row, keyed case-insensitively by column name.
					if (cType == null) {
						cType = new HashMapIgnoreCase();
						ResultSetMetaData rsMetaData = querySsRs.getMetaData();
						int colSize = rsMetaData.getColumnCount();
						for (int i = 0; i < colSize; i++) {
							cType.put(rsMetaData.getColumnName(i + 1), rsMetaData.getColumnType(i + 1));
						}
					}
					for (MetaColumn column : cols) {
						String colname = column.getBindingDBColumnName();
						Object value = querySsRs.getObject(colname);
						// convert turns the JDBC value into the column's declared data type, using
						// the SQL type recorded above.
						value = dbManager.convert(value, column.getDataType(), (Integer) cType.get(colname));
						tgtDataTable.setObject(column.getKey(), value);
					}
					querySsRs.close();
				}

			}
			if (!this.needLoadData) {
				dbManager.executeUpdate(psPara);
			}
		} catch (Throwable e) {
			if (updatePs != null) {
				updatePs.close();
			}
			if (querySsPs != null) {
				querySsPs.close();
			}
			if (querySsRs != null) {
				querySsRs.close();
			}
			throw e;
		}
		updatePs.close();
		if (querySsPs != null) {
			querySsPs.close();
		}
		if (querySsRs != null) {
			querySsRs.close();
		}
	}

	@Override
	public void updateLastPointTable(DefaultContext context, DataTable dt) throws Throwable {
		// 1.insert
		// 2.update
		IDBManager dbManager = context.getDBManager();
		String oidColumnName = this.migrationParas.getTargetMetaTable().getOIDColumn().getBindingDBColumnName();
		String dbTableName = this.migrationParas.getTgtDataObject().getMigrationLastPointTable().getBindingDBTableName();
		MetaColumn periodMetaCol = this.migrationParas.getPeriodColumn();

		String periodDBColumnName = dbManager.keyWordEscape(periodMetaCol.getBindingDBColumnName());
		List<MetaColumn> insertCols = new ArrayList<MetaColumn>();
		List<String> insertColNames = new ArrayList<String>();
		List<MetaColumn> updateCols = new ArrayList<MetaColumn>();
		List<String> updateColNames = new ArrayList<String>();
		List<String> whereColNames = new ArrayList<String>();
		List<String> whereOps = new ArrayList<String>();
		
		//update table set period = ? where g1 = ? and g2 = ？ and day > ？
		updateCols.add(periodMetaCol);
		updateColNames.add(periodMetaCol.getBindingDBColumnName());

		List<MetaColumn> groupColumnList = this.migrationParas.getGroupColumnList();
		for (MetaColumn c : groupColumnList) {
			insertCols.add(c);
			insertColNames.add(c.getBindingDBColumnName());
			if (c.getGroupType() == 1) {// 分组类型为 1 时不作为更新条件。
				continue;
			}
			updateCols.add(c);
			whereColNames.add(c.getBindingDBColumnName());
			whereOps.add("=");
		}
		// OID is appended after the group columns, so each inserted row binds its group values and
		// then the new OID.
		insertCols.add(this.migrationParas.getTargetMetaTable().getOIDColumn());
		insertColNames.add(oidColumnName);
		// Period is bound a second time for the closing "period > ?" condition; with group columns
		// g1 and g2 the update binds period, g1, g2, period.
		updateCols.add(periodMetaCol);
		whereColNames.add(periodMetaCol.getBindingDBColumnName());
		whereOps.add(">");
		String insertSql = DBUtil.getInsertSQL(dbManager, dbTableName, insertColNames);
		StringBuilder insertSqlSB = new StringBuilder(insertSql);
		// On a key conflict the period is set to itself, so an existing last-point row is left
		// unchanged and only missing ones are inserted.
		insertSqlSB.append(" on duplicate key update ");
		insertSqlSB.append(periodDBColumnName);
		insertSqlSB.append("=");
		insertSqlSB.append(periodDBColumnName);
		insertSql = insertSqlSB.toString();
		BatchPsPara insertPsPara = new BatchPsPara(insertSql);

		// The update binds the row's period both as the new value and in the ">" condition. It
		// therefore lowers a stored period that is later than the row's, matching on the group
		// columns whose type is not 1.
		String updateSql = DBUtil.getUpdateSQL(dbManager, dbTableName, updateColNames, null, whereColNames, whereOps);
		BatchPsPara updatePsPara = new BatchPsPara(updateSql);
		dt.beforeFirst();
		while (dt.next()) {
			dt.setLong("OID", context.applyNewOID());
			insertPsPara.putArgs(new TableArgs(dt, insertCols));
			updatePsPara.putArgs(new TableArgs(dt, updateCols));
		}
		// Both batches run once, after all rows are collected, insert first.
		dbManager.executeUpdate(insertPsPara);
		dbManager.executeUpdate(updatePsPara);
	}
}
