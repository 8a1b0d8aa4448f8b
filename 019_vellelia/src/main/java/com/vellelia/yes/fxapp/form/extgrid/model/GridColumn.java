/*
 * Models one grid column as a node in a column tree: key, captions, sort settings, enable and
 * visible flags, a pixel span, and caches of unit behaviors. addColumn links a child to its parent
 * and sets its depth; calcChildDeep recomputes depth through the whole subtree. The span is kept
 * as left and right edges: setWidth sets right to left + width, and offsetPosition moves both
 * edges. toggleVisible hides a column by setting its width to zero and keeps the old width in
 * lastWidth so it can be restored.
 */
package com.vellelia.yes.fxapp.form.extgrid.model;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.view.model.component.grid.IGridColumn;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class GridColumn implements IGridColumn {
	private static final int DEFAULT_WIDTH = 80;
	public static final int COLUMN_HEIGHT = 30;

	private String key = "";
	private String caption = "";
	private String formulaCaption = "";
	private boolean sortable = false;
	private Object metaObject = null;
	private GridModel model = null;

	// 布局属性
	private int left = -1;
	/**
	 * Starts at -1 like left; setWidth, toggleVisible and offsetPosition keep right equal to left
	 * + width once both are set.
	 */
	private int right = -1;
	private int width = DEFAULT_WIDTH;
	private int orgWidth = -1;
	private boolean visible = true;
	private boolean enable = true;

	// 树拟结构
	private GridColumn parent = null;
	private int deep = 1; // 该列在列树中的深度，子列为deep + 1
	private boolean isLeaf = false;

	/**
	 * Created in the constructor; addColumn creates it again if it has been nulled.
	 */
	private ArrayList<GridColumn> columnArray = null; // 子字段

	/**
	 * 缓存，避免重复创建行为
	 */
	private IUnitBehavior detailBehavior = null;
	private HashMap<Object, IUnitBehavior> depBehaviorCache = new HashMap<Object, IUnitBehavior>();
	private HashMap<Object, IUnitBehavior> dynamicBehaviorCache = new HashMap<Object, IUnitBehavior>();
	private int index = -1;
	private int lastWidth = 0;
	
    private int sortType = 0;
    private boolean autoCaption = false;
    
    private Callback<Object, IUnitBehavior> callBack;

	public boolean isAutoCaption() {
		return autoCaption;
	}

	public void setAutoCaption(boolean autoCaption) {
		this.autoCaption = autoCaption;
	}
	public int getLastWidth() {
		return lastWidth;
	}

	public void setIndex(int index) {
		this.index = index;
	}


	public int getSortType() {
		return sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public int getIndex() {
		return index;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	public boolean isLeaf() {
		return isLeaf;
	}

	public void setLeaf(boolean isLeaf) {
		this.isLeaf = isLeaf;
	}

	public GridColumn() {
		columnArray = new ArrayList<GridColumn>();
	}

	public void setModel(GridModel model) {
		this.model = model;
	}

	public GridModel getModel() {
		return model;
	}

	public void setParent(GridColumn parent) {
		this.parent = parent;
	}

	@Override
	public GridColumn getParent() {
		return parent;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getLeft() {
		return left;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getRight() {
		return this.right;
	}

	/**
	 * Moves the column without resizing it, e.g. left 100, right 180, offset 30 gives 130 and 210.
	 */
	public void offsetPosition(int offset) {
		left += offset;
		right += offset;
	}

	/**
	 * Returns the change in width, e.g. width 80 set to 120 returns 40 and moves right to left +
	 * 120.
	 */
	public int setWidth(int newWidth) {
		int offset = newWidth - width;
		width = newWidth;
		right = left + width;

		return offset;
	}

	@Override
	public int getWidth() {
		return this.width;
	}

	/**
	 * Does not change the visible flag. Hiding stores the current width in lastWidth and shrinks
	 * the column to zero at its left edge. Showing restores lastWidth, or DEFAULT_WIDTH (80) when
	 * nothing above zero was stored, so a column hidden while already at width 0 comes back 80
	 * wide.
	 */
	public void toggleVisible(boolean visible) {
		if (visible) {
			lastWidth = lastWidth > 0 ? lastWidth : DEFAULT_WIDTH;
			this.setWidth(lastWidth);
			this.setRight(left + width);
		} else {
			lastWidth = this.width;
			this.setWidth(0);
			this.setRight(left);
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public boolean isVisible() {
		return this.visible;
	}

	/**
	 * Only the added column gets depth deep + 1; its own children keep their old depths until
	 * calcChildDeep is run.
	 */
	public void addColumn(GridColumn column) {
		column.setParent(this);
		if (this.columnArray == null) {
			columnArray = new ArrayList<GridColumn>();
		}

		columnArray.add(column);
		column.setDeep(this.deep + 1);
	}

	public boolean hasChild() {
		return (this.columnArray != null) && (!this.columnArray.isEmpty());
	}

	public int size() {
		return this.columnArray == null ? 0 : this.columnArray.size();
	}

	/**
	 * Throws IndexOutOfBoundsException when index is outside 0..size()-1.
	 */
	public GridColumn getColumn(int index) {
		return this.columnArray.get(index);
	}

	public ArrayList<GridColumn> getColumnArray() {
		return this.columnArray;
	}

	public void setDeep(int deep) {
		this.deep = deep;
	}

	public int getDeep() {
		return this.deep;
	}

	/**
	 * Walks the subtree depth first from this column's current depth, e.g. a root at depth 1 gives
	 * children 2 and grandchildren 3; this column's own depth is left unchanged.
	 */
	public void calcChildDeep() {
		Iterator<GridColumn> iterator = columnArray.iterator();
		GridColumn curColumn = null;
		while (iterator.hasNext()) {
			curColumn = iterator.next();
			curColumn.setDeep(this.deep + 1

			);
			curColumn.calcChildDeep();
		}
	}

	@Override
	public String getKey() {
		return key;
	}

	public String getCaption() {
		return caption;
	}

	public void setMetaObject(Object metaObject) {
		this.metaObject = metaObject;
	}

	public Object getMetaObject() {
		return this.metaObject;
	}

	public IUnitBehavior getDepBehavior(String metaKey) {
		return this.depBehaviorCache.get(metaKey);
	}

	/**
	 * When the cache already holds more than 1000 entries it is emptied before the put, so it
	 * never holds more than 1001, and after a clear getDepBehavior returns null for every earlier
	 * key.
	 */
	public void addDepBehavior(String metaKey, IUnitBehavior behavior) {
		if (this.depBehaviorCache.size() > 1000) {
			this.depBehaviorCache.clear();
		}

		this.depBehaviorCache.put(metaKey, behavior);
	}

	public boolean isEnable() {
		return this.enable;
	}

	public boolean isSortable() {
		return sortable;
	}

	public String getFormulaCaption() {
		return formulaCaption;
	}

	public void setFormulaCaption(String formulaCaption) {
		this.formulaCaption = formulaCaption;
	}

	public IUnitBehavior getDynamicBehavior(String typeDefKey) {
		return dynamicBehaviorCache.get(typeDefKey);
	}

	/**
	 * Unlike the dependency cache, this cache has no size limit and keeps one entry per distinct
	 * key.
	 */
	public void addDynamicBehavior(String typeDefKey, IUnitBehavior behavior) {
		dynamicBehaviorCache.put(typeDefKey, behavior);
	}

	
	public int getOrgWidth() {
		return orgWidth;
	}

	public void setOrgWidth(int orgWidth) {
		this.orgWidth = orgWidth;
	}

	public IUnitBehavior getDetailBehavior() {
		return detailBehavior;
	}

	public void setDetailBehavior(IUnitBehavior detailBehavior) {
		this.detailBehavior = detailBehavior;
	}

	/**
	 * Only stored here; getBehaviorCallBack hands it back unchanged.
	 */
	public void setBehaviorCallBack(Callback<Object, IUnitBehavior> callBack) {
		 this.callBack = callBack;
		
	}

	public Callback<Object, IUnitBehavior> getBehaviorCallBack() {
		return callBack;
	}

}
