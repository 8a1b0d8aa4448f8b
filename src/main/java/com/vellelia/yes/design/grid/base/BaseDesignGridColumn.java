/*
 * Represents one node of a column header tree: a column may hold child columns, and childless
 * columns are leaves. Layout needs the depth first: calcColumnDeep sets each node's depth and
 * returns the deepest level, which calcLayout uses to assign left, right, width and height,
 * letting leaves span every level below them. calcLeafCount caches each node's leaf count, and
 * calcLeftLeafCount counts the leaves before a given column. offsetPosition and setWidth change
 * positions without re-running layout.
 */
package com.vellelia.yes.design.grid.base;

import com.vellelia.yes.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class BaseDesignGridColumn {

	/**
	 * WIDTH is a new column's width and HEIGHT the height of one header level; calcLayout
	 * multiplies HEIGHT by the levels a leaf spans.
	 */
	public static final int WIDTH = 80;
	public static final int HEIGHT = 30;
	
	private BaseDesignGridColumn parent = null;
	
	/**
	 * deep counts levels from the top, 1 for a column without a parent; left and right stay -1
	 * until positions are assigned.
	 */
	private int deep = 1;
	private int left = -1;
	private int right = -1;
	private int height = HEIGHT;
	private int width = WIDTH;
	
	private String key = "";
	private String caption = "";
	
    private ArrayList<BaseDesignGridColumn> columnArray = null;
    
    /**
     * Cached by calcLeafCount; 1 until then, the count of a column with no children.
     */
    private int leafCount = 1;
    
    private boolean touched = false;

    private String expandSource = "";
	private String metric = "";
    private String linkPosition = "";
    private String linkField = "";
	
	public BaseDesignGridColumn() {
	}
	
	public void setParent(BaseDesignGridColumn parent) {
		this.parent = parent;
	}
	public BaseDesignGridColumn getParent() {
		return this.parent;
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
	
	/**
	 * Both edges move by dx and the width is kept: left 80, right 160 with dx -80 becomes 0 and
	 * 80.
	 */
	public void offsetPosition(int dx) {
		left += dx;
		right += dx;
	}
	
	/**
	 * Returns new minus old width, and right is recomputed from the current left. Example: left 0,
	 * width 80 set to 100 returns 20 with right at 100; that delta can be passed to offsetPosition
	 * on columns further right.
	 */
	public int setWidth(int width) {
		int delta = 0;
		delta = width - this.width;
		this.width = width;
		this.right = this.left + width;
		return delta;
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
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return this.key;
	}

	public void setCaption(String caption) {
		if ("A1".equals(caption)) {
			System.out.println();
		}
		this.caption = caption;
	}

	
	public String getCaption() {
		return this.caption;
	}
	
	/**
	 * index -1 appends; any other value inserts at that position and must lie within 0..size. The
	 * new column's depth is reset to one below this column and pushed through its whole subtree,
	 * so a moved branch keeps consistent depths.
	 */
	public void addColumn(int index, BaseDesignGridColumn column) {
		if (this.columnArray == null) {
			this.columnArray = new ArrayList<BaseDesignGridColumn>();
		}
		
		column.setParent(this);
		if (index == -1) {
			this.columnArray.add(column);
		} else {
			this.columnArray.add(index, column);
		}
		
		//修改层级信息
		column.setDeep(this.getDeep() + 1);
		column.updateColumnDeep();
	}

	private void updateColumnDeep() {
		//修改所有子表头层级信息
		if (this.columnArray == null || this.columnArray.isEmpty()) {
			return;
		}
		
		BaseDesignGridColumn nestedColumn = null;
		int size = this.columnArray.size();
		for (int i = 0; i < size; i++) {
			nestedColumn = this.columnArray.get(i);
			nestedColumn.setDeep(this.getDeep() + 1);
			nestedColumn.updateColumnDeep();
		}		
	}
	
	public boolean hasChild() {
		return this.columnArray != null && !this.columnArray.isEmpty();
	}
	
	/**
	 * get and size need children: on a column that never had any, columnArray is null and they
	 * throw, so check hasChild first.
	 */
	public BaseDesignGridColumn get(int index) {
		return this.columnArray.get(index);
	}
	
	public int size() {
		return this.columnArray.size();
	}
	
	/**
	 * Walks parent links to the root; a column without a parent returns itself.
	 */
	public BaseDesignGridColumn getTopParent() {
		BaseDesignGridColumn topParent = this;
		BaseDesignGridColumn tmpParent = this.parent;
		while (tmpParent != null) {
			topParent = tmpParent;
			tmpParent = tmpParent.getParent();
		}
		return topParent;
	}
	
	/**
	 * Follows first children down to a leaf and returns this column when it has none;
	 * getBottomRightColumn does the same with last children.
	 */
	public BaseDesignGridColumn getBottomLeftColumn() {
		BaseDesignGridColumn bottomLeftColumn = null;
		
		int count = this.columnArray != null ? this.columnArray.size() : 0;
		
		if (count > 0) {
			BaseDesignGridColumn childColumn = this.columnArray.get(0);
			if (childColumn.hasChild()) {
				bottomLeftColumn = childColumn.getBottomLeftColumn();
			} else {
				bottomLeftColumn = childColumn;
			}
		} else {
			bottomLeftColumn = this;
		}
		
		return bottomLeftColumn;
	}
	
	public BaseDesignGridColumn getBottomRightColumn() {
		BaseDesignGridColumn bottomRightColumn = null;
		
		int count = this.columnArray != null ? this.columnArray.size() : 0;
		
		if (count > 0) {
			BaseDesignGridColumn childColumn = this.columnArray.get(count - 1);
			if (childColumn.hasChild()) {
				bottomRightColumn = childColumn.getBottomRightColumn();
			} else {
				bottomRightColumn = childColumn;
			}
		} else {
			bottomRightColumn = this;
		}
		
		return bottomRightColumn;
	}
	
	/**
	 * pos is this subtree's left edge and the return value its total width. A parent's width is
	 * the sum of its children's and its height one level; a leaf keeps its width and stretches to
	 * the bottom. Example: with maxDeep 3, a leaf at depth 1 gets height 90 and one at depth 3
	 * gets 30.
	 */
	public int calcLayout(int pos, int maxDeep) {
		int totalWidth = 0;
		
		BaseDesignGridColumn childColumn = null;
		int count = this.columnArray != null ? this.columnArray.size() : 0;
		
		if (count > 0) {
			this.left = pos;
			this.height = HEIGHT;
			
			for (int i = 0; i < count; i++) {
				childColumn = this.columnArray.get(i);
				int childWidth = childColumn.calcLayout(pos, maxDeep);
				totalWidth += childWidth;
				// pos is advanced locally so each child starts where the previous one ended; the
				// caller advances its own pos by the returned width.
				pos += childWidth;
			}
			
			this.right = this.left + totalWidth;
			this.width = totalWidth;
		} else {
			this.height = HEIGHT * (maxDeep - this.deep + 1);
			
			this.left = pos;
			this.right = pos + this.width;
			
			totalWidth = this.width;
			pos += totalWidth;
		}
		
		return totalWidth;
	}
	
	/**
	 * This column's depth becomes parentDeep + 1 and its children one more; returns the deepest
	 * level in the subtree, e.g. calcColumnDeep(0) on a root with a child that has a child returns
	 * 3.
	 */
	public int calcColumnDeep(int parentDeep) {
		this.deep = parentDeep + 1;
		
		int maxDeep = this.deep;
		if (this.columnArray == null) {
			return maxDeep;
		}
		
		Iterator<BaseDesignGridColumn> itor = this.columnArray.iterator();
		BaseDesignGridColumn column = null;
		while (itor.hasNext()) {
			column = itor.next();
			maxDeep = Math.max(maxDeep, column.calcColumnDeep(parentDeep + 1));
		}
		
		return maxDeep;
	}

	/**
	 * A leaf counts 1 and a parent the sum over its children, e.g. children with 2 and 1 leaves
	 * give 3; the result is also cached for getLeafCount.
	 */
	public int calcLeafCount() {
		leafCount = 0;
		
		int result = 0;
		
		BaseDesignGridColumn child = null;
		int count = this.columnArray != null ? this.columnArray.size() : 0;
		
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				child = this.columnArray.get(i);
				int tmpResult = child.calcLeafCount();
				result += tmpResult;
				leafCount += tmpResult;
			}
		} else {
			leafCount = 1;
			result = leafCount;
		}
		
		return result;
	}
	
	/**
	 * Adds this column and then every descendant depth-first, not only leaves; each child is added
	 * by its parent, so the contains check in the child's own call keeps it from being added
	 * twice.
	 */
	public void getAllLeafColumn(ArrayList leafColumns) {
		if (!leafColumns.contains(this)) {
			leafColumns.add(this);
		}
		
		BaseDesignGridColumn child = null;
		int count = this.columnArray != null ? this.columnArray.size() : 0;
		
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				child = this.columnArray.get(i);
				leafColumns.add(child);
				child.getAllLeafColumn(leafColumns);
			}
		}		
	}

	public int getLeafCount() {
		return this.leafCount;
	}
	
	//计算指定列左侧的叶列数
	public int calcLeftLeafCount(BaseDesignGridColumn column) {
		int leftLeafCount = 0;
		
		int count = this.columnArray.size();
		for (int i = 0; i < count; i++) {
			BaseDesignGridColumn tmpColumn = this.columnArray.get(i);
			
			if (tmpColumn == column) {
				break;
			}
			
			if (tmpColumn.hasChild()) {
				leftLeafCount += tmpColumn.calcLeftLeafCount(column);
				// Once the branch holding the target has been counted, later siblings lie to its
				// right and are skipped.
				if (isAncestorOf(tmpColumn, column)) {
					break;
				}
			} else {
				leftLeafCount++;
			}
		}
		
		return leftLeafCount;
	}
	
	/**
	 * A strict test: a column is not its own ancestor.
	 */
	private static boolean isAncestorOf(BaseDesignGridColumn ancestor, BaseDesignGridColumn column) {
		for (BaseDesignGridColumn p = column.getParent(); p != null; p = p.getParent()) {
			if (p == ancestor) {
				return true;
			}
		}
		return false;
	}
	
	public void setTouched(boolean touched) {
		this.touched = touched;
	}
	
	public boolean isTouched() {
		return this.touched;
	}

	public void setExpandSource(String expandSource) {
		this.expandSource = expandSource;
	}
	
	public String getExpandSource() {
		return this.expandSource;
	}

	/**
	 * A null or blank expandSource counts as none, as StringUtil.isBlankOrNull decides.
	 */
	public boolean hasExpandSource() {
		return !StringUtil.isBlankOrNull(this.expandSource);
	}
	
	public String getMetric() {
		return metric;
	}

	public void setMetric(String metric) {
		this.metric = metric;
	}

	public void setLinkPositon(String position) {
		this.linkPosition = position;
	}

	public String getLinkPosition() {
		return this.linkPosition;
	}

	public void setLinkField(String fieldKey) {
		this.linkField = fieldKey;
	}

	public String getLinkField() {
		return this.linkField;
	}
}
