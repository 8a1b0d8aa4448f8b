/*
 * Applies the changed rows of a business DataTable to the materialized-query data held in an
 * MQData. For each MQTableStruct registered for the business table key, classifyRows sorts rows
 * into insert, delete and update lists using row state and the where expression. loadMissingRows
 * then pulls the affected MQ rows from the database into MQData. After that, inserts,
 * reconciliation of removed rows and updates are applied in that order. Every value is written
 * through fillRowValues, which shares one static parser across all calls.
 */
package com.vellelia.yes.mid.materializedquery;

import com.vellelia.yes.mid.dbcache.datatable.DataTableExUtil;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

public class MQGenData {
	
	/**
	 * Does nothing when no table structs are registered for bizTableKey, whether the list is null
	 * or empty.
	 */
	public static void genMQData(IDBManager dbManager,MQData mqData,DataTable bizData,String bizTableKey) throws Throwable {
		List<MQTableStruct> tableStructs = MaterializedQueryStruct.getMQTableStructs(bizTableKey);
		if(tableStructs==null) {
			return;
		}
		if(tableStructs.size()==0) {
			return;
		}
		for(MQTableStruct tableStruct:tableStructs) {
			processTableStruct(dbManager, mqData, bizData, bizTableKey,tableStruct);
		}		
	}
	
	/**
	 * The order matters. Classification decides which rows must be loaded, and the apply steps
	 * filter mqData.data, so they can only see rows that loadMissingRows has already merged in.
	 */
	private static void processTableStruct(IDBManager dbManager,MQData mqData,DataTable bizData,String bizTableKey,MQTableStruct tableStruct) throws Throwable {
		int rowC = bizData.size();
		if(rowC==0) {
			return;
		}
		List<Integer> insertRows = new ArrayList<Integer>(rowC);
		List<Integer> deleteRows = new ArrayList<Integer>(rowC);
		List<Integer> updateRows = new ArrayList<Integer>(rowC);	
		
		classifyRows(bizData,tableStruct,insertRows,deleteRows,updateRows);
		loadMissingRows(dbManager,mqData,bizData,tableStruct,insertRows, deleteRows, updateRows);		
		if(insertRows.size()>0) {
			insertNewRows(dbManager,mqData,bizData, tableStruct,insertRows);
		}
		if(deleteRows.size()>0) {
			reconcileRows(mqData,bizData, tableStruct,deleteRows);
		}
		if(updateRows.size()>0) {
			updateExistingRows(mqData,bizData, tableStruct,updateRows);
		}
	}
	
	/**
	 * Looks up MQ rows by the business row's original OID, matched against the query column at
	 * oidIndex. Each hit is marked for update before its mapped columns are overwritten with
	 * current business values.
	 */
	private static void updateExistingRows(MQData mqData,DataTable bizData,MQTableStruct tableStruct,List<Integer> updateRows) throws Throwable {
		String oidKey = tableStruct.query.columnNames[tableStruct.oidIndex];
		int metaOidIndex = bizData.getMetaData().findColumnIndexByKey("OID");
		for(int bizRowIndex:updateRows) {
			Long oid = (Long)bizData.getOriginalObject(bizRowIndex, metaOidIndex);
			int[] fIndexs = mqData.data.fastFilter(oidKey, oid);
			for(Integer rowIndex:fIndexs) {
				Row row = mqData.data.getRowByIndex(rowIndex);
				DataTableExUtil.prepareUpdate(row);
				fillRowValues(bizData,tableStruct,bizRowIndex,row.getDataList());
			}
		}
	}
	
