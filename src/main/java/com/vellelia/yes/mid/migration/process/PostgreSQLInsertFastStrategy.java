/*
 * Writes migrated rows into a PostgreSQL target table with INSERT ... ON CONFLICT on the group
 * columns, and maintains per-group time points in the migration last-point table. batchUpdateData
 * builds one upsert whose parameters are bound positionally from a single column list. It then
 * either executes the upsert row by row and reads the stored values back into the DataTable
 * (needLoadData), or runs all rows as one batch. updateLastPointTable pairs an insert-or-keep
 * upsert with a separate conditional update of the period column. Every row is stamped with a
 * fresh OID before binding.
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

/**
 * 目标表全量为：Postgresql
 */
public class PostgreSQLInsertFastStrategy extends AbstractStrategy {

	/**
	 * 历史数据插入到目标表
	 * insert into xxx ... on conflict (分组列) do update set ...
	 */
	@Override
	public void batchUpdateData(DefaultContext context, DataTable dataTable) throws Throwable{
		// Binding order for the upsert: first one entry per persisted target column, then one per
		// ? in the do update set part, so a column may appear more than once.
		ArrayList<MetaColumn> tgtColumnList = new ArrayList<MetaColumn>();
		ArrayList<String> tgtColumnKeyList = new ArrayList<String>();
		ArrayList<MetaColumn> srcDiffColumnKeyList = new ArrayList<MetaColumn>();
		ArrayList<MetaColumn> srcDataColumnKeyList = new ArrayList<MetaColumn>();
		// Unescaped names of the persisted group target columns, used as the conflict target.
		ArrayList<String> srcDataColumnNameList = new ArrayList<String>();
		PsPara queryPsPara = null, insertPsPara = null;
		BatchPsPara execPsPara = null;
		ResultSet select = null;
		HashMapIgnoreCase typeCache = null;
		IDBManager manager = context.getDBManager();
		MetaTable metaTable = migrationParas.getTargetMetaTable();
		String tgtTableName = metaTable.getBindingDBTableName();
		
		 // 1.处理目标列
		for(MetaColumn tgtColumn : metaTable) {
			if (true == tgtColumn.isPersist()) {
				MetaColumn column = tgtColumn;
				// A period end column is bound from its data column, so a newly inserted row
				// starts with end equal to the data value, while the insert still names the end
				// column itself.
				MetaColumn endColumn = migrationParas.getDataFieldByPeriodEndField(tgtColumn);//日期区间的结束字段取对应数据字段的值
				if(endColumn != null){
					column = endColumn;
				}
				tgtColumnList.add(column);
				tgtColumnKeyList.add(tgtColumn.getBindingDBColumnName());
				
				if (true == tgtColumn.isGroup()) {
					srcDataColumnNameList.add(tgtColumn.getBindingDBColumnName());
				}
			}
		}
		
		StringBuilder sbtt = new StringBuilder();
		
		// DBUtil.getInsertSQL is given the target column names; the first parameters bound from
		// tgtColumnList pair with these columns in the same order.
		sbtt.append(DBUtil.getInsertSQL(manager, tgtTableName, tgtColumnKeyList));

		StringBuilder sbSelect = new StringBuilder();
		sbSelect.append("select ");
		
		sbtt.append(" on conflict ( ");
		// Starts from the first group name, so a target table with no persisted group column
		// throws IndexOutOfBoundsException here.
		StringBuffer strBuf = new StringBuffer(srcDataColumnNameList.get(0));
		for (int i = 1;i < srcDataColumnNameList.size() ; i++){
			strBuf.append(",").append(srcDataColumnNameList.get(i));
		}
		sbtt.append(strBuf);
		sbtt.append(" ) do update set ");
		
		// 2.处理数据列
		ArrayList<MetaColumn> srcCompColumn = migrationParas.getDataColumnList();
		for(MetaColumn column : srcCompColumn){
			if (true == column.isPersist() && !column.isSystemControlField()) {
				srcDataColumnKeyList.add(column);
				sbSelect.append(manager.keyWordEscape(column.getBindingDBColumnName())).append(",");
				
				//update的优化,目前只有直取、加法
				MetaDMSourceField field = migrationParas.getFieldMap().get(column.getKey());
				if(field != null){//field = null 表示该列不需要移植
					String colName = manager.keyWordEscape(column.getBindingDBColumnName());
					sbtt.append(colName);
					// Operation sign 2 overwrites with the incoming value; any other sign adds it
					// to the stored value through the table-qualified name, which in ON CONFLICT
					// refers to the existing row, e.g. stored 10 plus incoming 5 gives 15.
					if(field.getOpSign() == 2) {
						sbtt.append(" = ?,");
					} else {
						sbtt.append(" = ").append(tgtTableName).append(".").append(colName).append(" + ?,");
					}
					// Each ? appended above is matched by adding the same data column to the
					// binding list again, so the parameter count keeps pace with the SQL.
					tgtColumnList.add(column);
					// For split type 0 the period end column also accumulates the incoming data
					// value, binding the data column once more; with 4 insert columns and one such
					// column, parameters 5 and 6 both carry that column's value.
					if(column.getSplitType() == 0) {
						String endColName = manager.keyWordEscape(migrationParas.getPeriodEndColumn(column));
						sbtt.append(endColName).append("=").append(tgtTableName).append(".").append(endColName);
						sbtt.append(" + ?,");
						tgtColumnList.add(column);
					}
				}
			}
		}
		// Drops the comma after the last assignment.
		sbtt.deleteCharAt(sbtt.length() - 1);
		String sqlIns = sbtt.toString();
		
		sbSelect.deleteCharAt(sbSelect.length() - 1);
		sbSelect.append(" from ").append(tgtTableName).append(" where ");
		// Read-back locates the target row by the group columns, in group order.
		for(MetaColumn column : migrationParas.getGroupColumnList()){
			sbSelect.append(manager.keyWordEscape(column.getBindingDBColumnName())).append("=? and ");	
			//查询参数按分组列顺序排列
			srcDiffColumnKeyList.add(column);
		}
		sbSelect.setLength(sbSelect.length() - 4);

		String sqlselect = sbSelect.toString();
		

		
		// The query is prepared only when read-back is needed; the finally block skips whichever
		// statement is still null.
		try{
			//预编译查询目标表数据的语句
			queryPsPara = needLoadData? new PsPara(manager.preparedQueryStatement(sqlselect), sqlselect):null;
			insertPsPara = new PsPara(manager.preparedUpdateStatement(sqlIns), sqlIns);
			execPsPara = new BatchPsPara(sqlIns);
			
			dataTable.beforeFirst();
			while(dataTable.next()){
				// 插入源表数据
				Long tempId = context.applyNewOID();
				// OID and SOID get the same new id and both version fields start at 0, overwriting
				// whatever the row held before it is bound.
				dataTable.setLong("OID", tempId);
				dataTable.setLong("SOID", tempId);
				// 设置OID和SOID。
				dataTable.setInt("VERID", 0);
				dataTable.setInt("DVERID", 0);
				// 设置VERID和DVERID
				
				TableArgs args = new TableArgs(dataTable, tgtColumnList);
				// Read-back needs each upsert executed at once so the query below sees it;
				// otherwise rows are queued for one batch.
				if(needLoadData) {
            		manager.executeUpdate(insertPsPara, args);// 直接插入源表数据。
				} else {
					execPsPara.putArgs(args);
				}
				
				//数据表行值复制
				if(needLoadData){
					// 重新读取源表在目标表中的数据，所谓的“查询”工作实际上就是重新为表单赋值的工作
					select = manager.executeQuery(queryPsPara, new TableArgs(dataTable, srcDiffColumnKeyList));
					select.next();//至多只有一行记录
					
					// Types are cached from the first result set and reused, as the query text is
					// the same for every row.
					if (typeCache == null) {
						typeCache = new HashMapIgnoreCase();
						ResultSetMetaData meta = select.getMetaData();
						int count = meta.getColumnCount();
						for (int i = 0; i < count; i++) {
							typeCache.put(meta.getColumnName(i + 1), Integer.valueOf(meta.getColumnType(i + 1)));	
						}
					}
					
					// 用目标表中的当前值回写数据表
					for(MetaColumn col : srcDataColumnKeyList){
						String fieldName = col.getBindingDBColumnName();
						Object val = select.getObject(fieldName);
						// Stored values are converted from their JDBC type to the column data type
						// and written over the row, so the DataTable afterwards holds the
						// accumulated totals.
						val = manager.convert(val, col.getDataType(), (Integer) typeCache.get(fieldName));
						dataTable.setObject(col.getKey(), val);
					}
					select.close();
				}
				
			}
			// Without read-back the queued batch runs once after the loop.
			if (false == needLoadData) {
			    manager.executeUpdate(execPsPara);
			}
		}finally{
			// Statements are closed even when a row throws.
			if(insertPsPara != null) insertPsPara.close();
			if(queryPsPara != null) queryPsPara.close();
			if(select != null) select.close();
		}
	}

