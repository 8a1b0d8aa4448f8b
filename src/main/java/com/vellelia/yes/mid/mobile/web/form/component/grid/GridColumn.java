/*
 * Describes one grid column: display settings such as caption, width, visibility, sorting and the
 * enable flag, the behaviors its cells draw on, and an optional tree of child columns. Cells read
 * the detail, label and per-key fixed behaviors when resolving their own, so these should be set
 * before any cell first asks for them. A separate dependency cache maps keys to behaviors and is
 * kept bounded by clearing it completely once it grows past 1000 entries.
 */
package com.vellelia.yes.mid.mobile.web.form.component.grid;

import com.vellelia.yigo.view.model.component.grid.IGridColumn;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.util.ArrayList;
import java.util.HashMap;

public class GridColumn implements IGridColumn {
	private String key = "";
	private String caption = "";
	private String formulaCaption = "";
	private int width = 80;
	private boolean visible = true;
	private boolean enable = true;
	private boolean sortable = false;
	private Object metaObject = null;
	private GridColumn parentColumn = null;
	private ArrayList<GridColumn> childColumns = new ArrayList<>();
	private IUnitBehavior detailUnitBehavior = null;
	private IUnitBehavior labelBehavior = null;
	/**
	 * Keyed by cell key. addFixbehavior overwrites the behavior stored for an existing key.
	 */
	private HashMap<String, IUnitBehavior> fixBehaviorMap = new HashMap<>();
	
	/**
	 * The map is keyed as Object, but addDepBehavior is the only method that inserts, and it
	 * always uses String keys.
	 */
	private HashMap<Object, IUnitBehavior> dynamicBehaviorMap = new HashMap<>();
	
	private int sortType = 0;

	public GridColumn() {
	}
	
	public int getSortType() {
		return sortType;
	}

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

	public void setDetailUnitBehavior(IUnitBehavior detailUnitBehavior) {
		this.detailUnitBehavior = detailUnitBehavior;
	}

	public IUnitBehavior getDetailBehavior() {
		return this.detailUnitBehavior;
	}

	public IUnitBehavior getLabelBehavior() {
		return this.labelBehavior;
	}

	public void setLabelBehavior(IUnitBehavior labelBehavior) {
		this.labelBehavior = labelBehavior;
	}

	public IUnitBehavior getFixUnitBehavior(String CellKey) {
		return this.fixBehaviorMap.get(CellKey);
	}

	public void addFixbehavior(String CellKey, IUnitBehavior behavior) {
		this.fixBehaviorMap.put(CellKey, behavior);
	}
	
	public void addDepBehavior(String key, IUnitBehavior behavior) {
		// 缓存过大时整体清空
		if (this.dynamicBehaviorMap.size() > 1000) {
			this.dynamicBehaviorMap.clear();
		}
		this.dynamicBehaviorMap.put(key, behavior);
	}
	
	/**
	 * Reads the same map as the String overload, so both overloads return the same result for the
	 * same key.
	 */
	public IUnitBehavior getDepBehavior(Object key) {
		return this.dynamicBehaviorMap.get(key);
	}

	public IUnitBehavior getDepBehavior(String key) {
		return this.dynamicBehaviorMap.get(key);
	}

	public GridColumn getColumn(int index) {
		// Throws IndexOutOfBoundsException on an out-of-range index, whereas getChildColumn
		// returns null for the same case.
		return this.childColumns.get(index);
	}

	public void addChildColumn(GridColumn child) {
		// Does not set the child's parent; call setParent on the child as well if its getParent
		// must return this column.
		this.childColumns.add(child);
	}

	public void setParent(GridColumn parentColumn) {
		this.parentColumn = parentColumn;
	}

	public GridColumn getParent() {
		return this.parentColumn;
	}

	public int getChildCount() {
		return this.childColumns.size();
	}
	
	public ArrayList<GridColumn> getColumnArray(){
		// Returns the live list itself, so edits made through it change this column's children
		// directly.
		return this.childColumns;
	}

	public GridColumn getChildColumn(int index) {
		if (index >= 0 && index < this.childColumns.size()) {
			return this.childColumns.get(index);
		}
		return null;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public boolean isEnable() {
		return enable;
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
		return this.formulaCaption;
	}

	public void setFormulaCaption(String formula) {
		this.formulaCaption = formula;
	}

	public IUnitBehavior getDynamicBehavior(String typeDefKey) {
		return null;
	}

	public void addDynamicBehavior(String typeDefKey, IUnitBehavior behavior) {
		
	}
}
