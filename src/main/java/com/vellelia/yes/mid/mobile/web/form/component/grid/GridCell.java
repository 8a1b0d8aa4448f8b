/*
 * Holds one grid cell's state: key, caption, colors, enable and required flags, error message, and
 * a value held in IUnitData. The value is resolved lazily: getValue calls getUnitData, which on
 * first use asks getUnitBehavior for a behavior and lets that behavior create the data.
 * getUnitBehavior picks the behavior from the column according to the parent row's type. Both
 * results are cached in fields, so the column and row must be set up before first access.
 */
package com.vellelia.yes.mid.mobile.web.form.component.grid;

import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;

import java.util.Map;

public class GridCell implements IGridCell {
	private String key = "";
	private String caption = "";
	private IUnitData data;// 单元格数据
	private IRowBkmk gridViewRow = null;
	/**
	 * Defaults to 209, one of the codes alwaysShowing accepts, so a new cell reports true there
	 * until setCellType changes it.
	 */
	private int cellType = 209;
	private Object metaObject = null; // 对应的格式对象
	private GridRow parentRow = null; // 父数据表格行
	private IUnitBehavior behavior = null;
	private GridColumn column = null; // 父数据表格列
	private boolean enable = true; // 是否可以编辑
	private boolean required = false;
	private String foreColor = "";
	private String backColor = "";
	private boolean isError = false;
	private String errorMsg = "";
	private int treeType = -1;

	/**
	 * Does not register this cell with the row or the column. Both must be non-null before the
	 * behavior is first resolved, since that step reads the row type and the column.
	 */
	public GridCell(GridColumn column, GridRow parent) {
		this.parentRow = parent;
		this.column = column;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setMetaObject(Object metaCell) {
		this.metaObject = metaCell;
	}

	public Object getMetaObject() {
		return metaObject;
	}

	public void setUnitData(IUnitData data) {
		this.data = data;
	}

	/**
	 * 获取单元格行为，未设置时按行类型从所在列中取，取不到则用标签行为
	 */
	public IUnitBehavior getUnitBehavior() {
		// The behavior is resolved once and cached, so later changes to the column's behaviors do
		// not reach a cell that has already resolved. setUnitBehavior(null) clears the cache and
		// forces a new lookup.
		if (this.behavior == null) {
			// Row type 0 takes the column's fixed behavior for this cell's key, and row type 2
			// takes the column's detail behavior. Any other row type goes straight to the label
			// fallback, and so does a type-0 row whose key has no fixed entry.
			switch (parentRow.getRowType()) {
			case 0:
				this.behavior = this.column.getFixUnitBehavior(key);
				break;
			case 2:
				this.behavior = this.column.getDetailBehavior();
				break;
			}
			if (this.behavior == null) {
				this.behavior = this.column.getLabelBehavior();
			}
		}
		return this.behavior;
	}

	public boolean setUnitBehavior(IUnitBehavior unitBehavior) {
		this.behavior = unitBehavior;
		return false;
	}

	public Object getValue() {
		// Goes through getUnitData, so reading the value of a cell with no data creates its data
		// as a side effect.
		return getUnitData().getValue();
	}

	public void setCellType(int cellType) {
		this.cellType = cellType;
	}

	public int getCellType() {
		return cellType;
	}

	public void setRowBkmk(IRowBkmk gridViewRow) {
		this.gridViewRow = gridViewRow;
	}

	public Object getRowBkmk() {
		return gridViewRow;
	}

	public void setError(boolean flag, String error) {
		isError = flag;
		errorMsg = error;
	}

	public boolean isError() {
		return isError;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	private boolean singleSelect = false;

	public boolean singleSelect() {
		return singleSelect;
	}

	public void setSingleSelect(boolean singleSelect) {
		this.singleSelect = singleSelect;
	}

	public void setRequiredMark(boolean flag) {
		this.required = flag;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	/**
	 * 该值是否为null
	 */
	public boolean isNullValue() {
		// Unlike getValue, this does not create data, so a cell that was never given data reports
		// null without allocating anything.
		if (data == null) {
			return true;
		}
		return data.isNullValue();
	}

	@Override
	public IUnitData getUnitData() {
		if (this.data == null) {
			this.data = this.getUnitBehavior().newUnitData();
		}
		return this.data;
	}

	public GridColumn getGridColumn() {
		return column;
	}
	
	public IUnitBehavior getDynamicBehavior(String key) {
		// Looks only in the column's dependency cache, through its String overload, and does not
		// consult this cell's own behavior. A null result means the cache has no entry for the
		// key.
		return this.column.getDepBehavior(key);
	}

	public void addValue(IRowBkmk bkmk, Object value) {
	}

	public void deleteValue(IRowBkmk bkmk) {
	}

	public boolean isMerged() {
		return false;
	}
	
	public boolean isMergedHead() {
		return false;
	}
	
	public int getRowFlag() {
		return 0;
	}
	
	public int getColumnFlag() {
		return 0;
	}
	
	public Map<String, Object> getValueMap(){
		return null;
	}
	
	public void setMerged(boolean isMerged) {
		
	}
	
	public void setMergedHead(boolean isMergedHead) {
		
	}
	
	public void setRowFlag(int rowFlag) {
		
	}
	
	public void setColumnFlag(int columnFlag) {
		
	}
	
	public boolean isRequired() {
		return this.required;
	}

	public String getCaption() {
		return caption;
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

	public void setForeColor(String foreColor) {
		this.foreColor = foreColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	private String typeDefKey = "";
	public void setTypeDefKey(String typeDefKey) {
		this.typeDefKey = typeDefKey;
	}
	
	public String getTypeDefKey() {
		return this.typeDefKey;
	}

	public IGridRow getParentRow() {
		return this.parentRow;
	}

	public boolean alwaysShowing() {
		// True for exactly the five codes listed, including the default 209; for example, a cell
		// type of 210 gives false.
		return (this.cellType == 200
				|| this.cellType == 201
				|| this.cellType == 208
				|| this.cellType == 211 
				|| this.cellType == 209);
	}

	public int getTreeType() {
		return this.treeType;
	}
	public void setTreeType(int treeType){
		this.treeType = treeType;
	}
}
