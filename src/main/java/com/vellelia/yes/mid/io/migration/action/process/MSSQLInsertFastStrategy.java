/*
 * Writes a migration's change rows into the target table with one MERGE statement. Rows that match
 * on the group columns are updated, and the others are inserted. When rows must be reloaded, it
 * also builds a SELECT of the persisted non-system data columns, filtered by the group columns.
 * Every row receives a new OID. Without reload, all rows go out as a single batch; with reload,
 * each row is merged on its own and the stored values are read back into the change data.
 * Statements and the result set are closed on both the success and the failure path.
 */
package com.vellelia.yes.mid.io.migration.action.process;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.meta.datamigration.calculate.MetaMigrationParas;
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
import java.util.List;

public class MSSQLInsertFastStrategy implements IStrategy {
	protected MigrationProcess process = null;

	public MSSQLInsertFastStrategy(MigrationProcess process) {
		this.process = process;
	}

	@SuppressWarnings("resource")
	@Override
	public void batchUpdateData(DefaultContext context) throws Throwable {
		MetaMigrationParas migrationParas = this.process.getMigrationParas();
		DataTable changeData = this.process.getChangeData();
		boolean needLoadData = this.process.isNeedLoadData();
		List<MetaColumn> updateMergeColumn = new ArrayList<MetaColumn>();
		List<String> allColumn = new ArrayList<String>();
		List<MetaColumn> groupColumn = new ArrayList<MetaColumn>();
		List<MetaColumn> loadColumn = new ArrayList<MetaColumn>();
		HashMapIgnoreCase sqlTypes = null;
		IDBManager dbManager = context.getDBManager();
		MetaTable targetTable = migrationParas.getTargetMetaTable();
		String querySql = null;
		String sql = null;
		String tgtTableName = targetTable.getBindingDBTableName();
		StringBuilder builder = new StringBuilder();
		builder.append("merge into ");
		builder.append(tgtTableName);
		builder.append(" as tt using (select ");
		// Each persisted target column becomes a bound parameter of the source row ts;
		// updateMergeColumn keeps the same order, so TableArgs binds each value to its matching
		// placeholder.
		for (MetaColumn column : targetTable) {
			if (column.isPersist()) {
				builder.append("? as ");
				builder.append(dbManager.keyWordEscape(column.getBindingDBColumnName()));
				builder.append(",");
				updateMergeColumn.add(column);
				allColumn.add(column.getBindingDBColumnName());
			}
		}
		builder.setLength(builder.length() - 1);
		builder.append(") as ts on ");
		for (MetaColumn column : migrationParas.getGroupColumnList()) {
			String field = dbManager.keyWordEscape(column.getBindingDBColumnName());
			builder.append("tt.");
			builder.append(field);
			builder.append("=ts.");
			builder.append(field);
			builder.append(" and ");
		}
		// Drops the trailing "and " left after the last join condition; the space before it stays,
		// separating the condition from "when matched".
		builder.setLength(builder.length() - 4);
		builder.append(" when matched then update set ");
		// 用于查询的sql 语句
		StringBuilder selectBuilder = new StringBuilder();
		selectBuilder.append("select ");
		for (MetaColumn column : migrationParas.getDataColumnList()) {
			// Only persisted, non-system data columns are selected back, and loadColumn records
			// them for copying into the change data.
			if (column.isPersist() && !column.isSystemControlField()) {
				loadColumn.add(column);
				selectBuilder.append(dbManager.keyWordEscape(column.getBindingDBColumnName()));
				selectBuilder.append(",");
				MetaDMSourceField sourceField = migrationParas.getFieldMap().get(column.getKey());
				if (sourceField != null) {
					String field = dbManager.keyWordEscape(column.getBindingDBColumnName());
					builder.append("tt.");
					builder.append(field);
					// An opSign of 2 overwrites the stored value with the incoming one. Any other
					// opSign adds the two together; e.g. stored 10 and incoming 3 give 13. Only
					// data columns that have a source field mapping appear in the SET list.
					if (sourceField.getOpSign() == 2) {
						builder.append("=ts.");
						builder.append(field);
					} else {
						builder.append("=tt.");
						builder.append(field);
						builder.append("+ts.");
						builder.append(field);
					}
					builder.append(",");
				}
			}
		}
		builder.setLength(builder.length() - 1);
		builder.append(" when not matched then insert( ");
		for (MetaColumn column : targetTable) {
			if (column.isPersist()) {
				builder.append(dbManager.keyWordEscape(column.getBindingDBColumnName()));
				builder.append(",");
			}
		}
		builder.setLength(builder.length() - 1);
		builder.append(")values( ");
		for (MetaColumn column : targetTable) {
			if (column.isPersist()) {
				builder.append("ts.");
				builder.append(dbManager.keyWordEscape(column.getBindingDBColumnName()));
				builder.append(",");
			}
		}
		builder.setLength(builder.length() - 1);
		builder.append(");");
		sql = builder.toString();
		selectBuilder.deleteCharAt(selectBuilder.length() - 1);
		selectBuilder.append(" from ");
		selectBuilder.append(tgtTableName);
		selectBuilder.append(" where ");
		for (MetaColumn column : migrationParas.getGroupColumnList()) {
			selectBuilder.append(dbManager.keyWordEscape(column.getBindingDBColumnName()));
			selectBuilder.append("=? and ");
			groupColumn.add(column);
		}
		// Removes the trailing "and " from the WHERE clause, the same way as in the merge
		// condition.
		selectBuilder.setLength(selectBuilder.length() - 4);
		querySql = selectBuilder.toString();
		
		PsPara updatePs = null;
		PsPara queryPs = null;
		ResultSet resultSet = null;
		try{
			// The query statement is prepared only when rows must be reloaded.
			queryPs = needLoadData ? new PsPara(dbManager.preparedQueryStatement(querySql),querySql): null;
			updatePs = new PsPara(dbManager.preparedUpdateStatement(sql),sql);
			BatchPsPara batchPs = new BatchPsPara(sql);
			changeData.beforeFirst();
			while(changeData.next()){
				// Each row gets a freshly applied OID before its arguments are bound.
				changeData.setLong("OID", context.applyNewOID());
				TableArgs args = new TableArgs(changeData,updateMergeColumn);
				// With reload, each merge runs at once so the following query sees its result;
				// otherwise the arguments collect in batchPs and run together after the loop.
				if(needLoadData){
					dbManager.executeUpdate(updatePs,args);
				}else{
					batchPs.putArgs(args);
				}
				if(needLoadData){
					TableArgs tableArgs = new TableArgs(changeData,groupColumn);
					resultSet = dbManager.executeQuery(queryPs, tableArgs);
					// The merge has just matched or inserted this group key, so the first row is
					// read.
					resultSet.next();
					// The SQL type map is built once from the first result's metadata, keyed by
					// column name regardless of case, and reused for every later row.
					if(sqlTypes == null){
						sqlTypes = new HashMapIgnoreCase();
						ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
						int columnCount = resultSetMetaData.getColumnCount();
						for (int i = 0; i < columnCount; i++) {
							sqlTypes.put(resultSetMetaData.getColumnName(i + 1), resultSetMetaData.getColumnType(i + 1));
						}
					}
					for (MetaColumn column : loadColumn) {
						String columnName = column.getBindingDBColumnName();
						// The stored values replace those in the change data, so after an additive
						// merge the row holds the database total (13 in the example above) for the
						// later checks.
						Object object = resultSet.getObject(columnName);
						Object value = dbManager.convert(object, column.getDataType(), (Integer) sqlTypes.get(columnName));
						changeData.setObject(column.getKey(), value);
					}
					resultSet.close();
				}
			}
			if(!needLoadData){
				dbManager.executeUpdate(batchPs);
			}
		}catch(Throwable throwable){
			// On any failure, whatever was opened is closed before the throwable is rethrown.
			if(updatePs != null){
				updatePs.close();
			}
			if(queryPs != null){
				queryPs.close();
			}
			if(resultSet != null){
				resultSet.close();
			}
			throw throwable;
		}
		// On the success path updatePs is always set; the query statement and result set exist
		// only when rows were reloaded.
		updatePs.close();
		if(queryPs != null){
			queryPs.close();
		}
		if(resultSet != null){
			resultSet.close();
		}
	}
}
