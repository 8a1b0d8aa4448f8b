/*
 * Node in a tree of grid header columns, holding a parent link, child list, depth, horizontal
 * extent (left/right/width), height and a cached leaf count. Layout runs in two passes from the
 * top: calcColumnDeep sets each node's depth and returns the tree's maximum depth, then calcLayout
 * uses those depths to place columns left to right and stretch leaves down to the bottom row.
 * calcColumnDeep must run first, because calcLayout reads deep and needs maxDeep. hitTest and
 * calcLeftLeafCount1 then work on the laid-out tree, comparing columns by identity.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.formdesign2.ui.form.base.KeyAndCaptionProperty;
import com.vellelia.yes.dev.prop.util.GridPropertyListUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

import java.util.ArrayList;

public class DesignGridColumn2 extends KeyAndCaptionProperty implements IPropertyObject {
	public static final int WIDTH = 80;
	public static final int HEIGHT = 30;

	private DesignGridModel2 model = null;
	private DesignGridColumn2 parent = null;

	/**
	 * Defaults to 1. Children passed to the constructor keep depth 1 until addColumn or
	 * calcColumnDeep sets it.
	 */
	private int deep = 1;
	private int left = -1;
	private int right = -1;
	private int height = DesignGridColumn2.HEIGHT;
	private int width = DesignGridColumn2.WIDTH;
	private ArrayList<DesignGridColumn2> columnArray = null;
	private int leafCount = 1;

	private PropertyList propertyList = null;
	private AbstractMetaObject metaObject = new MetaGridColumn();

	public DesignGridColumn2(DesignGridModel2 model) {
		this(model, "", "");
	}

	public DesignGridColumn2(DesignGridModel2 model, String key, String caption) {
		this(model, key, caption, new DesignGridColumn2[0]);
	}
	
	public DesignGridColumn2(DesignGridModel2 model, String key, String caption, DesignGridColumn2... columns) {
		this.model = model;
		this.setKey(key);
		this.setCaption(caption);

		// columns is null only if null is passed explicitly; then columnArray stays null, which
		// isLeaf and getChildCount treat as having no children.
		if (columns != null) {
			this.columnArray = new ArrayList<DesignGridColumn2>();
			for (DesignGridColumn2 column : columns) {
				column.setParent(this);
				this.columnArray.add(column);
			}
		}

		// The empty cache is bound only when the component is not loading.
		if (!model.getComponent().isLoading()) {
			CacheManager.bindEmptyComponentCache(this, model.getComponent());
		}
	}

	public int indexOf(DesignGridColumn2 column) {
		return this.columnArray.indexOf(column);
	}

	public void setParent(DesignGridColumn2 parent) {
		this.parent = parent;
	}

	public DesignGridColumn2 getParent() {
		return this.parent;
	}

	public boolean isLeaf() {
		if (this.columnArray == null) {
			return true;
		}

		if (this.columnArray.size() == 0) {
			return true;
		}

		return false;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getLeft() {
		return this.left;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getRight() {
		return this.right;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return this.height;
	}

	public void offsetPosition(int offset) {
		this.left += offset;
		this.right += offset;
	}

	/**
	 * Returns new minus old width, the shift the next columns need, for example 100 after 80 gives
	 * 20, which offsetPosition takes as its argument. right is recomputed from the current left.
	 */
	public int setWidth(int width) {
		int offset = width - this.width;
		this.width = width;
		this.right = this.left + this.width;

		return offset;
	}

	public int getWidth() {
		return this.width;
	}

	public void setDeep(int deep) {
		this.deep = deep;
	}

	public int getDeep() {
		return this.deep;
	}

	public void addColumn(int index, DesignGridColumn2 column) {
		if (this.columnArray == null) {
			this.columnArray = new ArrayList<DesignGridColumn2>();
		}

		column.setParent(this);
		// An index of -1 appends; any other index inserts at that position.
		if (index == -1) {
			this.columnArray.add(column);
		} else {
			this.columnArray.add(index, column);
		}

		column.setDeep(this.getDeep() + 1);
		// Re-depths the whole subtree under the added column, so a branch moved to another level
		// gets consistent depths.
		column.updateColumnDeep();
	}

	public void removeColumn(DesignGridColumn2 column) {
		this.columnArray.remove(column);
	}

	private void updateColumnDeep() {
		if (this.columnArray == null || this.columnArray.isEmpty()) {
			return;
		}

		int size = this.columnArray.size();
		for (int i = 0; i < size; i++) {
			DesignGridColumn2 column = this.columnArray.get(i);
			column.setDeep(this.getDeep() + 1);
			column.updateColumnDeep();
		}
	}

	public boolean hasChild() {
		if (this.columnArray == null || this.columnArray.isEmpty()) {
			return false;
		}

		return true;
	}

	public DesignGridColumn2 getChild(int index) {
		return this.columnArray.get(index);
	}

	public int getChildCount() {
		if (this.columnArray == null) {
			return 0;
		}

		return this.columnArray.size();
	}

	public DesignGridColumn2 getTopParent() {
		DesignGridColumn2 topParent = this;
		DesignGridColumn2 parent = this.parent;
		while (parent != null) {
			topParent = parent;

			parent = parent.getParent();
		}

		return topParent;
	}

	/**
	 * Follows first children down to a leaf; a column with no children returns itself.
	 */
	public DesignGridColumn2 getBottomLeftColumn() {
		DesignGridColumn2 retColumn = this;
		int size = this.columnArray == null ? 0 : this.columnArray.size();
		if (size > 0) {
			retColumn = this.columnArray.get(0);
			if (retColumn.hasChild()) {
				retColumn = retColumn.getBottomLeftColumn();
			}
		}

		return retColumn;
	}

	public DesignGridColumn2 getBottomRightColumn() {
		DesignGridColumn2 retColumn = this;
		int size = this.columnArray == null ? 0 : this.columnArray.size();
		if (size > 0) {
			retColumn = this.columnArray.get(size - 1);
			if (retColumn.hasChild()) {
				retColumn = retColumn.getBottomRightColumn();
			}
		}

		return retColumn;
	}

	/**
	 * Returns the width used so the caller can advance its left edge. Example: a parent at left 0
	 * with two default leaves places them at 0–80 and 80–160 and gets width 160. A leaf of depth 2
	 * with maxDeep 3 gets height 30 * (3 - 2 + 1) = 60, so it reaches the bottom header row.
	 */
	public int calcLayout(int left, int maxDeep) {
		int width = 0;

		int size = this.columnArray == null ? 0 : this.columnArray.size();
		if (size > 0) {
			this.left = left;
			// A parent always spans one header row, and its width is the sum of its children's
			// widths, ignoring any width set earlier.
			this.height = DesignGridColumn2.HEIGHT;
			for (int i = 0; i < size; i++) {
				DesignGridColumn2 column = this.columnArray.get(i);

				double increment = column.calcLayout(left, maxDeep);
				width += increment;
				left += increment;
			}

			this.right = this.left + width;
			this.width = width;
		} else {
			this.height = DesignGridColumn2.HEIGHT * (maxDeep - this.deep + 1);

			this.left = left;
			this.right = this.left + this.width;
			width = this.width;
		}

		return width;
	}

	/**
	 * The argument is the parent's depth, so calling it with 0 on a top column gives depth 1 and
	 * its children depth 2. Returns the deepest depth in the subtree.
	 */
	public int calcColumnDeep(int deep) {
		this.deep = deep + 1;

		int maxDeep = this.deep;
		if (this.columnArray != null) {
			for (DesignGridColumn2 column : this.columnArray) {
				maxDeep = Math.max(maxDeep, column.calcColumnDeep(deep + 1));
			}
		}

		return maxDeep;
	}

	/**
	 * Caches each node's leaf count on the way back up. Example: a parent with two leaves and a
	 * child holding three leaves gets 5; a leaf gets 1.
	 */
	public int calcLeafCount() {
		this.leafCount = 0;
		int leafCount = 0;

		int size = this.columnArray == null ? 0 : this.columnArray.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				DesignGridColumn2 column = this.columnArray.get(i);

				int count = column.calcLeafCount();
				leafCount += count;

				this.leafCount += count;
			}
		} else {
			this.leafCount = 1;
			leafCount = 1;
		}

		return leafCount;
	}

	public void getAllLeafColumn(ArrayList<DesignGridColumn2> list) {
		int size = this.columnArray == null ? 0 : this.columnArray.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				DesignGridColumn2 column = this.columnArray.get(i);

				column.getAllLeafColumn(list);
			}
		} else {
			list.add(this);
		}
	}

	public int getLeafCount() {
		return this.leafCount;
	}

	public int calcLeftLeafCount(DesignGridColumn2 column) {
		return (int) this.calcLeftLeafCount1(column)[1];
	}

	/**
	 * Returns [found, leaves before the target] in depth-first order. Example: children A (leaf),
	 * B (leaves B1, B2), C: for C it gives [true, 3], for B2 [true, 2]. If the target is absent,
	 * it gives [false, all leaves].
	 */
	public Object[] calcLeftLeafCount1(DesignGridColumn2 column) {
		boolean stop = false;
		int leafCount = 0;
		int size = this.columnArray.size();
		for (int i = 0; i < size; i++) {
			DesignGridColumn2 gridColumn = this.columnArray.get(i);
			if (gridColumn == column) {
				stop = true;

				break;
			}

			if (gridColumn.hasChild()) {
				Object[] retArray = gridColumn.calcLeftLeafCount1(column);
				// A nested search that finds the target stops the whole walk. Otherwise its leaf
				// count is added and the scan goes on.
				stop = (boolean) retArray[0];
				leafCount += (int) retArray[1];

				if (stop) {
					break;
				}
			} else {
				leafCount++;
			}
		}

		return new Object[] { stop, leafCount };
	}

	public DesignGridColumn2 hitTest(int x, int y) {
		DesignGridColumn2 column = null;

		// A column's top edge comes from its depth alone, 30 per level, so deep 2 starts at y 30;
		// height then covers one row for a parent, or down to the bottom for a leaf.
		int top = (this.deep - 1) * DesignGridColumn2.HEIGHT;
		if (y >= top && y < top + this.height) {
			if (x >= this.left && x < this.right) {
				column = this;
			}
		}

		// This column is tested first, then its children in order, and the first hit wins.
		if (column == null) {
			if (this.hasChild()) {
				int size = this.columnArray.size();
				for (int i = 0; i < size; i++) {
					column = this.columnArray.get(i).hitTest(x, y);
					if (column != null) {
						break;
					}
				}
			}
		}

		return column;
	}

	@Override
	public PropertyList getPropertyList() {
		// Built once from the meta object set at the time. A later setMetaObject does not change
		// the list already returned.
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			this.propertyList.getProperties().addAll(GridPropertyListUtil.getGridColumnPropertyArray(this, this.metaObject, this.model.getComponent()));
		}

		return this.propertyList;
	}

	public void setMetaObject(AbstractMetaObject metaObject) {
		this.metaObject = metaObject;
	}

	public AbstractMetaObject getMetaObject() {
		return this.metaObject;
	}

	public boolean isColumnExpand() {
		// Casts metaObject to MetaGridColumn; true when a column-expand value is set.
		if (((MetaGridColumn) this.metaObject).getColumnExpand() != null) {
			return true;
		}

		return false;
	}

	/**
	 * Matches by identity: true when the column is this one or anywhere in its subtree. A null
	 * argument never matches.
	 */
	public boolean include(DesignGridColumn2 column) {
		boolean find = false;

		if (column == this) {
			find = true;
		} else {
			if (this.columnArray != null) {
				for (DesignGridColumn2 gridColumn : this.columnArray) {
					find = gridColumn.include(column);
					if (find) {
						break;
					}
				}
			}
		}

		return find;
	}

	public void updatePropertyValue(IPropertyValue value, String name, Object newValue) {
		value.setValue(newValue);
	}

	public Object getPropertyValue(IPropertyValue value) {
		return value.getValue();
	}

	public DesignGridModel2 getModel() {
		return this.model;
	}
}
