/*
 * Writes migrated rows into an Oracle target table with MERGE statements keyed on the group
 * columns, and records the earliest time point per group in the migration last-point table.
 * batchUpdateData builds one MERGE whose using clause binds every persisted target column from the
 * current DataTable row. It then either runs that MERGE row by row and reads the stored values
 * back into the row (needLoadData), or collects all rows into one batch. updateLastPointTable
 * builds a second MERGE over the OID and group columns. Both methods stamp a fresh OID on every
 * row before binding and read the shared migrationParas configuration.
 */
package com.vellelia.yes.mid.migration.process;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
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
 * 目标表全量为：Oracle
 */
public class OracleInsertFastStrategy extends AbstractStrategy {
	
	/**
	 * 历史数据插入到目标表
	 * merge into xxx tt
	 * using (select ? col1, ? col2 ... from dual) ts
	 * on (tt.分组列=ts.分组列 and ...)
	 * when matched then 
	 *   update set tt.col1=ts.col1, tt.col2=tt.col2+ts.col2 ......
	 * when not matched then 
	 *   insert(col1, col2 ...) values(ts.col1, ts.col2 ...)
	 */
	@Override
	public void batchUpdateData(DefaultContext context, DataTable dataTable) throws Throwable{
		// Persisted target columns in table order; TableArgs binds each row positionally from this
		// list, so it must follow the same order as the ? placeholders in the using clause.
		ArrayList<MetaColumn> tgtColumnList = new ArrayList<MetaColumn>();
		ArrayList<String> tgtColumnKeyList = new ArrayList<String>();
		// Group columns, filled later in group order, that supply the where parameters of the
		// read-back query.
		ArrayList<MetaColumn> srcDiffColumnKeyList = new ArrayList<MetaColumn>();
		// Data columns selected by the read-back query and copied back into the DataTable after
		// each merge.
		ArrayList<MetaColumn> srcDataColumnKeyList = new ArrayList<MetaColumn>();
		PsPara queryPsPara = null, insertPsPara = null;
		BatchPsPara execPsPara = null;
		ResultSet select = null;
		// Case-insensitive map from result column name to JDBC type, built once from the first
		// read-back result and reused for every later row.
		HashMapIgnoreCase typeCache = null;
		IDBManager manager = context.getDBManager();
		MetaTable metaTable = migrationParas.getTargetMetaTable();
		String tgtTableName = metaTable.getBindingDBTableName();
		
		StringBuilder sbtt = new StringBuilder();
		sbtt.append("merge into ").append(tgtTableName);
		sbtt.append("  tt using (select ");
		// Each persisted column becomes a bound value aliased by its escaped name, so ts exposes
		// every target column to the on, update and insert parts.
		for(MetaColumn tgtColumn : metaTable) {
			if (true == tgtColumn.isPersist()) {
				sbtt.append("?   ").append(manager.keyWordEscape(tgtColumn.getBindingDBColumnName())).append(",");
				tgtColumnList.add(tgtColumn);
				tgtColumnKeyList.add(tgtColumn.getBindingDBColumnName());
			}
		}
		// Drops the trailing comma of the using select list.
		sbtt.setLength(sbtt.length() - 1);
		sbtt.append(" from dual ");
		sbtt.append(") ts on (");
		// Rows match only when every group column is equal; a row with no match is inserted.
		for(MetaColumn column : migrationParas.getGroupColumnList()){
			String groupName = manager.keyWordEscape(column.getBindingDBColumnName());
			sbtt.append("tt.").append(groupName).append("=ts.").append(groupName).append(" and ");		
		}
		// Cuts the final "and " so the condition ends after the last equality.
		sbtt.setLength(sbtt.length() - 4);
		sbtt.append(") when matched then update set ");
		
		StringBuilder sbSelect = new StringBuilder();
		sbSelect.append("select ");
		ArrayList<MetaColumn> srcCompColumn = migrationParas.getDataColumnList();
		for(MetaColumn column : srcCompColumn){
			if (true == column.isPersist() && !column.isSystemControlField()) {
				srcDataColumnKeyList.add(column);
				sbSelect.append(manager.keyWordEscape(column.getBindingDBColumnName())).append(",");
				
				//update的优化,目前只有直取、加法
				MetaDMSourceField field = migrationParas.getFieldMap().get(column.getKey());
				if(field != null){//field = null 表示该列不需要移植
					String colName = manager.keyWordEscape(column.getBindingDBColumnName());
					sbtt.append("tt.").append(colName).append("=");
					// Operation sign 2 takes the incoming value as is; any other sign adds it to
					// the stored value, e.g. stored 10 and incoming 5 give tt.AMT=tt.AMT+ts.AMT,
					// which is 15.
					if(field.getOpSign() == 2) {
						sbtt.append("ts.").append(colName);
					} else {
						sbtt.append("tt.").append(colName).append("+ts.").append(colName);
					}
					sbtt.append(",");
					// For split type 0 the incoming data value is also added onto the column's
					// period end column, as tt.END=ts.COL+tt.END.
					if(column.getSplitType() == 0) {
						String endColName = manager.keyWordEscape(migrationParas.getPeriodEndColumn(column));
						sbtt.append("tt.").append(endColName).append("=ts.").append(colName);
						sbtt.append("+tt.").append(endColName).append(",");
					}
				}
			}
		}
		// Removes the comma after the last update assignment.
		sbtt.setLength(sbtt.length() - 1);
		sbtt.append(" when not matched then insert (");
		for(MetaColumn tgtColumn : metaTable) {
			if (true == tgtColumn.isPersist()) {
				sbtt.append(manager.keyWordEscape(tgtColumn.getBindingDBColumnName())).append(",");
			}
		}
		sbtt.setLength(sbtt.length() - 1);
		sbtt.append(")values( ");
		// Insert values come from ts in the same order as the insert column list; a period end
		// column takes its data column's value instead of its own, so a new row starts with end
		// equal to data.
		for(MetaColumn column : metaTable){
			if (true == column.isPersist()) {
				String colName = manager.keyWordEscape(column.getBindingDBColumnName());
				MetaColumn endColumn = migrationParas.getDataFieldByPeriodEndField(column);//日期区间的结束字段取对应数据字段的值
				if(endColumn != null){
					colName = manager.keyWordEscape(endColumn.getBindingDBColumnName());
				}
				sbtt.append("ts.").append(colName);
				sbtt.append(",");						
			}
		}
		sbtt.setLength(sbtt.length() - 1);
		sbtt.append(")");
		
		// Drops the trailing comma of the read-back select list.
		sbSelect.deleteCharAt(sbSelect.length() - 1);
		sbSelect.append(" from ").append(tgtTableName).append(" where ");
		// The read-back query finds the target row by the same group columns the merge matches on.
		for(MetaColumn column : migrationParas.getGroupColumnList()){
			sbSelect.append(manager.keyWordEscape(column.getBindingDBColumnName())).append("=? and ");	
			//查询参数按分组列顺序排列
			srcDiffColumnKeyList.add(column);
		}
		sbSelect.setLength(sbSelect.length() - 4);

		String sqlselect = sbSelect.toString();
		
		String sqlIns = sbtt.toString();
		
		try{
			//预编译查询目标表数据的语句
			queryPsPara = needLoadData? new PsPara(manager.preparedQueryStatement(sqlselect), sqlselect):null;
			insertPsPara = new PsPara(manager.preparedUpdateStatement(sqlIns), sqlIns);
			execPsPara = new BatchPsPara(sqlIns);
			
			dataTable.beforeFirst();
			while(dataTable.next()){
				// Every row gets a fresh OID in its OID field before its values are bound, so a
				// row taken by the insert branch carries a new identifier.
				Long tempId = context.applyNewOID();
				dataTable.setLong("OID", tempId);
				
				TableArgs args = new TableArgs(dataTable, tgtColumnList);
				// With read-back each merge must run at once so the following query sees its
				// result; otherwise rows only accumulate in the batch.
				if(needLoadData){
				    manager.executeUpdate(insertPsPara, args);
				} else {
				    execPsPara.putArgs(args);
				}
				
				//数据表行值复制
				if(needLoadData){
					select = manager.executeQuery(queryPsPara, new TableArgs(dataTable, srcDiffColumnKeyList));
					select.next();//至多只有一行记录
					
					// Column types are read from the first result set only; later rows reuse the
					// cache since the query text never changes.
					if (typeCache == null) {
						typeCache = new HashMapIgnoreCase();
						ResultSetMetaData meta = select.getMetaData();
						int count = meta.getColumnCount();
						for (int i = 0; i < count; i++) {
							typeCache.put(meta.getColumnName(i + 1), Integer.valueOf(meta.getColumnType(i + 1)));	
						}
					}
					for(MetaColumn col : srcDataColumnKeyList){
						String fieldName = col.getBindingDBColumnName();
						Object val = select.getObject(fieldName);
						// Each stored value is converted from its JDBC type to the column's data
						// type and written over the row, so the DataTable ends up holding the
						// merged totals rather than the incoming amounts.
						val = manager.convert(val, col.getDataType(), (Integer) typeCache.get(fieldName));
						dataTable.setObject(col.getKey(), val);
					}
					select.close();
				}
			}
			// Without read-back the whole batch runs once after the last row.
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
		String tableName = migrationParas.getTgtDataObject().getMigrationLastPointTable().getBindingDBTableName();
		String periodColName = manager.keyWordEscape(migrationParas.getPeriodColumn().getBindingDBColumnName());
		// The OID column comes first, then the persisted group columns; this order drives the
		// using placeholders, the insert list and the row binding alike.
		ArrayList<MetaColumn> columns = new ArrayList<MetaColumn>();
		columns.add(migrationParas.getTargetMetaTable().getOIDColumn());
		for(MetaColumn column : migrationParas.getGroupColumnList()){
			if(column.isPersist()) columns.add(column);		
		}
		
		StringBuilder sbLastTime = new StringBuilder();
		sbLastTime.append("merge into ").append(tableName);
		sbLastTime.append("  tt using (select ");
		for(MetaColumn column : columns){
			if(column.isPersist()){
				sbLastTime.append("?  ").append(manager.keyWordEscape(column.getBindingDBColumnName())).append(",");
			}
		}
		sbLastTime.setLength(sbLastTime.length() - 1);
		sbLastTime.append(" from dual ");
		sbLastTime.append(")  ts on (");
		// Group columns of group type 1 are left out of the match, so rows are matched on the
		// other group columns and the time point is the value being maintained.
		for(MetaColumn column : migrationParas.getGroupColumnList()){
			if(column.getGroupType() != 1){//除了时间区间之外的分组字段
				String name = manager.keyWordEscape(column.getBindingDBColumnName());
				sbLastTime.append("tt.").append(name).append("=ts.").append(name).append(" and ");
			}
		}
		sbLastTime.setLength(sbLastTime.length()-4);//去除最后“ and ”
		sbLastTime.append(" )");
		
		sbLastTime.append(" when matched then update set ");		
		// The period value is read from ts, so the period column must be among the persisted group
		// columns bound above; a matched row changes only when its stored point is later, e.g.
		// stored 5 with incoming 3 becomes 3, while incoming 7 leaves 5, so the earliest point
		// seen is kept.
		sbLastTime.append("tt.").append(periodColName).append("=ts.").append(periodColName);
		sbLastTime.append(" where tt.").append(periodColName).append(" > ts.").append(periodColName);//原时点大于源数据时点时更新为源数据时点
		
		// An unmatched group gets a new row holding the fresh OID and its group values.
		sbLastTime.append(" when not matched then insert( ");
		for(MetaColumn column : columns){
			sbLastTime.append(manager.keyWordEscape(column.getBindingDBColumnName())).append(",");
		}
		sbLastTime.setLength(sbLastTime.length()-1);//去除最后“,”
		sbLastTime.append(")values( ");
		for(MetaColumn column : columns){
			if(column.isPersist()){
				sbLastTime.append("ts.").append(manager.keyWordEscape(column.getBindingDBColumnName())).append(",");
			}
		}
		sbLastTime.setLength(sbLastTime.length()-1);//去除最后“,”
		sbLastTime.append(")");
		
	    String sqlLastTime = sbLastTime.toString();  
	    
	    BatchPsPara execLastTime = new BatchPsPara(sqlLastTime);
	    dataTable.beforeFirst();
		// Rows are only collected here; the single batch call below runs them all.
		while(dataTable.next()){
			Long tempId = context.applyNewOID();
			dataTable.setLong("OID", tempId);
			execLastTime.putArgs(new TableArgs(dataTable, columns));
		}
		
		manager.executeUpdate(execLastTime);
	}
}
