/*
 * Collects the top-level columns of a grid header in insertion order, and each column may carry
 * its own child columns. Both public addColumn overloads build a UIGridColumnStruct and pass it to
 * one private method, which creates the list on first use.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.struct;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格列结构信息
 *
 */
public class UIGridColumnStructInfo {
	
	/**
	 * 列信息
	 */
	private List<UIGridColumnStruct> columns;
	
	public List<UIGridColumnStruct> getColumns() {
		return columns;
	}

	public void setColumns(List<UIGridColumnStruct> columns) {
		this.columns = columns;
	}

	/**
	 * The list is created lazily, so getColumns returns null until a column is added; columns keep
	 * insertion order.
	 */
	public void addColumn(String columnKey, String columnCaption, List<UIGridColumnStruct> subColumns) {
		addColumn(new UIGridColumnStruct(columnKey, columnCaption, subColumns));
	}

	public void addColumn(String columnKey, String gridColumnKey, String columnCaption, String formulaCaption,
			List<UIGridColumnStruct> subColumns) {
		addColumn(new UIGridColumnStruct(columnKey, gridColumnKey, columnCaption, formulaCaption, subColumns));
	}

	private void addColumn(UIGridColumnStruct column) {
		// A list given to setColumns is appended to directly; setting null makes the next add
		// start a fresh list.
		if (columns == null) {
			columns = new ArrayList<UIGridColumnStruct>();
		}
		columns.add(column);
	}

}
