/*
 * Models one node of a header column tree built from column configs. Each node can carry cross
 * items, the expansion values inherited from its ancestors plus its own. These items suffix its
 * database column key and detail cell key, and they replace its caption when the column expands.
 * Children receive the parent's items when they are added, so a parent's own item must be set
 * before its children are built. Tree helpers count leaves and depth, and the row, col and span
 * fields hold a header grid position assigned by the caller.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.column;

import com.vellelia.yes.mid.cmd.richdocument.expand.column.meta.IColumnConfig;
import com.vellelia.yes.mid.cmd.richdocument.expand.item.ExpandItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class ExpandColumn {

	private ExpandColumn parentColumn = null;
	private List<ExpandItem> crossItems = null;
	private List<ExpandColumn> childColumns = null;
	private String sourceDBColumnKey = null;// 来源表格的字段Key
	private String defaultFormulaValue = null;

	private Object sourceColumnMeta = null;
	private String sourceColumnKey = null;// 列元数据上的Key

	private String caption = null;

	private boolean columnExpand = false;

	public ExpandColumn() {

	}

	public ExpandColumn(IColumnConfig<?> columnMeta) {
		this.sourceColumnKey = columnMeta.getKey();
		this.caption = columnMeta.getCaption();
		this.columnExpand = columnMeta.isColumnExpand();
		this.sourceColumnMeta = columnMeta.getMeta();
	}

	public String getSourceColumnKey() {
		return sourceColumnKey;
	}

	private String detailCellKey = null;

	/**
	 * 获取详细单元格的key
	 */
	public String getDetailCellKey() {
		if (this.detailCellKey != null) {
			return detailCellKey;
		}
		// Item values are appended in list order, ancestors first; e.g. source key "Amount" with
		// items valued 2023 and "A" gives "Amount_2023_A".
		String key = sourceDetailCellKey;
		if (this.isExpandItem()) {
			for (ExpandItem item : crossItems) {
				key += "_" + item.getValue();
			}
		}
		return key;
	}

	private String dbColumnKey = null;

	/**
	 * 获取数据库字段名
	 * 
	 * @return
	 */
	public String getDBColumnKey() {
		if (this.dbColumnKey != null) {
			return dbColumnKey;
		}
		// Builds the key the same way as getDetailCellKey, but starts from the source database
		// column key.
		String columnKey = this.sourceDBColumnKey;
		if (this.isExpandItem()) {
			for (ExpandItem item : crossItems) {
				columnKey += "_" + item.getValue();
			}
		}
		return columnKey;
	}

	public String getSourceDBColumneKey() {
		return sourceDBColumnKey;
	}

	public void setSourceDBColumnKey(String sourceDBColumnKey) {
		this.sourceDBColumnKey = sourceDBColumnKey;
	}

	public void setDefaultFormulaValue(String defaultFormulaValue) {
		this.defaultFormulaValue = defaultFormulaValue;
	}

	public String getDefaultFormulaValue() {
		return defaultFormulaValue;
	}

	public String getCaption() {
		// The last cross item is this column's own item, so only expanding columns take their
		// caption from it. A plain child under an expanded parent inherits items but keeps its
		// configured caption.
		if (isExpandItem() && columnExpand) {
			ExpandItem item = crossItems.get(crossItems.size() - 1);
			if (item.getCaption() == null)
				return TypeConvertor.toString(item.getValue());
			else
				return item.getCaption();
		}
		return caption;
	}

	public Object getSourceColumnMeta() {
		return sourceColumnMeta;
	}

	private String sourceDetailCellKey = null;// 来源表格单元格field.Key

	public void setSourceDetailCellKey(String sourceDetailCellKey) {
		this.sourceDetailCellKey = sourceDetailCellKey;
	}

	public String getSourceDetailCellKey() {
		return sourceDetailCellKey;
	}

	/**
	 * 添加扩展项
	 * 
	 * @param curExpandItem
	 */
	public void setCurExpandItem(ExpandItem curExpandItem) {
		if (curExpandItem != null) {
			ensureCrossItems().add(curExpandItem);
			// The key is read after the item is added, so it already ends with this item's own
			// suffix; the source DB column key must be set before this call.
			curExpandItem.setExpandColumnKey(this.getDBColumnKey());
		}
	}

	/**
	 * 获取交叉节点
	 * 
	 * @return
	 */
	public List<ExpandItem> getCrossItems() {
		return crossItems;
	}

	/**
	 * 是否存在扩展项
	 * 
	 * @return
	 */
	public boolean isExpandItem() {
		return crossItems != null && crossItems.size() > 0;
	}

	/**
	 * 获取父列
	 * 
	 * @return
	 */
	public ExpandColumn getParentColumn() {
		return parentColumn;
	}

	/**
	 * 判断是否存在子列
	 * 
	 * @return
	 */
	public boolean hasChildColumn() {
		if (childColumns == null) {
			return false;
		}
		return childColumns.size() > 0;
	}

	/**
	 * 添加子列 用于构建
	 * 
	 * @param columnMeta
	 */
	public ExpandColumn addChildColumn(IColumnConfig<?> columnMeta) {
		ExpandColumn currentColumn = new ExpandColumn(columnMeta);
		if (this.isExpandItem()) {
			// The child gets its own list holding the parent's items in the same order, and null
			// entries are skipped; later items added to the child do not reach the parent.
			currentColumn.addCrossItems(crossItems);
		}
		currentColumn.setParentColumn(this);
		ensureChildColumns().add(currentColumn);

		return currentColumn;
	}

	/**
	 * 获取子列的List
	 * 
	 * @return
	 */
	public List<ExpandColumn> getChildColumns() {
		// A fresh empty list is returned when there are no children, so adding to it attaches
		// nothing.
		if (childColumns == null)
			return new ArrayList<>();
		return childColumns;
	}

	/**
	 * 获取当前列下所有的叶子列
	 * 
	 * @return
	 */
	public List<ExpandColumn> getLeafColumns() {
		List<ExpandColumn> leafColumns = new ArrayList<>();
		collectLeafColumns(leafColumns);
		return leafColumns;
	}

	/**
	 * 获取当前列下所有叶子列
	 * 
	 * @param leafColumns
	 */
	private void collectLeafColumns(List<ExpandColumn> leafColumns) {
		// Leaves are collected depth-first, left to right, which matches their column order.
		if (!hasChildColumn()) {
			leafColumns.add(this);
			return;
		}
		for (ExpandColumn column : this.getChildColumns()) {
			column.collectLeafColumns(leafColumns);
		}
	}

	/**
	 * 设置父列
	 * 
	 * @param parentColumn
	 */
	private void setParentColumn(ExpandColumn parentColumn) {
		this.parentColumn = parentColumn;
	}

	/**
	 * 添加交叉项
	 * 
	 * @param items
	 */
	private void addCrossItems(List<ExpandItem> items) {
		for (ExpandItem item : items) {
			if (item == null) {
				continue;
			}
			ensureCrossItems().add(item);
		}
	}

	/**
	 * 获取交叉项列表，不存在时创建
	 * 
	 * @return
	 */
	private List<ExpandItem> ensureCrossItems() {
		if (crossItems == null) {
			crossItems = new ArrayList<ExpandItem>();
		}
		return crossItems;
	}

	/**
	 * 获取子列列表，不存在时创建
	 * 
	 * @return
	 */
	private List<ExpandColumn> ensureChildColumns() {
		if (null == this.childColumns)
			this.childColumns = new ArrayList<>();
		return childColumns;
	}

	// 当前列下有几个叶子列
	public int getLeafCount() {
		// E.g. a column whose two children are a leaf and a branch with three leaves counts 1 + 3
		// = 4.
		if (!hasChildColumn())
			return 1;

		int total = 0;
		for (ExpandColumn column : this.getChildColumns()) {
			total += column.getLeafCount();
		}
		return total;
	}

	/**
	 * 获取深度
	 */
	public int getDeep() {
		// A leaf has depth 1, so a column whose children are all leaves has depth 2.
		if (!hasChildColumn())
			return 1;

		int deep = 0;
		for (ExpandColumn column : this.getChildColumns()) {
			deep = Math.max(deep, column.getDeep() + 1);
		}
		return deep;
	}

	/**
	 * Zero-based header grid position; spans default to a single cell until layout sets them.
	 */
	private int row = 0, col = 0;
	private int rowSpan = 1, colSpan = 1;

	public void setRow(int row) {
		this.row = row;
	}

	public int getRow() {
		return row;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public int getCol() {
		return col;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public int getColSpan() {
		return colSpan;
	}
}
