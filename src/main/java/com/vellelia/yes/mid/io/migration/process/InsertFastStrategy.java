/*
 * Writes a migration's changed target rows using "insert ... on duplicate key update" statements.
 * batchUpdateData builds one insert over all persisted target columns whose duplicate clause
 * overwrites or adds to the mapped data columns. It then either executes row by row and reads the
 * stored data columns back into the change table, or collects every row into one batch.
 * updateLastPointTable inserts missing last-point rows and then, in a second batch, sets the
 * period where the stored period is later. Each MetaColumn list holds exactly one entry per "?"
 * placeholder, in placeholder order, so column and field lists must grow together.
 */
package com.vellelia.yes.mid.io.migration.process;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.meta.datamigration.calculate.MetaMigrationParas;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.io.migration.MigrationProcess;
import com.vellelia.yes.mid.io.migration.TableArgs;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;

public class InsertFastStrategy implements IStrategy {
	protected MigrationProcess process = null;
	
	public InsertFastStrategy(MigrationProcess process){
		this.process = process;
	}

	public void batchUpdateData(DefaultContext context) throws Throwable {
		MetaMigrationParas paras = this.process.getMigrationParas();
		DataTable tgtDataTable = this.process.getChangeData();
		// When true, each row is executed on its own and then re-queried; when false, all rows go
		// into one batch and nothing is read back.
		boolean loadCount = this.process.isNeedLoadData();
		// Target column information
		ArrayList<MetaColumn> insertFields = new ArrayList<MetaColumn>();
		ArrayList<String> insertColumns = new ArrayList<String>();
		ArrayList<MetaColumn> groupFields = new ArrayList<MetaColumn>();
		ArrayList<MetaColumn> dataFields = new ArrayList<MetaColumn>();
		// Built lazily from the first query result's metadata and then reused for all later rows.
		HashMapIgnoreCase dataTypeMap = null;
		IDBManager dbManager = context.getDBManager();
		MetaTable metaTable = paras.getTargetMetaTable();
		String tableName = metaTable.getBindingDBTableName();
		for (MetaColumn metaColumn : metaTable) {
			MetaColumn field = metaColumn;
			if (!field.isPersist()) {
				continue;
			}
			insertFields.add(field);
			insertColumns.add(field.getBindingDBColumnName());
			// A balance column is inserted twice, into its own column and its period end column.
			// Both entries use the same field, so both get the same value.
			if (field.getSplitType() == 0) {
				insertFields.add(field);
				String colName = paras.getPeriodEndColumn(field);
				insertColumns.add(colName);
			}
		}
		// Insert statement
		StringBuilder insertSql = new StringBuilder(DBUtil.getInsertSQL(dbManager, tableName, insertColumns));
		// Query statement
		StringBuilder querySql = new StringBuilder("select ");
		// Update assignments follow; each one appends a trailing comma, and the last comma is
		// removed after the loop.
		insertSql.append(" on duplicate key update ");
		// Every persisted non-system data column is read back by the query, but only columns with
		// a mapped source field get a duplicate-key assignment.
		for (MetaColumn metaColumn : paras.getDataColumnList()) {
			MetaColumn field = metaColumn;
			if (!field.isPersist()) {
				continue;
			}
			if (field.isSystemControlField()) {
				continue;
			}
			dataFields.add(field);
			querySql.append(dbManager.keyWordEscape(field.getBindingDBColumnName()));
			querySql.append(",");
			// Update part for existing rows
			MetaDMSourceField metaSourceField = paras.getFieldMap().get(field.getKey());
			if (metaSourceField == null) {
				continue;
			}
			String colName = dbManager.keyWordEscape(field.getBindingDBColumnName());
			insertSql.append(colName);
			// Op sign 2 overwrites; any other sign accumulates. With 100 stored and 30 incoming,
			// overwrite leaves 30 and accumulate leaves 130.
			if (metaSourceField.getOpSign() == 2) {
				// Overwrite
				insertSql.append("=?,");
			} else {
				// Accumulate
				insertSql.append("=");
				insertSql.append(colName);
				insertSql.append("+?,");
			}
			insertFields.add(field);
			// Balance columns also accumulate the period end column
			if (field.getSplitType() == 0) {
				colName = dbManager.keyWordEscape(paras.getPeriodEndColumn(field));
				insertSql.append(colName);
				insertSql.append("=");
				insertSql.append(colName);
				insertSql.append("+?,");

				insertFields.add(field);
			}
		}
		insertSql.deleteCharAt(insertSql.length() - 1);
		String insertDataString = insertSql.toString();
		querySql.deleteCharAt(querySql.length() - 1);
		querySql.append(" from ");
		querySql.append(tableName);
		querySql.append(" where ");
		for (MetaColumn metaColumn : paras.getGroupColumnList()) {
			MetaColumn field = metaColumn;
			querySql.append(dbManager.keyWordEscape(field.getBindingDBColumnName()));
			querySql.append("=? and ");
			groupFields.add(field);
		}
		// Drops the trailing "and ", so "A=? and B=? and " becomes "A=? and B=? ".
		querySql.setLength(querySql.length() - 4);
		String queryDataString = querySql.toString();

		PsPara queryPara = null, insertRow = null;
		ResultSet queryResult = null;
		try {
			// The read-back query is prepared only when loadCount is set.
			queryPara = loadCount ? new PsPara(dbManager.preparedQueryStatement(queryDataString), queryDataString) : null;
			insertRow = new PsPara(dbManager.preparedUpdateStatement(insertDataString), insertDataString);
			BatchPsPara batchUpdateData = new BatchPsPara(insertDataString);

			tgtDataTable.beforeFirst();
			while (tgtDataTable.next()) {
				// New OID for each row
				Long oid = context.applyNewOID();
				tgtDataTable.setLong("OID", oid);
				tgtDataTable.setLong("SOID", oid);
				tgtDataTable.setInt("VERID", 0);
				tgtDataTable.setInt("DVERID", 0);
				// Insert or update the migration data
				TableArgs args = new TableArgs(tgtDataTable, insertFields);
				// Executing immediately makes the upsert visible to the query that follows for the
				// same row.
				if (loadCount) {
					dbManager.executeUpdate(insertRow, args);
				} else {
					batchUpdateData.putArgs(args);
				}
				// Read the stored values back into the table
				if (loadCount) {
					// Looks up the row by its group columns and copies back the stored values,
					// such as an accumulated 130. Each value is converted from its JDBC column
					// type to the field's data type.
					queryResult = dbManager.executeQuery(queryPara, new TableArgs(tgtDataTable, groupFields));
					queryResult.next();
					if (dataTypeMap == null) {
						dataTypeMap = new HashMapIgnoreCase();
						ResultSetMetaData metaData = queryResult.getMetaData();
						int count = metaData.getColumnCount();
						for (int i = 0; i < count; i++) {
							dataTypeMap.put(metaData.getColumnName(i + 1), metaData.getColumnType(i + 1));
						}
					}
					for (MetaColumn field : dataFields) {
						String colName = field.getBindingDBColumnName();
						Object object = dbManager.convert(queryResult.getObject(colName), field.getDataType(), (Integer) dataTypeMap.get(colName));
						tgtDataTable.setObject(field.getKey(), object);
					}
					// Closed on every row because the next row reassigns queryResult.
					queryResult.close();
				}
			}
			if (!loadCount) {
				dbManager.executeUpdate(batchUpdateData);
			}
		} catch (Throwable e) {
			// On any failure the statements and result set are closed before the exception is
			// rethrown.
			if (insertRow != null) {
				insertRow.close();
				insertRow = null;
			}
			if (queryPara != null) {
				queryPara.close();
				queryPara = null;
			}
			if (queryResult != null) {
				queryResult.close();
				queryResult = null;
			}
			throw e;
		}
		insertRow.close();
		if (queryPara != null) {
			queryPara.close();
		}
		if (queryResult != null) {
			queryResult.close();
		}
	}
	
