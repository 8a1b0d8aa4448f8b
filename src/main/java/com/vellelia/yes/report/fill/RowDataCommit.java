/*
 * Writes a buffered row into the evaluation context in three ordered steps: last cell values, then
 * running and per-group totals for accumulating cells, then the queued group-total clears. Totals
 * read the values just written in step one, and clears run after this row's amounts are added.
 */
package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.fill.parser.ImplReportEvalContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 行数据提交类
 *
 */
public class RowDataCommit {

	public RowDataCommit() {}
	
	/**
	 * 提交当前输出行数据
	 * @param cache : 缓存信息
	 * @param evalContext : 环境上下文
	 * @param groupKeys : 分组key集合
	 */
	public static void commit(RowDataCache cache, ImplReportEvalContext evalContext, ArrayList<String> groupKeys) {
		// 1.单元格值与单元格键值提交
		ArrayList<String> keys = cache.cellKeys;
		ArrayList<Object> values = cache.cellValues;
		
		int count = keys.size();
		for (int n=0; n<count; n++) {
			evalContext.putCellLastValue(keys.get(n), values.get(n));
		}
		
		// 2.累积单元格数据提交
		if (groupKeys != null) {
			ArrayList<String> array = cache.lastAccuCellSet;
			count = array.size();
			for (int n=0; n<count; n++) {
				String cellKey = array.get(n);
				
				// Reads back the value committed in step one, or an earlier one if this row did
				// not set it; e.g. value 5 with total 12 stores 17.
				BigDecimal value = TypeConvertor.toBigDecimal(evalContext.getCellLastValue(cellKey));
				BigDecimal accuValue = TypeConvertor.toBigDecimal(evalContext.getCellLastAccuValue(cellKey));
				evalContext.putCellLastAccuValue(cellKey, accuValue.add(value));
				
				// 2.2 累积分组保存数据
				int subCount = groupKeys.size();
				for (int sub=0; sub<subCount; sub++) {
					String groupKey = groupKeys.get(sub);
					accuValue = TypeConvertor.toBigDecimal(evalContext.getCellLastGroupAccuValue(cellKey, groupKey));
					evalContext.putCellLastGroupAccuValue(cellKey, groupKey, accuValue.add(value));
				}
			}
		}
		
		// 3.当前行在变换组前累积的清空
		for (CellLastGroupAccuValueClearFlag clearFlag : cache.groupAccuValueClearList) {
			evalContext.clearCellLastGroupAccuValue(clearFlag.cellKey, clearFlag.groupKey);
		}
	}
}
