/*
 * Holds the state of one grid cell: its owning column and row, key, caption, a numeric type code,
 * colors, enable and required flags, error state, and a value kept in a unit-data object. The
 * value is reached through getUnitData, which creates the data from the cell's unit behavior on
 * first use when none was set. So the behavior must be set before a value is read from a cell
 * without data. Behaviors chosen by a key are looked up in the owning column's cache rather than
 * stored on the cell.
 */
package com.vellelia.yes.mid.web.form.component.grid;

import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;

import java.util.Map;

public class GridCell implements IGridCell {

	private String key = "";
	private String caption = "";

	private IUnitData data;

	private IRowBkmk gridViewRow = null;

	/**
	 * Starting type code; it is one of the codes alwaysShowing accepts, so a new cell reports true
	 * there until setCellType changes it.
	 */
	private int cellType = 209;
	private Object metaObject = null;
	private GridRow parentRow = null;
	private IUnitBehavior behavior = null;
	private GridColumn column = null;
	private boolean enable = true;
	private boolean required = false;

	private String foreColor = "";
	private String backColor = "";
	private boolean isError = false;
	private String errorMsg = "";
	private int treeType = -1;

	/**
	 * Neither argument is checked for null, and getDynamicBehavior dereferences the column.
	 */
	public GridCell(GridColumn column, GridRow grid) {
		this.parentRow = grid;
		this.column = column;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}

	public void setMetaObject(Object metaCell) {
		this.metaObject = metaCell;
	}

	@Override
	public Object getMetaObject() {
		return this.metaObject;
	}

	public void setUnitData(IUnitData data) {
		this.data = data;
	}

	@Override
	public IUnitBehavior getUnitBehavior() {
		return this.behavior;
	}

	public boolean setUnitBehavior(IUnitBehavior unitBehavior) {
		this.behavior = unitBehavior;
		return false;
	}

	@Override
	public Object getValue() {
		// Goes through getUnitData, so reading a value can create and keep a data object as a side
		// effect.
		return this.getUnitData().getValue();
	}

	public void setCellType(int cellType) {
		this.cellType = cellType;
	}

	@Override
	public int getCellType() {
		return this.cellType;
	}

	public void setRowBkmk(IRowBkmk gridViewRow) {
		this.gridViewRow = gridViewRow;
	}

	@Override
	public Object getRowBkmk() {
		return this.gridViewRow;
	}

	/**
	 * Flag and message are stored as given; passing false with an old message keeps that message
	 * readable through getErrorMsg.
	 */
	public void setError(boolean flag, String msg) {
		this.isError = flag;
		this.errorMsg = msg;
	}

	public boolean isError() {
		return this.isError;
	}

	public String getErrorMsg() {
		return this.errorMsg;
	}

	public void setRequiredMark(boolean flag) {
		this.required = flag;
	}

	public boolean isEnable() {
		return this.enable;
	}

	@Override
	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isNullValue() {
		// Does not create data: a cell without data counts as null and the behavior is never
		// touched, unlike getValue.
		if (this.data == null) {
			return true;
		}

		return this.data.isNullValue();
	}

	@Override
	public IUnitData getUnitData() {
		// Data passed to setUnitData wins; otherwise the behavior's newUnitData is called once and
		// the result kept, and a null behavior here throws NullPointerException.
		if (this.data == null) {
			this.data = this.getUnitBehavior().newUnitData();
		}
		return this.data;
	}

	@Override
	public GridColumn getGridColumn() {
		return this.column;
	}

	public IUnitBehavior getDynamicBehavior(String key) {
		// Reads the column's dependent-behavior cache, which returns null for keys never added or
		// dropped when the column cleared that cache.
		return this.column.getDepBehavior(key);
	}

	public boolean isRequired() {
		return this.required;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getForeColor() {
		return this.foreColor;
	}

	public String getBackColor() {
		return this.backColor;
	}

	@Override
	public void setForeColor(String foreColor) {
		this.foreColor = foreColor;
	}

	@Override
	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public void setMerged(boolean isMerged) {

	}

	public void setMergedHead(boolean isMergedHead) {

	}

	public boolean isMerged() {
		return false;
	}

	public boolean isMergedHead() {
		return false;
	}

	public void setRowFlag(int rowFlag) {

	}

	public int getRowFlag() {
		return 0;
	}

	public void setColumnFlag(int columnFlag) {

	}

	public int getColumnFlag() {

		return 0;
	}

	public void addValue(IRowBkmk bkmk, Object value) {

	}

	public void deleteValue(IRowBkmk bkmk) {

	}

	public Map<String, Object> getValueMap() {
		return null;
	}

	private String typeDefKey = "";

	public void setTypeDefKey(String typeDefKey) {
		this.typeDefKey = typeDefKey;
	}

	public String getTypeDefKey() {
		return typeDefKey;
	}

	public IGridRow getParentRow() {
		return parentRow;
	}

	public boolean alwaysShowing() {
		// Example: a cell type of 211 returns true, 210 returns false, and the default 209 returns
		// true.
		if (cellType == 200 || cellType == 201
				|| cellType == 208 || cellType == 211
				|| cellType == 209) {
			return true;
		}
		return false;
	}

	public int getTreeType() {
		return this.treeType;
	}
	
	public void setTreeType(int treeType) {
		this.treeType = treeType;
	}

	public boolean singleSelect() {
		return false;
	}

	public void setSingleSelect(boolean singleSelect) {

	}

}