	/**
	 * Handles business rows that leave the query. An MQ row is deleted when every key column holds
	 * 0L. Otherwise, each column with a non-null default from getRowValues is reset to that
	 * default. Afterwards, when join columns exist, only the first MQ row is kept for each
	 * distinct old join value.
	 */
	private static void reconcileRows(MQData mqData,DataTable bizData,MQTableStruct tableStruct,List<Integer> deleteRows) throws Throwable {
		String oidKey = tableStruct.query.columnNames[tableStruct.oidIndex];
		int metaOidIndex = bizData.getMetaData().findColumnIndexByKey("OID");
		for(int bizRowIndex:deleteRows) {
			Long oid = (Long)bizData.getOriginalObject(bizRowIndex, metaOidIndex);
			int[] fIndexs = mqData.data.fastFilter(oidKey, oid);
			for(Integer rowIndex:fIndexs) {
				Row row = mqData.data.getRowByIndex(rowIndex);
				Object[] values = row.getDataList();
				boolean delRow = true;
				int[] keyIndex = tableStruct.getKeyIndexes();
				for(int kIndex:keyIndex) {
					// Uses Long equality, so a key value that is an Integer 0 does not count as
					// zero, and a null key value throws.
					if(!values[kIndex].equals(0L)) {
						delRow = false;
						break;
					}
				}
				if(delRow) {
					mqData.data.delete(rowIndex);
				} else {
					// TODO 筛选
					Object[] defValues = tableStruct.getRowValues();
					int len = defValues.length;
					for(int i=0;i<len;i++) {
						if(defValues[i]!=null) {
							values[i]=defValues[i];
						}
					}
				}
			}
		}
		String[] joinLeftKey = tableStruct.getJoinLeftColumns();
		if(joinLeftKey==null) {
			return;
		}
		DataTable subData = DataTableExUtil.subDataTable(bizData, deleteRows);
		Object[][] oldJoinValues = subData.fastDistinctValues(joinLeftKey);
		String[] joinRightKey = tableStruct.getJoinRightColumns();
		for(Object[] jValues:oldJoinValues) {
			int[] rowIndexs = mqData.data.fastFilter(joinRightKey, jValues);
			int rowC = rowIndexs.length;
			// Starts at 1, so the first matching row survives and any duplicates for the same join
			// value are removed.
			for(int rowIndex=1;rowIndex<rowC;rowIndex++) {
				mqData.data.delete(rowIndexs[rowIndex]);
			}
		}
		// TODO 这里是否需要删除mqData执行函数
	}
	
	/**
	 * Without join columns, each inserted business row gets a fresh OID and a default row, which
	 * is then filled. With join columns, inserted rows are grouped by their distinct left-join
	 * values and matched to MQ rows by the right-join columns. If one business row matches, the MQ
	 * row is updated in place. If three match, two new OIDs are allocated and copyRow returns
	 * three rows to fill. A join value with no matching MQ row writes nothing.
	 */
	private static void insertNewRows(IDBManager dbManager,MQData mqData,DataTable bizData,MQTableStruct tableStruct,List<Integer> insertRows) throws Throwable {
		String[] joinLeftKey = tableStruct.getJoinLeftColumns();
		if(joinLeftKey.length==0) {
			for(int bizRowIndex:insertRows) {
				DefaultContextWithDBM context = new DefaultContextWithDBM(dbManager);
				Long oid = context.applyNewOID();
				Object[] values = mqData.newRow(tableStruct.query, oid);
				fillRowValues(bizData, tableStruct, bizRowIndex, values);
			}
		} else {
			DataTable subData = DataTableExUtil.subDataTable(bizData, insertRows);
			Object[][] bizDistinctValues = subData.fastDistinctValues(joinLeftKey);
			
			String[] joinRightKey = tableStruct.getJoinRightColumns();
			for(Object[] keyValues:bizDistinctValues) {
				int[] mqCount = mqData.data.fastFilter(joinRightKey, keyValues);
				int[] bizCount = subData.fastFilter(joinLeftKey, keyValues);			
				for(int rowIndex:mqCount) {
					if(bizCount.length==1) {
						// 更新
						Row mqRow = mqData.data.getRowByIndex(rowIndex);
						DataTableExUtil.prepareUpdate(mqRow);
						fillRowValues(bizData, tableStruct, bizCount[0], mqRow.getDataList());
					} else {
						// 插入
						DefaultContextWithDBM context = new DefaultContextWithDBM(dbManager);
						Long[] oids = context.applyNewOID(bizCount.length-1);
						
						// Marked for update because copyRow reuses this row's array as the first
						// target, so the row is overwritten too.
						DataTableExUtil.prepareUpdate(mqData.data.getRowByIndex(rowIndex));
						Object[][] newRows = mqData.copyRow(rowIndex,bizCount.length,oids);
						int rowC = bizCount.length;
						for(int i=0;i<rowC;i++) {
							fillRowValues(bizData,tableStruct,bizCount[i],newRows[i]);
						}
					}
				}
			}
		}

		
	}
	
