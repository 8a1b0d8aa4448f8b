/*
 * Holds the source bookmarks of one group of source rows sharing the same primary key values, and
 * passes cell reads and writes back to its ExpandDataModel. initPrimaryKeyInfo selects the group
 * and empties the list. reloadSourceBkmk then refills it from the source table, or addSourceBkmk
 * adds rows one at a time.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.model;

import com.vellelia.yes.mid.cmd.richdocument.expand.model.multikey.TableMultiKeyInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;

public class ExpandRowModel {
	/**
	 * 当前行所对应的来源表的行
	 * 不是唯一
	 */
	private TableMultiKeyInfo primaryKeyInfo = null;
	/**
	 * Kept in insertion order without duplicates; the order decides which row findSourceBookmark
	 * and getValue see first.
	 */
	private ArrayList<Integer> sourceBookmarks = null;
	
	private ExpandDataModel dataModel;
	
	public ExpandRowModel(ExpandDataModel dataModel){
		this.sourceBookmarks = new ArrayList<>();
		
		this.dataModel = dataModel;
	}
	
	public void initPrimaryKeyInfo(TableMultiKeyInfo primaryKeyInfo) {
		this.primaryKeyInfo = primaryKeyInfo;
		/**
		 * 如果 来源表行变化（即根据主属性能找到的新的行），新的行相关行（同样主键列值的行）要清空，重新set
		 */
		this.sourceBookmarks.clear();
	}
	
	public TableMultiKeyInfo getPrimaryKeyInfo() {
		return this.primaryKeyInfo;
	}
	
	/**
	 * initPrimaryKeyInfo must have set primaryKeyInfo first; the refilled list follows
	 * fastFilter's row order.
	 */
	public void reloadSourceBkmk() throws Throwable {
		this.sourceBookmarks.clear();
		
		/**
		 * 用主键字段去找来源表中具有相同主键值的行
		 */
		String[] keys = this.primaryKeyInfo.getMultiKeysArray();
		Object[] values = this.primaryKeyInfo.getMultiValuesArray();
		
		DataTable sourceTable = this.dataModel.getSourceDataTable();
		int[] rows = sourceTable.fastFilter(keys, values);
		
		for (int row : rows) {
			int bk = sourceTable.getBookmark(row);
			this.sourceBookmarks.add(bk);
		}
	}
	
	public void addSourceBkmk(int sourceBkmk) {
		if (!this.sourceBookmarks.contains(sourceBkmk)) {
			this.sourceBookmarks.add(sourceBkmk);
		}
	}
	
	/**
	 * Returns a new array, so later changes to the list do not show in it.
	 */
	public Integer[] getSourceBkmks() {
		return this.sourceBookmarks.toArray(new Integer[0]);
	}
	
	/**
	 * columnKey，来源表的列key
	 * 
	 * @param columnKey
	 * @param value
	 * @throws Throwable
	 */
	public void setCellValue(String columnKey, Object value) throws Throwable {
		this.dataModel.setValue(columnKey, value);
	}
	
	public void setCellValueToTable(String columnKey, Object value) throws Throwable {
		this.dataModel.setValueToTable(columnKey, value);
	}
	
	public void setCellValue(String columnKey, TableMultiKeyInfo primaryKeyInfo, Object value) throws Throwable {
		this.dataModel.setValue(columnKey, primaryKeyInfo, value, true);
	}
	
	public Object getCellValue(String columnKey, Object value) throws Throwable {
		return this.dataModel.getValue(columnKey, value);
	}
	
	public Object getCellValue(String columnKey, TableMultiKeyInfo crossKeyInfo, Object value) throws Throwable {
		return this.dataModel.getValue(columnKey, crossKeyInfo, value);
	}
}