	/**
	 * 添加迁移表，迁移最大时点
	 */
	@Override
	public void updateLastPointTable(DefaultContext context, DataTable dataTable) throws Throwable{
		IDBManager manager = context.getDBManager();
		MetaColumn oidColumn = migrationParas.getTargetMetaTable().getOIDColumn();
		String oidColumnName = oidColumn.getBindingDBColumnName();
		String tableName = migrationParas.getTgtDataObject().getMigrationLastPointTable().getBindingDBTableName();
		MetaColumn periodColumn = migrationParas.getPeriodColumn();
		String periodColName = manager.keyWordEscape(periodColumn.getBindingDBColumnName());
		ArrayList<MetaColumn> insertColumnList = new ArrayList<MetaColumn>();  // 用来插入的列
		ArrayList<String> insertColumnKeyList = new ArrayList<String>();  // 用来构造插入的列的键
		
		ArrayList<MetaColumn> updateColumnList = new ArrayList<MetaColumn>();  // 用来更新的参数列
		ArrayList<String> updateColumnKeyList = new ArrayList<String>();  // 用来构造更新的列的键
		// Condition columns for the update, paired index by index with the operators in
		// updateColumnOperaterList.
		ArrayList<String> updateColumnOperatorKeyList = new ArrayList<String>();
		ArrayList<String> updateColumnOperaterList = new ArrayList<String>();
		
		ArrayList<String> onConflictColumnList = new ArrayList<String>(); // 用来处理重复键的逻辑
		
		// The period is the only set column of the update and also its first bound argument.
		updateColumnList.add(periodColumn);
		updateColumnKeyList.add(periodColumn.getBindingDBColumnName());
		
		// Every group column is inserted; all but group type 1 also become "=" conditions of the
		// update, added to the argument list in the same order as their keys.
		for(MetaColumn column : migrationParas.getGroupColumnList()){
			insertColumnList.add(column);
			insertColumnKeyList.add(column.getBindingDBColumnName());
			if(column.getGroupType() != 1){//除了时间区间之外的分组字段
				updateColumnList.add(column);
				updateColumnOperatorKeyList.add(column.getBindingDBColumnName());
				updateColumnOperaterList.add("=");
			}
		}
		
		// The conflict target comes from the last-point table's own persisted group columns, not
		// from the group list above.
		for (MetaColumn column : migrationParas.getTgtDataObject().getMigrationLastPointTable()) {
			if (true == column.isPersist() && true == column.isGroup()) {
				onConflictColumnList.add(column.getBindingDBColumnName());
			}
		}
		
		// OID goes last in the insert, and the period is appended as a final ">" condition and
		// argument, e.g. arguments period, group A, group B, period.
		insertColumnList.add(oidColumn);
		insertColumnKeyList.add(oidColumnName);
		updateColumnList.add(periodColumn);
		updateColumnOperatorKeyList.add(periodColumn.getBindingDBColumnName());
		updateColumnOperaterList.add(">");
		
		StringBuilder sbLastTime = new StringBuilder(); // 用来处理插入数据的逻辑
		StringBuilder sbLastTime2 = new StringBuilder(); // 用来更新周期字段
		
		sbLastTime.append(DBUtil.getInsertSQL(manager, tableName, insertColumnKeyList)); // 构造插入的sql语句
		sbLastTime2.append(DBUtil.getUpdateSQL(manager, tableName, updateColumnKeyList, null, updateColumnOperatorKeyList, updateColumnOperaterList));
		sbLastTime.append(" on conflict ( ");
		// A last-point table with no persisted group column throws IndexOutOfBoundsException here.
		StringBuffer strBuf = new StringBuffer(onConflictColumnList.get(0));
		for (int i = 1;i < onConflictColumnList.size() ; i++){
			strBuf.append(",").append(onConflictColumnList.get(i));
		}
		sbLastTime.append(strBuf);
		
		sbLastTime.append(" ) do update set ");
		sbLastTime.append(periodColName).append(" = ").append(tableName).append(".").append(periodColName);// 冲突时保持原周期值
		
		String sqlLastTime = sbLastTime.toString();  
		String sqlLastTime2 = sbLastTime2.toString();
	    // Insert and update parameters are collected in separate batches from the same rows.
	    BatchPsPara execLastTime = new BatchPsPara(sqlLastTime);
	    BatchPsPara execLastTime2 = new BatchPsPara(sqlLastTime2);
	    dataTable.beforeFirst();
		// Each row gets a fresh OID before its insert arguments are taken; the update arguments do
		// not include it.
		while(dataTable.next()){
			Long tempId = context.applyNewOID();
			dataTable.setLong("OID", tempId);
			execLastTime.putArgs(new TableArgs(dataTable, insertColumnList));
			execLastTime2.putArgs(new TableArgs(dataTable, updateColumnList));
		}
		
		// The insert batch runs first, so rows created for new groups are in place before the
		// update batch runs.
		manager.executeUpdate(execLastTime);
		manager.executeUpdate(execLastTime2);
	}
}
