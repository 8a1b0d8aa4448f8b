/*
 * Buffers one output row before it is written back: cell values, cells whose values feed running
 * totals, and pending group-total clears, which RowDataCommit.commit later applies in one pass.
 */
package com.vellelia.yes.report.fill;

import java.util.ArrayList;

/** 
 * 行数据清单类
 * 把每行的对应当行的单元格值按队列放到一个List结构，最后一次性写回
 *
 */

public class RowDataCache {
	/**
	 * Parallel lists: entry n of cellKeys belongs with entry n of cellValues, so both should grow
	 * only through addCell.
	 */
	public ArrayList<String> cellKeys = new ArrayList<String>();
	public ArrayList<Object> cellValues = new ArrayList<Object>();
	/**
	 * Duplicates are kept, so a key added twice is accumulated twice at commit.
	 */
	public ArrayList<String> lastAccuCellSet = new ArrayList<String>();
	public ArrayList<CellLastGroupAccuValueClearFlag> groupAccuValueClearList = new ArrayList<CellLastGroupAccuValueClearFlag>();
	
	public RowDataCache() {}
	
	/**
	 * 添加一单元格key与value到缓存
	 * @param cellKey
	 * @param value
	 */
	public void addCell(String cellKey, Object value) {
		this.cellKeys.add(cellKey);
		this.cellValues.add(value);
	}
	
	/**
	 * 添加一个需进行累积的单元格
	 * @param cellKey
	 */
	public void addLastAccuCell(String cellKey) {
		this.lastAccuCellSet.add(cellKey);
	}
	
	/**
	 * 添加一清组累积值的标记
	 * @param cellKey
	 * @param groupKey
	 */
	public void addLastGroupAccuValueClearFlag(String cellKey, String groupKey) {
		CellLastGroupAccuValueClearFlag flag = new CellLastGroupAccuValueClearFlag();
		flag.cellKey = cellKey;
		flag.groupKey = groupKey;
		this.groupAccuValueClearList.add(flag);
	}
	
	/**
	 * 回滚清组标记，将所有清组累积值的标记从集合中删除，不进行清组操作
	 */
	public void rollbackLastGroupAccuValueClearFlag() {
		// Only the clear flags are dropped; queued cell values and accumulating cells remain.
		this.groupAccuValueClearList.clear();
	}
}
