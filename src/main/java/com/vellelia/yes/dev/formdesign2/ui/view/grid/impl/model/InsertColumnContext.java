/*
 * Carries the arguments of one column insertion, namely the row list, column index, start position
 * and leaf count, which InsertColumnCallback reads from its public fields.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model;

import java.util.ArrayList;

/**
 * 插入列的上下文数据
 */
final class InsertColumnContext
{
	/**
	 * 所有的行
	 */
	public ArrayList<DesignGridItemRow> rows = null;

	/**
	 * 列索引
	 */
	public int columnIndex = -1;

	/**
	 * 行的起始位置
	 */
	public int fromIndex = -1;

	/**
	 * 叶子节点数量
	 */
	public int leafCount = -1;

	private DesignGridItemModel model = null;

	public InsertColumnContext(DesignGridItemModel model,
		ArrayList rows, int colIndex, int fromIndex, int leafCount)
	{
		this.model = model;
		// The list reference itself is stored, so the callback works on the caller's rows.
		this.rows = rows;		
		this.columnIndex = colIndex;
		this.fromIndex = fromIndex;
		this.leafCount = leafCount;
	}
}