	public void updateLastPointTable(DefaultContext context, DataTable curData) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		MetaMigrationParas paras = this.process.getMigrationParas();
		MetaTable targetMetaTable = paras.getTargetMetaTable();
		String oidFieldName = targetMetaTable.getOIDColumn().getBindingDBColumnName();

		String qtableName = paras.getTgtDataObject().getMigrationLastPointTable().getBindingDBTableName();
		MetaColumn periodField = paras.getPeriodColumn();
		String periodFieldName = dbManager.keyWordEscape(periodField.getBindingDBColumnName());
		ArrayList<MetaColumn> updateFields = new ArrayList<MetaColumn>();
		ArrayList<String> updateColumns = new ArrayList<String>();
		ArrayList<MetaColumn> queryUpdateFields = new ArrayList<MetaColumn>();
		ArrayList<String> periodColumns = new ArrayList<String>();
		ArrayList<String> queryUpdateColumns = new ArrayList<String>();
		ArrayList<String> queryUpdateOptions = new ArrayList<String>();

		// The period column is the updated value
		queryUpdateFields.add(periodField);
		periodColumns.add(periodField.getBindingDBColumnName());
		// Non-period group columns are matched by equality
		for (MetaColumn mc : paras.getGroupColumnList()) {
			MetaColumn field = mc;
			updateFields.add(field);
			updateColumns.add(field.getBindingDBColumnName());
			if (field.getGroupType() == 1) {
				continue;
			}
			queryUpdateFields.add(field);
			queryUpdateColumns.add(field.getBindingDBColumnName());
			queryUpdateOptions.add("=");
		}

		// OID column
		updateFields.add(targetMetaTable.getOIDColumn());
		updateColumns.add(oidFieldName);
		// Only rows with a later period are updated
		queryUpdateFields.add(periodField);
		queryUpdateColumns.add(periodField.getBindingDBColumnName());
		queryUpdateOptions.add(">");

		StringBuilder insertSql = new StringBuilder(DBUtil.getInsertSQL(dbManager, qtableName, updateColumns));
		StringBuilder updateSql = new StringBuilder(DBUtil.getUpdateSQL(dbManager, qtableName, periodColumns, null, queryUpdateColumns, queryUpdateOptions));
		// Setting the period to itself leaves an existing row untouched, so the insert only adds
		// missing rows.
		insertSql.append(" on duplicate key update ");
		insertSql.append(periodFieldName);
		insertSql.append("=");
		insertSql.append(periodFieldName);
		String insertDataString = insertSql.toString();
		BatchPsPara insertRow = new BatchPsPara(insertDataString);
		String updateDataString = updateSql.toString();
		BatchPsPara updateRow = new BatchPsPara(updateDataString);
		// Collect the batch arguments
		curData.beforeFirst();
		while (curData.next()) {
			// Every row gets a fresh OID, which is stored only if the row is actually inserted.
			curData.setLong("OID", context.applyNewOID());
			insertRow.putArgs(new TableArgs(curData, updateFields));
			updateRow.putArgs(new TableArgs(curData, queryUpdateFields));
		}
		// Inserts run first so the update batch sees every group row. A freshly inserted row has
		// an equal period and is not matched by ">".
		dbManager.executeUpdate(insertRow);
		dbManager.executeUpdate(updateRow);
	}
}
