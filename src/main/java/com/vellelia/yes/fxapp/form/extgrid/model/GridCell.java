/*
 * A grid cell that resolves its unit behavior lazily from its column, builds its unit data from
 * that behavior, and reads its value through that data. Control runs getValue → getUnitData →
 * getUnitBehavior; the behavior comes from the column's detail behavior for rows of type 2, or
 * otherwise from the column's behavior callback applied to this cell's metaObject. The cell's
 * width comes from its column and its height from its row. Beside the value, it holds display
 * state such as colors, font, alignment, border flags, merge flags, error and required marks, plus
 * an optional map of values keyed by row bookmark.
 */
package com.vellelia.yes.fxapp.form.extgrid.model;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridColumn;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataNum;

import java.util.LinkedHashMap;
import java.util.Map;

public class GridCell implements IGridCell {

	private int treeType = 0;

	private String key = "";
	private String caption = "";
	private IUnitBehavior behavior = null;
	private IUnitData data = null;
	private IRowBkmk gridViewRow = null;
	/**
	 * Stays null until the first addValue, so getValue(String) and getValueMap return null before
	 * that.
	 */
	private LinkedHashMap<String, Object> valueMap = null;
	private int cellType = 209;
	private Object metaObject = null;
	private GridRow parentRow = null;
	private GridModel model = null;
	private GridColumn column = null;
	private boolean required = false;
	private boolean enable = true;
	private boolean singleSelect = false;
	private boolean isMerged = false;
	private boolean isMergedHead = true;
	private int rowFlag = -1;
	private int columnFlag = -1;
	private boolean leftFlag = false;
	private boolean topFlag = false;
	private boolean rightFlag = false;
	private boolean bottomFlag = false;
	private String foreColor = "";
	private String backColor = "";
	private String negColor = "";
	private int hAlign = 0;
	private int vAlign = 1;
	private String fontFamily = "Microsoft YaHei";
	private int size = 12;
	private boolean bold = false;
	private boolean italic = false;
	private boolean error = false;
	private String errorMsg = "";
	private String typeDefKey = "";
	/**
	 * Read only by alwaysShowing, and only when cellType is 20001; the default -1 matches none of
	 * the types listed there.
	 */
	private int dynamicType = -1;

	public GridCell(GridModel _model, GridRow _row, GridColumn _column) {
		model = _model;
		parentRow = _row;
		column = _column;
	}

	@Override
	public IUnitData getUnitData() {
		// Data is built once and then reused; if no behavior can be resolved this returns null and
		// the next call tries again. Passing null to setUnitData also makes the next call rebuild
		// the data.
		if (data == null) {
			behavior = getUnitBehavior();
			if (behavior != null) {
				data = behavior.newUnitData();
			}
		}
		return data;
	}

	public IGridRow getParentRow() {
		return parentRow;
	}

	public void setRow(GridRow _row) {
		parentRow = _row;
	}

	public int getWidth() {
		int ret = column.getWidth();
		return ret;
	}

	public int getHeight() {
		return parentRow.getHeight();
	}

	@Override
	public int getCellType() {
		return cellType;
	}

	public void setKey(String _key) {
		key = _key;
	}

	public String getKey() {
		return key;
	}

	public void setMetaObject(Object _obj) {
		metaObject = _obj;
	}

	@Override
	public Object getMetaObject() {
		return metaObject;
	}

	public void setUnitData(IUnitData _data) {
		data = _data;
	}

	@Override
	public Object getValue() {
		IUnitData unitData = getUnitData();
		if (unitData == null) {
			return null;
		}
		return unitData.getValue();
	}

	public void setCellType(int _type) {
		cellType = _type;
	}

	public void setRowBkmk(IRowBkmk _gvRow) {
		gridViewRow = _gvRow;
	}

	@Override
	public void setError(boolean _error, String _msg) {
		error = _error;
		errorMsg = _msg;
	}

