/*
 * Merges a data object's incremental rows into its new table, one batch at a time. merge keeps
 * calling loadData until it returns null or an empty table, or sets the stop flag, and hands each
 * batch to mergeBatch. mergeBatch gets row indices from mergeData, deletes every batch row from
 * the incremental table by its column 0 value, then tries an update for each row. Rows whose
 * update does not hit exactly one row are inserted together in one batched statement.
 * MigrationStruct supplies all SQL text and column mappings.
 */
package com.vellelia.yes.mid.migration.process.merge;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.io.migration.process.merge.ErpMigrationDataProcess;
import com.vellelia.yes.mid.migration.period.DataTableBatchPsPara;
import com.vellelia.yes.mid.migration.period.MigrationStruct;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class ErpMigrationMerge implements IMigrationMerge{
	ErpMigrationDataProcess dataProcess = null;

	public ErpMigrationMerge() {
		dataProcess = new ErpMigrationDataProcess();
	}
	
	@Override
    public void merge(DefaultContext context, String newDataObject) throws Throwable {
		// The same postArgs array is passed to endActive, so the start and end of the action carry
		// the same label.
		Object[] postArgs = new Object[] { "merge _Incr Into _new ", newDataObject };
		int key = Performance.startAction(postArgs);
		
		MigrationStruct ms = MigrationStruct.get(newDataObject);
		
		RefObject<Boolean> stopFlag = new RefObject<Boolean>(false);
		DataTable dt = this.dataProcess.loadData(context, ms, stopFlag);
		while(dt != null && !dt.isEmpty()) {
			//执行合并
			mergeBatch(context, ms, dt);

			// The flag is checked after mergeBatch, so the batch returned together with the stop
			// flag is still merged.
			if (stopFlag.getValue()) {
				break;
			}
	
			//取下一个批次
			dt = this.dataProcess.loadData(context, ms, stopFlag);
		}
		
		Performance.endActive(key, postArgs);
	}
	
	private void mergeBatch(DefaultContext context, MigrationStruct ms, DataTable dt) throws Throwable {
		//合并数据
		int[] rows = this.dataProcess.mergeData(context, ms, dt);
		
		//删除检测到的变化数据
		deleteIncr(context, ms, dt);
		
		//先尝试更新，再插入
		List<Integer> toInsert = new ArrayList<Integer>();
		
		for(int i : rows) {
			boolean ret = mergeRow(context, ms, dt, i);
			// An update count of 0, meaning no matching row in the new table yet, sends the row to
			// the insert list.
			if (ret == false) {//尝试更新结果不成功，准备插入
				toInsert.add(i);
			}
		}
		insertRows(context, ms, dt, toInsert);
	}
	
	private boolean mergeRow(DefaultContext context, MigrationStruct ms, DataTable dt, int row) throws Throwable {
		//执行UpdateNewSql
		RefObject<int[]> outCols = new RefObject<int[]>(null);
		String sql = ms.getUpateNewSqlFromIncr(outCols);
		int[] cols = outCols.getValue();

		int pn = cols.length;
		ArrayList<Object> pa = new ArrayList<>(pn);
		for(int i = 0; i < pn; ++i) {
			pa.add(dt.getObject(row, cols[i]));
		}
		int ret = context.getDBManager().execPrepareUpdate(sql, pa);
		// Exactly one affected row counts as merged; 0 or 2 both return false.
		return ret == 1;
	}
	
	private void insertRows(DefaultContext context, MigrationStruct ms, DataTable dt, List<Integer> rows) throws Throwable {
		// If every row was updated, no insert statement is built.
		if (rows.size() == 0) {
			return;
		}

		// For example, the list [2, 5] becomes the int array {2, 5} of row indices for the batch
		// parameter.
		int[] nrows = ArrayUtils.toPrimitive(rows.toArray(new Integer[rows.size()]));
		//批量一次执行
		RefObject<Integer> dirtyColumn = new RefObject<Integer>(0);
		
		String sql = ms.getInsertNewSql(dirtyColumn);
		
		DataTableBatchPsPara ps = new DataTableBatchPsPara(sql, dt, nrows, dirtyColumn.getValue());
		
		context.getDBManager().executeUpdate(ps);
	}
	 
	private void deleteIncr(DefaultContext context, MigrationStruct ms, DataTable dt) throws Throwable {
		//取被自动合并的OID
		int pos = 0;
		int size = dt.size();
		Object[] para = new Object[size];
		
		for(int i = 0; i < size; i++) {
			// Every row of the batch is read here, not only the indices returned by mergeData;
			// column 0 holds the id.
			para[i] = dt.getLong(i, pos);
		}
		String sql = ms.getDeleteIncrSql(para.length);
		context.getDBManager().execPrepareUpdate(sql, para);		
	}
}
