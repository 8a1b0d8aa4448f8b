/*
 * Describes one grid column: its key, captions, width, visibility, enable and sort settings, and
 * the unit behaviors its cells use. Columns form a tree through a parent link and an ordered child
 * list, which setParent and addChildColumn fill separately, so callers set both sides. Behaviors
 * come from several stores: one label behavior, one detail behavior, fixed behaviors keyed by cell
 * key, and a size-bounded cache of dependent behaviors keyed by a string, which
 * GridCell.getDynamicBehavior reads.
 */
package com.vellelia.yes.mid.web.form.component.grid;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.view.model.component.grid.IGridColumn;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.util.ArrayList;
import java.util.HashMap;

public class GridColumn implements IGridColumn {

	private String key = "";
	private String caption = "";
	private String formulaCaption = "";
	/**
	 * Width a new column starts with until setWidth changes it.
	 */
	private int width = 80;

	private boolean visible = true;
	private boolean enable = true;
	private boolean sortable = false;

	private Object metaObject = null;

	private GridColumn parentColumn = null;
	private ArrayList<GridColumn> childColumns = new ArrayList<GridColumn>();

	private IUnitBehavior labelBehavior = null;
	/**
	 * Fixed behaviors by cell key; adding again with the same key replaces the earlier behavior.
	 */
	private HashMap<String, IUnitBehavior> fixBehaviorMap = new HashMap<String, IUnitBehavior>();
	/**
	 * Dependent-behavior cache; addDepBehavior only puts String keys although the map is typed by
	 * Object.
	 */
	private HashMap<Object, IUnitBehavior> dynamicBehaviorMap = new HashMap<Object, IUnitBehavior>();

	/**
	 * Starts at 0 and changes only through setSortType.
	 */
	private int sortType = 0;

	public int getSortType() {
		return sortType;
	}

	@Override
	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setMetaObject(Object metaObject) {
		this.metaObject = metaObject;
	}

	public Object getMetaObject() {
		return this.metaObject;
	}

	public void addFixbehavior(String cellKey, IUnitBehavior behavior) {
		this.fixBehaviorMap.put(cellKey, behavior);
	}

	public IUnitBehavior getFixUnitBehavior(String cellKey) {
		return this.fixBehaviorMap.get(cellKey);
	}

	public IUnitBehavior getLabelBehavior() {
		return this.labelBehavior;
	}

	public void setLabelBehavior(IUnitBehavior labelBehavior) {
		this.labelBehavior = labelBehavior;
	}

	public void addDepBehavior(String key, IUnitBehavior behavior) {
		// Once more than 1000 entries exist, the whole cache is emptied before the put. For
		// example, at 1001 entries it drops to 0 and then holds only the new one. Callers must
		// therefore expect getDepBehavior to return null later for keys they added earlier.
		if (this.dynamicBehaviorMap.size() > 1000) {
			this.dynamicBehaviorMap.clear();
		}
		this.dynamicBehaviorMap.put(key, behavior);
	}

	public IUnitBehavior getDepBehavior(String key) {
		return this.dynamicBehaviorMap.get(key);
	}

	public void addChildColumn(GridColumn child) {
		// Only appends: the child's parent is not set here, and adding the same column twice keeps
		// both entries.
		this.childColumns.add(child);
	}

	public void setParent(GridColumn parentColumn) {
		this.parentColumn = parentColumn;
	}

	@Override
	public GridColumn getParent() {
		return this.parentColumn;
	}

	public int getChildCount() {
		return this.childColumns.size();
	}

	public ArrayList<GridColumn> getColumnArray() {
		// Returns the live child list, so changes made by the caller alter this column's children
		// directly.
		return this.childColumns;
	}

	public GridColumn getColumn(int index) {
		// Same bounds rule as getChildColumn: an out-of-range index gives null.
		return getChildColumn(index);
	}

	/** The behavior of the column's detail cells. */
	private IUnitBehavior detailUnitBehavior = null;

	public void setDetailUnitBehavior(IUnitBehavior detailUnitBehavior) {
		this.detailUnitBehavior = detailUnitBehavior;
	}

	public IUnitBehavior getDetailUnitBehavior() {
		return this.detailUnitBehavior;
	}

	public GridColumn getChildColumn(int index) {
		// An out-of-range index yields null instead of an exception, e.g. index 2 with two
		// children returns null, as does -1.
		if (index < 0 || index >= this.childColumns.size()) {
			return null;
		}

		return this.childColumns.get(index);
	}

	@Override
	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getWidth() {
		return this.width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public boolean isEnable() {
		return this.enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	public boolean isSortable() {
		return this.sortable;
	}

	public String getFormulaCaption() {
		return formulaCaption;
	}

	public void setFormulaCaption(String formulaCaption) {
		this.formulaCaption = formulaCaption;
	}

	public IUnitBehavior getDynamicBehavior(String newTypeDefKey) {
		return null;
	}

	public void addDynamicBehavior(String newTypeDefKey, IUnitBehavior newBehavior) {

	}

	public int getOrgWidth() {
		return 0;
	}

	public void setBehaviorCallBack(Callback<Object, IUnitBehavior> callBack) {

	}

	public Callback<Object, IUnitBehavior> getBehaviorCallBack() {
		return null;
	}

}