	public boolean isError() {
		return error;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	@Override
	public void setRequiredMark(boolean _req) {
		required = _req;
	}

	public boolean isRequired() {
		return required;
	}

	@Override
	public boolean isEnable() {
		return enable;
	}

	@Override
	public void setEnable(boolean _enable) {
		enable = _enable;
	}

	public GridModel getModel() {
		return model;
	}

	public void setModel(GridModel _model) {
		model = _model;
	}

	public String getFontFamily() {
		return this.fontFamily;
	}

	public void setFontFamily(String _font) {
		fontFamily = _font;
	}

	public void setSize(int _size) {
		size = _size;
	}

	public int getSize() {
		return this.size;
	}

	public void setBold(boolean _bold) {
		this.bold = _bold;
	}

	public boolean isBold() {
		return this.bold;
	}

	public void setItalic(boolean _italic) {
		this.italic = _italic;
	}

	public boolean isItalic() {
		return this.italic;
	}

	/**
	 * Reads the field directly without lazy creation, so a cell whose data was never built reports
	 * a null value even if a behavior is available.
	 */
	public boolean isNullValue() {
		if (data == null)
			return true;
		return data.isNullValue();
	}

	@Override
	public IUnitBehavior getUnitBehavior() {
		// The resolved behavior is cached on the cell. For row type 2 it is the column's detail
		// behavior, so every such cell of one column gets the same instance. Otherwise the
		// callback receives this cell's metaObject, so setMetaObject must come first. If anything
		// throws, including a missing callback, the stack trace is printed, behavior stays null,
		// and the next call retries.
		if (behavior == null) {
			try {
				if(parentRow.getRowType()==2){
					//表体单元格，直接getDetailBehavior
					this.behavior = this.column.getDetailBehavior();
				}
				else {
					this.behavior = this.column.getBehaviorCallBack().call(this.metaObject);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return behavior;
	}

	/**
	 * Looks only in the column's dynamic cache and returns null for a key never added there.
	 */
	public IUnitBehavior getDynamicBehavior(String cellKey) {
		return column.getDynamicBehavior(cellKey);
	}

	public int getTreeType() {
		return treeType;
	}

	public void setTreeType(int treeType) {
		this.treeType = treeType;
	}

	/**
	 * Returns true only when the reference actually changes. Data already built from the previous
	 * behavior is kept, not rebuilt.
	 */
	public boolean setUnitBehavior(IUnitBehavior _behavior) {
		boolean changed = behavior != _behavior;
		behavior = _behavior;
		return changed;
	}

	public IGridColumn getGridColumn() {
		return column;
	}

	public IRowBkmk getRowBkmk() {
		return gridViewRow;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String _caption) {
		caption = _caption;
	}

	public String getForeColor() {
		return foreColor;
	}

	public String getBackColor() {
		return backColor;
	}

	@Override
	public void setForeColor(String _str) {
		foreColor = _str;
	}

	@Override
	public void setBackColor(String _str) {
		backColor = _str;
	}

	public String getNegtiveForeColor() {
		return negColor;
	}

	public void setNegtiveForeColor(String _str) {
		negColor = _str;
	}

	public Object getValue(String _key) {
		if (valueMap == null)
			return null;
		return valueMap.get(_key);
	}

	/**
	 * Entries are keyed by the bookmark's toString, so two bookmarks with the same string share
	 * one slot and the later value replaces the earlier one. Insertion order is kept.
	 */
	public void addValue(IRowBkmk _bkmk, Object _value) {
		if (valueMap == null)
			valueMap = new LinkedHashMap<String, Object>();
		valueMap.put(_bkmk.toString(), _value);
	}

	public void deleteValue(IRowBkmk _bkmk) {
		if (valueMap != null)
			valueMap.remove(_bkmk.toString());
	}

	public Map<String, Object> getValueMap() {
		return valueMap;
	}

	public boolean hasLeftFlag() {
		return leftFlag;
	}

	public void setLeftFlag(boolean _flag) {
		leftFlag = _flag;
	}

	public boolean hasTopFlag() {
		return topFlag;
	}

	public void setTopFlag(boolean _flag) {
		topFlag = _flag;
	}

	public boolean hasRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(boolean _flag) {
		rightFlag = _flag;
	}

	public boolean hasBottomFlag() {
		return bottomFlag;
	}

	public void setBottomFlag(boolean _flag) {
		bottomFlag = _flag;
	}

	public int getHAlign() {
		return hAlign;
	}

	public void setHAlign(int _align) {
		hAlign = _align;
	}

	public int getVAlign() {
		return vAlign;
	}

	public void setVAlign(int _align) {
		vAlign = _align;
	}

	@Override
	public boolean isMerged() {
		return isMerged;
	}

	public void setMerged(boolean _flag) {
		isMerged = _flag;
	}

	@Override
	public boolean isMergedHead() {
		return isMergedHead;
	}

	public void setMergedHead(boolean _flag) {
		isMergedHead = _flag;
	}

	@Override
	public int getRowFlag() {
		return rowFlag;
	}

	public void setRowFlag(int _rowFlag) {
		rowFlag = _rowFlag;
	}

	@Override
	public int getColumnFlag() {
		return columnFlag;
	}

	public void setDynamicType(int _type) {
		dynamicType = _type;
	}

	public int getDynamicType() {
		return dynamicType;
	}

	public void setColumnFlag(int _columnFlag) {
		columnFlag = _columnFlag;
	}

	public void setTypeDefKey(String _key) {
		typeDefKey = _key;
	}

	@Override
	public String getTypeDefKey() {
		return typeDefKey;
	}

	/**
	 * A cell of type 20001 is judged by its dynamicType instead. For example, cellType 20001 with
	 * dynamicType 201 returns true, while cellType 20001 with dynamicType still -1 returns false.
	 */
	public boolean alwaysShowing() {
		int type = cellType;
		// 动态单元格按其实际类型判断
		if (cellType == 20001) {
			type = dynamicType;
		}
		if (type == 200) {
			return true;
		} else if (type == 201) {
			return true;
		} else if (type == 208) {
			return true;
		} else if (type == 211) {
			return true;
		} else if (type == 270) {
			return true;
		} else if (type == 218) {
			return true;
		}
		return false;
	}

	/**
	 * Only type 210 can return a color. Its data must be a non-null UnitDataNum because of the
	 * cast. The cell returns negColor when that number is negative and "" otherwise.
	 */
	public String getNegColor() {
		if (cellType != 210) {
			return "";
		}

		if (((UnitDataNum) getUnitData()).isNegtive()) {
			return negColor;
		}
		return "";
	}

	/**
	 * A null or empty string both count as no color; the negative color is not considered here.
	 */
	public boolean hasStyle() {
		if ((foreColor != null && !foreColor.isEmpty())
				|| (backColor != null && !backColor.isEmpty())) {
			return true;
		}
		return false;
	}

	public void setSingleSelect(boolean _isSingleSelect) {
		singleSelect = _isSingleSelect;
	}

	public boolean singleSelect() {
		return this.singleSelect;
	}
}
