package com.vellelia.yes.excel.template;

import java.util.ArrayList;

import com.vellelia.yigo.meta.exceltemplate.ExcelTemplateCellType;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelCell;

/**
 * Runtime copy of one template cell, with what a column expansion sets on it: the expand items of
 * the columns it was copied for, and (on an expanding head cell) the caption and value it shows.
 */
public class ExcelCell {

	private final int rowIndex;
	private int cellIndex;
	private final int sourceType;
	private final String definition;
	private final String tableKey;
	private int mergedColumnSpan;
	private final int mergedRowSpan;
	private final boolean columnExpand;
	private final String ignoreExport;
	private final ExcelDisplay display;
	private final ExcelColumnExpand columnExpandInfo;

	/** False for a cell an expansion leaves out (ExcelRow.replace skips it). */
	public boolean need = true;

	/**
	 * Final, so the list is never replaced. getColumnExpandItems hands out this live list.
	 */
	private final ArrayList<ColumnExpandItem> columnExpandItems = new ArrayList<ColumnExpandItem>();
	private boolean columnExpandTarget = false;
	/**
	 * Null until set on an expanding head cell.
	 */
	private String expandCaption = null;
	private Object expandValue = null;

	/**
	 * cellIndex and mergedColumnSpan can change when an expansion moves or widens the cell; the
	 * other fields come from the meta cell once. display and columnExpandInfo are null when the
	 * meta cell has none.
	 */
	public ExcelCell(MetaExcelCell cell, int rowIndex) {
		this.rowIndex = rowIndex;
		this.cellIndex = cell.getCellIndex();
		this.sourceType = cell.getSourceType();
		this.definition = cell.getDefinition();
		this.tableKey = cell.getTableKey();
		this.mergedColumnSpan = cell.getMergedColumnSpan();
		this.mergedRowSpan = cell.getMergedRowSpan();
		this.columnExpand = cell.isColumnExpand();
		this.ignoreExport = cell.getIgnoreExport();
		this.display = cell.getDisplay() == null ? null : new ExcelDisplay(cell.getDisplay());
		this.columnExpandInfo = cell.getColumnExpand() == null ? null : new ExcelColumnExpand(cell.getColumnExpand());
	}

	/**
	 * The copy shares display, columnExpandInfo and the expand item objects with the source. It
	 * gets its own item list, so items added to the copy do not reach the source.
	 */
	private ExcelCell(ExcelCell cell) {
		this.rowIndex = cell.rowIndex;
		this.cellIndex = cell.cellIndex;
		this.sourceType = cell.sourceType;
		this.definition = cell.definition;
		this.tableKey = cell.tableKey;
		this.mergedColumnSpan = cell.mergedColumnSpan;
		this.mergedRowSpan = cell.mergedRowSpan;
		this.columnExpand = cell.columnExpand;
		this.ignoreExport = cell.ignoreExport;
		this.display = cell.display;
		this.columnExpandInfo = cell.columnExpandInfo;
		this.need = cell.need;
		this.columnExpandItems.addAll(cell.columnExpandItems);
		this.columnExpandTarget = cell.columnExpandTarget;
		this.expandCaption = cell.expandCaption;
		this.expandValue = cell.expandValue;
	}

	/** A copy for one expanded column, with the expand items it has so far. */
	@Override
	public ExcelCell clone() {
		return new ExcelCell(this);
	}

	public int getRowIndex() {
		return rowIndex;
	}

	/** The column in Excel (0-based). */
	public int getCellIndex() {
		return cellIndex;
	}

	public void setCellIndex(int cellIndex) {
		this.cellIndex = cellIndex;
	}

	/** The ExcelTemplateCellType name: "Field", "Formula" or "Const". */
	public String getSourceType() {
		return ExcelTemplateCellType.toString(sourceType);
	}

	public String getDefinition() {
		return definition;
	}

	public String getTableKey() {
		return tableKey;
	}

	public void setMergedColumnSpan(int mergedColumnSpan) {
		this.mergedColumnSpan = mergedColumnSpan;
	}

	public int getMergedColumnSpan() {
		return mergedColumnSpan;
	}

	public int getMergedRowSpan() {
		return mergedRowSpan;
	}

	public boolean isColumnExpand() {
		return columnExpand;
	}

	public ExcelColumnExpand getColumnExpand() {
		return columnExpandInfo;
	}

	public String getIgnoreExport() {
		return ignoreExport;
	}

	public ExcelDisplay getDisplay() {
		return display;
	}

	public void addColumnExpandItem(ColumnExpandItem item) {
		columnExpandItems.add(item);
	}

	/** The expand items of the columns this cell was copied for, outermost first. */
	public ArrayList<ColumnExpandItem> getColumnExpandItems() {
		return columnExpandItems;
	}

	public boolean getColumnExpandTarget() {
		return columnExpandTarget;
	}

	public void setColumnExpandTarget(boolean columnExpandTarget) {
		this.columnExpandTarget = columnExpandTarget;
	}

	public String getExpandCaption() {
		return expandCaption;
	}

	public void setExpandCaption(String expandCaption) {
		this.expandCaption = expandCaption;
	}

	public Object getExpandValue() {
		return expandValue;
	}

	public void setExpandValue(Object expandValue) {
		this.expandValue = expandValue;
	}
}
