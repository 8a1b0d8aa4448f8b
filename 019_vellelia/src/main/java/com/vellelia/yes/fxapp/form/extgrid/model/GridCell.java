/*
 * Holds the state of one grid cell: its unit data, the behavior that creates and edits it,
 * caption, colors, alignment, merge and border flags, and error and required marks. It also keeps
 * a map of values keyed by row bookmark. Behavior and data are resolved lazily. getUnitData calls
 * getUnitBehavior, which takes the column's detail behavior for rows of type 2 and otherwise calls
 * the column's behavior callback with metaObject. That behavior is then asked for new unit data.
 * Because the resolved behavior is cached, metaObject should be set before the first getUnitData
 * or getValue call.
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

	private String key = "";
	private String caption = "";
	/**
	 * Cached after the first successful lookup in getUnitBehavior; setUnitBehavior replaces it
	 * directly.
	 */
	private IUnitBehavior behavior = null;
	/**
	 * Created lazily by getUnitData, or injected through setUnitData.
	 */
	private IUnitData data = null;
	private IRowBkmk gridViewRow = null;
	/**
	 * Null until the first addValue. Keys are the toString form of row bookmarks, kept in
	 * insertion order.
	 */
	private LinkedHashMap<String, Object> valueMap = null;
	/**
	 * Starts as 209, which is one of the types alwaysShowing accepts.
	 */
	private int cellType = 209;
	private Object metaObject = null;
	private GridRow parentRow = null;
	private GridModel model = null;
	private GridColumn column = null;
	private boolean required = false;
	private boolean enable = true;
	private boolean singleSelect = false;
	private boolean isMerged = false;
	/**
	 * A new cell counts as the head of its merge range until setMergedHead(false) is called.
	 */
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

	/**
	 * Defaults are 0 for horizontal and 1 for vertical alignment.
	 */
	private int hAlign = 0;
	private int vAlign = 1;

	private boolean error = false;
	private String errorMsg = "";

	private String typeDefKey = "";

	public GridCell(GridModel gridModel, GridRow gridRow, GridColumn gridColumn) {
		super();
		this.model = gridModel;
		this.parentRow = gridRow;
		this.column = gridColumn;
	}

	/**
	 * When no data exists yet, the behavior is resolved and asked for new unit data. If no
	 * behavior is found, or it returns null as ProgressBarBehavior does, null is returned and the
	 * lookup repeats on the next call.
	 */
	@Override
	public IUnitData getUnitData() {
		if (this.data == null) {
			this.behavior = getUnitBehavior();
			if (this.behavior != null) {
				this.data = this.behavior.newUnitData();
			}
		}
		return this.data;
	}

	public IGridRow getParentRow() {
		return parentRow;
	}

	public void setRow(GridRow parentRow) {
		this.parentRow = parentRow;
	}

	@Override
	public int getCellType() {
		return cellType;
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

	@Override
	public Object getMetaObject() {
		return this.metaObject;
	}

	public void setUnitData(IUnitData data) {
		this.data = data;
	}

	@Override
	public Object getValue() {
		IUnitData data = this.getUnitData();
		// Returns null rather than failing when neither data nor a behavior could be produced.
		Object ret = data == null ? null : data.getValue();
		return ret;
	}

	public void setCellType(int cellType) {
		this.cellType = cellType;
	}

	public void setRowBkmk(IRowBkmk detailRow) {
		this.gridViewRow = detailRow;
	}

	/**
	 * Flag and message are stored independently, so clearing the flag keeps whatever message is
	 * passed along with it.
	 */
	@Override
	public void setError(boolean flag, String message) {
		this.error = flag;
		this.errorMsg = message;
	}

	public boolean isError() {
		return this.error;
	}

	public String getErrorMsg() {
		return this.errorMsg;
	}

	@Override
	public void setRequiredMark(boolean required) {
		this.required = required;
	}

	public boolean isRequired() {
		return required;
	}

	@Override
	public boolean isEnable() {
		return this.enable;
	}

	@Override
	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public GridModel getModel() {
		return this.model;
	}

	public void setModel(GridModel model) {
		this.model = model;
	}

	public boolean isNullValue() {
		// Reads the field directly, so a cell whose data was never created counts as null without
		// triggering lazy creation.
		if (this.data == null) {
			return true;
		}
		return data.isNullValue();
	}

	@Override
	public IUnitBehavior getUnitBehavior() {
		// Resolved once; later calls return the cached behavior even if the row type or metaObject
		// changes.
		if (behavior == null) {
			try {
				// detail rows (type 2) share the column's detail behavior
				if (parentRow.getRowType() == 2) {
					behavior = column.getDetailBehavior();
				} else {
					// The column's callback object is cast to Callback; any failure here,
					// including the cast, is caught below.
					behavior = (IUnitBehavior) ((Callback) column.getBehaviorCallBack()).call(metaObject);
				}
			} catch (Throwable e) {
				// Failures are only printed. The behavior stays null, so this call returns null
				// and the next call tries again.
				e.printStackTrace();
			}
		}
		return behavior;
	}

	public IUnitBehavior getDynamicBehavior(String behaviorKey) {
		// Looked up on the column each time and not cached in this cell.
		return column.getDepBehavior(behaviorKey);
	}

	public boolean setUnitBehavior(IUnitBehavior unitBehavior) {
		boolean changed = false;
		// Compares by reference, so an equal but distinct behavior still counts as a change.
		// Existing unit data is kept, not rebuilt for the new behavior.
		if (this.behavior != unitBehavior) {
			changed = true;
		}
		this.behavior = unitBehavior;
		return changed;
	}

	@Override
	public IGridColumn getGridColumn() {
		return this.column;
	}

	public IRowBkmk getBookmark() {
		return this.gridViewRow;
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

	public String getNegtiveForeColor() {
		return this.negColor;
	}

	public void setNegtiveForeColor(String negtiveForeColor) {
		this.negColor = negtiveForeColor;
	}

	public Object getValue(String id) {
		return this.valueMap == null ? null : this.valueMap.get(id);
	}

	/**
	 * Bookmarks are stored by their string form, so two bookmarks with the same toString share one
	 * entry and the later value wins.
	 */
	public void addValue(IRowBkmk bkmk, Object value) {
		if (this.valueMap == null) {
			this.valueMap = new LinkedHashMap<String, Object>();
		}
		this.valueMap.put(bkmk.toString(), value);
	}

	/**
	 * Does nothing when no value was ever added.
	 */
	public void deleteValue(IRowBkmk bkmk) {
		if (this.valueMap != null) {
			this.valueMap.remove(bkmk.toString());
		}
	}

	/**
	 * Returns the live map itself, or null if addValue was never called.
	 */
	public Map<String, Object> getValueMap() {
		return this.valueMap;
	}

	public boolean hasLeftFlag() {
		return this.leftFlag;
	}

	public void setLeftFlag(boolean leftFlag) {
		this.leftFlag = leftFlag;
	}

	public boolean hasTopFlag() {
		return this.topFlag;
	}

	public void setTopFlag(boolean topFlag) {
		this.topFlag = topFlag;
	}

	public boolean hasRightFlag() {
		return this.rightFlag;
	}

	public void setRightFlag(boolean rightFlag) {
		this.rightFlag = rightFlag;
	}

	public boolean hasBottomFlag() {
		return this.bottomFlag;
	}

	public void setBottomFlag(boolean bottomFlag) {
		this.bottomFlag = bottomFlag;
	}

	public int getHAlign() {
		return this.hAlign;
	}

	public void setHAlign(int align) {
		this.hAlign = align;
	}

	public int getVAlign() {
		return this.vAlign;
	}

	public void setVAlign(int align) {
		this.vAlign = align;
	}

	@Override
	public boolean isMerged() {
		return this.isMerged;
	}

	public void setMerged(boolean isMerged) {
		this.isMerged = isMerged;
	}

	@Override
	public boolean isMergedHead() {
		return this.isMergedHead;
	}

	public void setMergedHead(boolean isMergedHead) {
		this.isMergedHead = isMergedHead;
	}

	@Override
	public int getRowFlag() {
		return this.rowFlag;
	}

	public void setRowFlag(int rowFlag) {
		this.rowFlag = rowFlag;
	}

	@Override
	public int getColumnFlag() {
		return this.columnFlag;
	}

	public void setColumnFlag(int columnFlag) {
		this.columnFlag = columnFlag;
	}

	public void setTypeDefKey(String typeDefKey) {
		this.typeDefKey = typeDefKey;
	}

	@Override
	public String getTypeDefKey() {
		return this.typeDefKey;
	}

	/**
	 * True for cell types 200, 201, 208, 209 and 211, which includes the default type 209.
	 */
	public boolean alwaysShowing() {
		return cellType == 200 || cellType == 201 || cellType == 208 || cellType == 211
				|| cellType == 209;
	}

	public String getNegColor() {
		// only number cells (type 210) carry a negative color
		if (cellType != 210) {
			return "";
		}
		// Only type 210 reaches this cast; getUnitData may create the data lazily first.
		UnitDataNum data2 = (UnitDataNum) this.getUnitData();
		// A negative number yields negColor; zero or a positive number yields the empty string.
		return data2.isNegtive() ? this.negColor : "";
	}

	public boolean hasStyle() {
		// True when either color is non-null and non-empty; alignment and negative color are not
		// considered.
		return (this.foreColor != null && !this.foreColor.isEmpty()) || (this.backColor != null && !this.backColor.isEmpty());
	}

	public void setSingleSelect(boolean singleSelect) {
		this.singleSelect = singleSelect;
	}

	public boolean singleSelect() {
		return this.singleSelect;
	}

}
