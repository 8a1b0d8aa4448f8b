/*
 * A node in a tree of grid columns, holding its parent, its children and its depth in the tree,
 * along with its horizontal span (left, right, width). Hiding a column sets its width to zero and
 * remembers the previous width so that showing it can restore that width. It also supplies unit
 * behaviors to cells: a shared detail behavior, a callback for other rows, and two per-key caches.
 */
package com.vellelia.yes.fxapp.form.extgrid.model;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.view.model.component.grid.IGridColumn;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class GridColumn implements IGridColumn {
	/**
	 * Initial width of every column and the width restored when a column is shown without a
	 * remembered width.
	 */
	private static final int DEFAULT_WIDTH = 80;
	public static final int COLUMN_HEIGHT = 30;

	private String key = "";
	private String caption = "";
	private String formulaCaption = "";
	private boolean sortable = false;
	private Object metaObject = null;
	private GridModel model = null;
	/**
	 * Left and right stay -1 until the column is positioned.
	 */
	private int left = -1;
	private int right = -1;
	private int width = DEFAULT_WIDTH;
	private int orgWidth = -1;
	private boolean visible = true;
	private boolean enable = true;
	private GridColumn parent = null;
	// 列树中的深度
	private int deep = 1;
	private boolean isLeaf = false;
	private ArrayList<GridColumn> columnArray = null;
	// 表体BehaviorBackUp
	private IUnitBehavior detailBehavior = null;
	// 动态单元格依赖列备份
	private HashMap<Object, IUnitBehavior> depBehaviorCache = new HashMap<>();
	// 动态单元格BehaviorBackUp
	private HashMap<Object, IUnitBehavior> dynamicBehaviorCache = new HashMap<>();

	private int index = -1;

	/**
	 * Holds the width from just before the last hide; it stays 0 until the column is hidden once.
	 */
	private int lastWidth = 0;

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

	private int sortType = 0;
	/**
	 * 是否自动获取标签
	 */
	private boolean autoCaption = false;

	public int getSortType() {
		return sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public int getIndex() {
		return index;
	}

	public void setEnable(boolean _enable) {
		this.enable = _enable;
	}

	public void setKey(String _key) {
		this.key = _key;
	}

	public void setCaption(String _caption) {
		this.caption = _caption;
	}

	public void setSortable(boolean _sortable) {
		sortable = _sortable;
	}

	public boolean isLeaf() {
		return isLeaf;
	}

	public void setLeaf(boolean isLeaf) {
		this.isLeaf = isLeaf;
	}

	public GridColumn() {
		this.columnArray = new ArrayList<GridColumn>();
	}

	public void setModel(GridModel _model) {
		model = _model;
	}

	public GridModel getModel() {
		return model;
	}

	public void setParent(GridColumn _parent) {
		parent = _parent;
	}

	@Override
	public GridColumn getParent() {
		return parent;
	}

	public void setLeft(int _left) {
		left = _left;
	}

	public int getLeft() {
		return left;
	}

	public void setRight(int _right) {
		right = _right;
	}

	public int getRight() {
		return right;
	}

	/**
	 * Moves both edges by the same amount, so the width is unchanged; for example, left 100 and
	 * right 180 offset by 80 become 180 and 260.
	 */
	public void offsetPosition(int width) {
		this.left += width;
		this.right += width;
	}

	/**
	 * Right is recomputed from the current left, so left should be set first. The return value is
	 * the change in width; for example, left 100 and width 80 set to 120 gives right 220 and
	 * returns 40.
	 */
	public int setWidth(int _width) {
		int delta = _width - this.width;
		this.width = _width;
		this.right = this.left + this.width;
		return delta;
	}

	public int getWidth() {
		return this.width;
	}

	/**
	 * Hiding stores the width in lastWidth, sets the width to 0 and puts right at left. Showing
	 * restores lastWidth, or 80 if it is 0. The visible flag is not touched by this method.
	 */
	public void toggleVisible(boolean _visible) {
		if (_visible) {
			lastWidth = lastWidth > 0 ? lastWidth : DEFAULT_WIDTH;
			this.setWidth(lastWidth);
			this.setRight(this.left + this.width);
		} else {
			lastWidth = this.width;
			this.setWidth(0);
			this.setRight(this.left);
		}
	}

	public void setVisible(boolean _visible) {
		visible = _visible;
	}

	@Override
	public boolean isVisible() {
		return this.visible;
	}

	/**
	 * The child's depth is set from this column's depth at the time of adding; if this depth
	 * changes later, calcChildDeep brings the subtree back in line.
	 */
	public void addColumn(GridColumn _column) {
		_column.setParent(this);
		if (this.columnArray == null) {
			this.columnArray = new ArrayList<GridColumn>();
		}
		this.columnArray.add(_column);
		_column.setDeep(this.deep + 1);
	}

	public boolean hasChild() {
		if (this.columnArray == null || this.columnArray.isEmpty()) {
			return false;
		}
		return true;
	}

	public int size() {
		if (this.columnArray == null) {
			return 0;
		}
		return this.columnArray.size();
	}

	/**
	 * Throws IndexOutOfBoundsException outside 0..size()-1.
	 */
	public GridColumn getColumn(int index) {
		return this.columnArray.get(index);
	}

	public ArrayList<GridColumn> getColumnArray() {
		return this.columnArray;
	}

	public void setDeep(int _deep) {
		deep = _deep;
	}

	public int getDeep() {
		return deep;
	}

	/**
	 * Recurses through the whole subtree; for example, a root with depth 1 gives its children 2
	 * and their children 3.
	 */
	public void calcChildDeep() {
		Iterator<GridColumn> iter = this.columnArray.iterator();
		while (iter.hasNext()) {
			GridColumn column = iter.next();
			column.setDeep(deep + 1);
			column.calcChildDeep();
		}
	}

	@Override
	public String getKey() {
		return this.key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setMetaObject(Object _obj) {
		metaObject = _obj;
	}

	public Object getMetaObject() {
		return metaObject;
	}

	public IUnitBehavior getDepBehavior(String cellKey) {
		return depBehaviorCache.get(cellKey);
	}

	public void addDepBehavior(String cellKey, IUnitBehavior _bh) {
		// Once the cache holds more than 1000 entries it is emptied before the put, so entries
		// added earlier can vanish and getDepBehavior may then return null for them. The dynamic
		// cache has no such limit.
		if (depBehaviorCache.size() > 1000) {
			depBehaviorCache.clear();
		}
		depBehaviorCache.put(cellKey, _bh);
	}

	public boolean isEnable() {
		return enable;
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

	public IUnitBehavior getDynamicBehavior(String cellKey) {
		return dynamicBehaviorCache.get(cellKey);
	}

	public void addDynamicBehavior(String cellKey, IUnitBehavior _bh) {
		dynamicBehaviorCache.put(cellKey, _bh);
	}

	public int getOrgWidth() {
		return orgWidth;
	}

	public void setOrgWidth(int orgWidth) {
		this.orgWidth = orgWidth;
	}

	/**
	 * Used by every cell of this column whose row type is 2.
	 */
	public IUnitBehavior getDetailBehavior() {
		return detailBehavior;
	}

	public void setDetailBehavior(IUnitBehavior detailBehavior) {
		this.detailBehavior = detailBehavior;
	}

	/**
	 * Called by cells in rows of other types with the cell's metaObject; it stays null until set.
	 */
	private Callback<Object, IUnitBehavior> callBack;

	public void setBehaviorCallBack(Callback<Object, IUnitBehavior> callBack) {
		this.callBack = callBack;
	}

	public Callback<Object, IUnitBehavior> getBehaviorCallBack() {
		return callBack;
	}
}
