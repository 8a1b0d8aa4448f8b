/*
 * Turns incremental migration rows into per-group totals. loadData fetches at most 1000 rows of
 * the incremental SQL, windowed on GroupId, and reports through the RefObject whether another
 * batch may follow. mergeData then adds the incremental sum columns of each group into one kept
 * row and returns the indexes of those rows, with sumValues doing the BigDecimal or Integer
 * addition. calLastPeriod separately collapses rows that share a GroupId in a table, leaving one
 * row per group.
 */
package com.vellelia.yes.mid.io.migration.process.merge;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.meta.datamigration.calculate.MigrationDatabjectParas;
import com.vellelia.yes.mid.migration.period.MigrationStruct;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

import org.apache.commons.lang3.ArrayUtils;

public class ErpMigrationDataProcess {
	
	public DataTable loadData(DefaultContext _context, MigrationStruct migrationCalculateObject, RefObject<Boolean> hasMoreData) throws Throwable {
		
		DataTable sourceData = null;
		String sql = migrationCalculateObject.getLoadIncrSql();
		IDBManager dbmangement = _context.getDBManager();
		// Offset 0 and size 1000 select the first window of rows, and the same 1000 is the
		// threshold tested below.
		PrepareSQL oPrepareSQL = dbmangement.getLimitString(sql, "GroupId", true, 0, 1000);
		sourceData = dbmangement.execPrepareQuery(oPrepareSQL.getSQL(), oPrepareSQL.getPrepareValues());
		// A full batch of exactly 1000 rows reports more data even when none remains, so a
		// following load may come back empty; fewer rows, or a null table, report none.
		if (sourceData == null || sourceData.size() < 1000 ) {
			hasMoreData.setValue(false);
		} else {
			hasMoreData.setValue(true);
		}
		
		return sourceData;
	}

	public int[] mergeData(DefaultContext _context, MigrationStruct migrationCalculateObject, DataTable sourceData) throws Throwable {
		int length = sourceData.size();
		if (length == 0) {
			return ArrayUtils.EMPTY_INT_ARRAY;
		} 
		if (length == 1) {
			return new int[]{0};
		}
		int pos;
		String[] groupColumnNames = migrationCalculateObject.getPeriodAndGroupIDColumnNames();
		// Each distinct combination of period and group ID values is one group, and the result
		// holds one index per combination, in the order these distinct rows are returned.
		Object[][] uniqueValueRows = sourceData.fastDistinctValues(groupColumnNames);
		int[] result = new int[uniqueValueRows.length];
		for (int i = 0, n = result.length; i < n; i++) {
			int[] filterRowIDs = sourceData.fastFilter(groupColumnNames, uniqueValueRows[i]);
			// The first row fastFilter returns is kept and every other row's incremental columns
			// are added into it in place; the other rows are left unchanged, so only the returned
			// indexes hold totals. Example: group rows 2, 5 and 9 with values 4, 1 and 3 leave row
			// 2 holding 8 and put 2 in the result.
			result[i] = filterRowIDs[0];
			Object oldObj, addObj, finalObj;
			for (int r = 1, m = filterRowIDs.length; r < m; r++) {
				pos = filterRowIDs[r];
				//按组汇总增量列
				for (int incrColIndex : migrationCalculateObject.getIncrSumColumnIndexes()) {
					oldObj = sourceData.getObject(filterRowIDs[0], incrColIndex);
					addObj = sourceData.getObject(pos, incrColIndex);
					finalObj = sumValues(oldObj, addObj);
					sourceData.setObject(filterRowIDs[0], incrColIndex, finalObj);
				}
			}
		}
		return result;
	}
	
	private static Object sumValues(Object oldObj, Object addObj) {
		if (oldObj == null || addObj == null) {
			throw new RuntimeException("目前余额表的数据不支持nulls，请联系开发人员，谢谢。");
		}
		
		Object finalObj;
		// BigDecimal wins if either side is one, so Integer 2 plus BigDecimal 1.5 gives BigDecimal
		// 3.5; Integer is used only when neither is BigDecimal, and a pair such as two Longs
		// throws.
		if (oldObj instanceof BigDecimal || addObj instanceof BigDecimal) {
			BigDecimal old = TypeConvertor.toBigDecimal(oldObj);
			BigDecimal add = TypeConvertor.toBigDecimal(addObj);
			finalObj = old.add(add);
		} else if (oldObj instanceof Integer || addObj instanceof Integer) {
			int old = TypeConvertor.toInteger(oldObj);
			int add = TypeConvertor.toInteger(addObj);
			finalObj = Integer.valueOf(old + add);
		} else {
			throw new RuntimeException(
					"目前余额表的数据只支持BigDecimal和Integer，而现在的类型为" + oldObj.getClass().getName() + "和"
							+ addObj.getClass().getName() + "，请联系开发人员，谢谢。");
		}
		
		return finalObj;
	}

	/**
	 * 按组别ID合并相邻行，每组保留周期较小的值
	 * @param sourceDT
	 * @param oPeriodParas
	 * @throws Throwable
	 */
	public void calLastPeriod(DataTable sourceDT, MigrationDatabjectParas oPeriodParas) throws Throwable {
		if (null == sourceDT || sourceDT.isEmpty()) {
			return;
		}
		//按组别ID排序表
		sourceDT.setSort(new SortCriteria[]{ new SortCriteria("GroupId", true) });
		sourceDT.sort();
		
		// The scan starts at the last row and moves backward, comparing each row with the one
		// before it; gidCur holds the group of the row at pos.
		sourceDT.last();	
		Long gidCur = sourceDT.getLong("GroupId");
		Long gidPre = null;
		int pos = 0;
		boolean isFirst = true;
		String periodColumnKey = oPeriodParas.getPeriodColumn().getKey();
		while (true) {
			pos = sourceDT.getPos();
			gidCur = (isFirst) ? gidCur: gidPre;
			isFirst = false;
			if (sourceDT.previous()) {
				gidPre = sourceDT.getLong("GroupId");
				// Example: groups 7 and 7 with periods 5 and 3. At the last row the previous row
				// holds 5, which compares greater, so it takes 3 and the last row is deleted.
				if (gidPre.compareTo(gidCur) == 0) {
					//周期第一个过度的，周期一定要更加小
					if ( sourceDT.getMetaData().getColumnInfo( periodColumnKey).getDataTypeAction()
							.compare( sourceDT.getObject( periodColumnKey), sourceDT.getObject(pos, periodColumnKey)) > 0) {
						sourceDT.setObject(periodColumnKey, sourceDT.getObject(pos, periodColumnKey));
					}
					// Deleting the later row keeps the earlier one, which now carries the smaller
					// period; the next pass takes pos from the cursor again instead of reusing the
					// deleted index.
					sourceDT.delete(pos);
					isFirst = true;
					continue;
				}
			} else {
				break;
			}
		}
	}
	
	
}