	/**
	 * Static and shared by every fillRowValues call.
	 */
	private static DataTableParse parser = new DataTableParse();
	
	/**
	 * Fills values from three optional groups of parallel name and index lists. Field and literal
	 * names read the business row's current column value, and calc strings are evaluated against a
	 * context bound to that row. A later group overwrites an earlier one when both target the same
	 * index.
	 */
	private static void fillRowValues(DataTable bizData,MQTableStruct tableStruct,int bizRowIndex,Object[] values) throws Throwable {
		// TODO 需要处理空字符串问题
		if(tableStruct.fieldNames!=null) {
			int len = tableStruct.fieldNames.size();
			for(int i=0;i<len;i++) {
				// TODO 需要区别一下空值
				String colName = tableStruct.fieldNames.get(i);
				Object colValue = bizData.getObject(bizRowIndex, colName);
				int colIndex = tableStruct.fieldIndexes.get(i);
				values[colIndex] = colValue;
			}
		}
		if(tableStruct.calcNames!=null) {
			DataTableEvalContext evalContext = new DataTableEvalContext(bizData, bizRowIndex);
			int len = tableStruct.calcNames.size();
			for(int i=0;i<len;i++) {
				// TODO 需要区别一下空值
				String calcSql = tableStruct.calcNames.get(i);
				Object colValue = parser.eval(calcSql, evalContext);
				int colIndex = tableStruct.calcIndexes.get(i);
				values[colIndex] = colValue;
			}			
		}
		if(tableStruct.literalNames!=null) {
			int len = tableStruct.literalNames.size();
			for(int i=0;i<len;i++) {
				// TODO 需要区别一下空值
				String colName = tableStruct.literalNames.get(i);
				Object colValue = bizData.getObject(bizRowIndex, colName);
				int colIndex = tableStruct.literalIndexes.get(i);
				values[colIndex] = colValue;
			}			
		}
	}
	
	/**
	 * Loads MQ rows that are not yet in memory. Inserted rows are loaded only when join conditions
	 * exist, using their distinct left-join values. Deleted and updated rows are loaded by OID. A
	 * row is skipped if its SOID is already recorded. When a row's OID equals its SOID, the SOID
	 * is recorded so later rows sharing it are skipped.
	 */
	private static void loadMissingRows(IDBManager dbManager,MQData mqData,DataTable bizData,MQTableStruct tableStruct,List<Integer> insertRows,List<Integer> deleteRows,List<Integer> updateRows) throws Throwable {
		int oidKey = bizData.getMetaData().findColumnIndexByKey("OID");
		int soidKey = bizData.getMetaData().findColumnIndexByKey("SOID");
		if(insertRows.size()>0) {
			if(tableStruct.joinAndConditions!=null) {
				List<Integer> joinRows = new ArrayList<Integer>(insertRows.size());
				for(Integer rowIndex:insertRows) {
					Long soid = bizData.getLong(rowIndex, soidKey);
					if(mqData.hasLoadSOID(soid)) {
						continue;
					}
					Long oid = bizData.getLong(rowIndex, oidKey);
					if(oid.equals(soid)) {
						mqData.appendLoadSOID(soid);
					}
					joinRows.add(rowIndex);
				}
				if(joinRows.size()>0) {
					DataTable subData = DataTableExUtil.subDataTable(bizData, joinRows);
					Object[][] joinColValues = subData.fastDistinctValues(tableStruct.getJoinLeftColumns());
					// The SQL is built for as many join-value tuples as there are, and flattenRows
					// supplies the parameters in the same row-by-row order.
					String sql = tableStruct.buildLoadSql(joinColValues.length);
					Object[] params = flattenRows(joinColValues);
					DataTable mqDataTable = dbManager.execPrepareQuery(sql, params);
					mqData.apppendData(mqDataTable);
				}
			}
		}
		if(deleteRows.size()>0 || updateRows.size()>0) {
			List<Long> oids = new ArrayList<Long>(deleteRows.size()+updateRows.size());
			for(Integer rowIndex:deleteRows) {
				Long soid = bizData.getLong(rowIndex, soidKey);
				if(mqData.hasLoadSOID(soid)) {
					continue;
				}
				Long oid = bizData.getLong(rowIndex, oidKey);
				if(oid.equals(soid)) {
					mqData.appendLoadSOID(soid);
				}
				oids.add(oid);
			}
			for(Integer rowIndex:updateRows) {
				Long soid = bizData.getLong(rowIndex, soidKey);
				if(mqData.hasLoadSOID(soid)) {
					continue;
				}
				Long oid = bizData.getLong(rowIndex, oidKey);
				if(oid.equals(soid)) {
					mqData.appendLoadSOID(soid);
				}
				oids.add(oid);
			}
			if(oids.size()>0) {
				String sql = tableStruct.buildLoadByOidSql(oids.size());
				DataTable mqDataTable = dbManager.execPrepareQuery(sql, oids.toArray());
				mqData.apppendData(mqDataTable);
			}
		}
	}
	
	/**
	 * Lays tuples out row-major, so [a,b] and [c,d] become [a,b,c,d]. The width comes from
	 * values[0], so at least one row is required.
	 */
	private static Object[] flattenRows(Object[][] values) {
		int rowCount = values.length;
		int colCount = values[0].length;
		Object[] rst = new Object[rowCount*colCount];
		for(int i=0;i<rowCount;i++) {
			System.arraycopy(values[i], 0, rst, colCount*i, colCount);
		}
		return rst;
	}

	/**
	 * Rows in state 1 are inserted when they match with the flag false. State 3 rows are deleted
	 * when they match with the flag true. For state 2, both matches are compared: true fails and
	 * false passes means insert, true passes and false fails means delete, and both pass means
	 * update. Any other state, or a state 2 row where neither match passes, is ignored.
	 */
	private static void classifyRows(DataTable bizData,MQTableStruct tableStruct,List<Integer> insertRows,List<Integer> deleteRows,List<Integer> updateRows) throws Throwable {
		
		WhereExpression where = tableStruct.whereExpression;
		
		int rowC = bizData.size();
		for(int rowIndex=0;rowIndex<rowC;rowIndex++) {
			int state = bizData.getState(rowIndex);
			switch(state) {
			case 1: {
				if(where!=null && !where.matches(bizData, rowIndex, false)) {
					break;
				}
				insertRows.add(rowIndex);
				break;
			}
			case 2: {
				boolean oldMatches = where==null || where.matches(bizData, rowIndex, true);
				boolean newMatches = where==null || where.matches(bizData, rowIndex, false);
				if(!oldMatches && newMatches) {
					insertRows.add(rowIndex);
				} else if(oldMatches && !newMatches) {
					deleteRows.add(rowIndex);
				} else if(oldMatches && newMatches) {
					updateRows.add(rowIndex);
				}
				break;
			}
			case 3: {
				if(where!=null && !where.matches(bizData, rowIndex, true)) {
					break;
				}
				deleteRows.add(rowIndex);
				break;
			}
			}
		}
	}
}
