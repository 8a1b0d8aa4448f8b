/*
 * Builds and measures a tree of header columns: each column keeps its parent, a child list created
 * on the first addColumn, and cached values for depth, extent, height and leaf count.
 * calcColumnDeep, calcLeafCount and calcLayout recompute those caches recursively from a root.
 * calcLayout needs current depths, because a leaf's height runs from its own depth down to the
 * deepest level. A parent's width and position come from its children, while a leaf keeps its own
 * width.
 */
package com.vellelia.yes.design.template.excel.grid.model;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.PropertyList;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 数据列，可包含子列
 */
public class InDesignGridColumn implements IPropertyObject{
	/**
	 * Default width of a new column and height of one header level; calcLayout multiplies HEIGHT
	 * by the number of levels a leaf spans.
	 */
	public static final int WIDTH = 80;
	public static final int HEIGHT = 35;
	// 所属的模型
	private InDesignGridModel model = null;
	// 父列
	private InDesignGridColumn parent = null;
	// 深度
	private int deep = 1;
	// 起始X位置
	private int left = -1;
	// 截止X位置
	private int right = -1;
	// 占位高度，整个数据列可以划分为若干格，每一格的高度为HEIGHT
	private int height = HEIGHT;
	// 列宽度
	private int width = WIDTH;
	
	// 列对应的主键
	private String key = "";
	// 列显示名称
	private String caption = ""; 
	// 子列
	private ArrayList<InDesignGridColumn> columnArray = null;
	// 叶子节点数量
	private int leafCount = 1;
	
	// 是否被修改
	private boolean touched = false;

	// 扩展列来源
	private String expandSource = "";

	// 扩展列的解析信息
	private String metric = "";
	
	// 与扩展列关联的主列
	private String linkPosition = "";

	// 与扩展列关联的主列字段Key
	private String linkField = "";
	
	public InDesignGridColumn(InDesignGridModel model) {
		this.model = model;
	}
	
	public void setParent(InDesignGridColumn  parent) {
		this.parent = parent;
	}
	
	public InDesignGridColumn getParent() {
		return parent;
	}
	
	public InDesignGridModel getModel() {
		return model;
	}
	
	public void setModel(InDesignGridModel model) {
		this.model = model;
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
		return right;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public int getHeight() {
		return height;
	}
	
	/**
	 * Moves the column sideways by delta; its width stays the same.
	 */
	public void offsetPosition(int delta) {
		left += delta;
		right += delta;
	}
	
	/**
	 * Recomputes right from left, so left must already be set. Example: with left 10, setting the
	 * width from 80 to 120 gives right 130 and returns 40.
	 */
	public int setWidth(int width) {
		int delta = 0;
		delta = width - this.width;
		this.width = width;
		right = left + width;
		return delta;
	}
	
	public int getWidth() {
		return width;
	}
	
	public void setDeep(int deep) {
		this.deep = deep;
	}
	
	public int getDeep() {
		return deep;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return key;
	}
	
	public void setCaption(String caption) {
		if ("A1".equals(caption)) {
			System.out.println();
		}
		this.caption = caption;
	}
	
	public String getCaption() {
		return caption;
	}
	
	/**
	 * Index -1 appends and any other index inserts at that position. The child's parent is set
	 * first, then its whole subtree is renumbered from this column's depth, so an already built
	 * subtree can be attached.
	 */
	public void addColumn(int index, InDesignGridColumn column) {
		if (columnArray == null) {
			columnArray = new ArrayList<>();
		}
		column.setParent(this);
		
		if (index == -1) {
			columnArray.add(column);
		}else {
			columnArray.add(index, column);
		}
		column.setDeep(getDeep() + 1);
		column.updateColumnDeep();
	}
	
	/**
	 * Gives every descendant, top-down, a depth one more than its parent.
	 */
	private void updateColumnDeep() {
		if ((columnArray == null) || (columnArray.isEmpty())) {
			return;
		}else {
			int size = columnArray.size();
			for (int i=0; i<size; i++) {
				InDesignGridColumn nestedColumn = columnArray.get(i);
				nestedColumn.setDeep(getDeep() + 1);
				nestedColumn.updateColumnDeep();
			}
		}
	}
	
	public boolean hasChild() {
		return ((columnArray != null) && !columnArray.isEmpty());
	}
	
	/**
	 * get and size throw until addColumn has run once, because the child list starts as null;
	 * check hasChild first.
	 */
	public InDesignGridColumn get(int index) {
		return columnArray.get(index);
	}
	
	public int size() {
		return columnArray.size();
	}
	
	/*
	 * 获取顶层的父对象
	 */
	public InDesignGridColumn getTopParent() {
		// Walks parent links up to the root; a column with no parent is its own top parent.
		InDesignGridColumn topParent = this;
		for (InDesignGridColumn tmpParent = parent; tmpParent != null; 
				tmpParent = tmpParent.getParent()) {
			topParent = tmpParent;
		}
		return topParent;
	}
	
	/*
	 * 获取数据列最左边(层次最深的那一列)
	 * 
	 */
	public InDesignGridColumn getBottomLeftColumn() {
		// Follows the first child at each level down to a leaf; a leaf returns itself.
		InDesignGridColumn bottomLeftColumn = null;
		int count = (columnArray != null) ? columnArray.size() : 0;
		if (count > 0) {
			InDesignGridColumn childColumn = columnArray.get(0);
			if (childColumn.hasChild()) {
				bottomLeftColumn = childColumn.getBottomLeftColumn();
			}else {
				bottomLeftColumn = childColumn;
			}
		}else {
			bottomLeftColumn = this;
		}
		
		return bottomLeftColumn;
	}
	
	/**
	 * Mirrors getBottomLeftColumn, following the last child at each level.
	 */
	public InDesignGridColumn getBottomRightColumn() {
		InDesignGridColumn bottomRightColumn = null;
		int count = (columnArray != null) ? columnArray.size() : 0;
		if (count > 0) {
			InDesignGridColumn childColumn = columnArray.get(count - 1);
			if (childColumn.hasChild()) {
				bottomRightColumn = childColumn.getBottomRightColumn();
			}else {
				bottomRightColumn = childColumn;
			}
		}else {
			bottomRightColumn = this;
		}
		
		return bottomRightColumn;
	}
	
	/*
	 * 计算数据列所占位置
	 */
	public int calcLayout(int pos, int maxDeep) {
		// Lays out the subtree left to right from pos and returns its width. A parent takes one
		// level and the summed width of its children. Example: a depth-1 parent whose two leaves
		// have widths 80 and 100, laid out at pos 0 with maxDeep 2, gives leaves 0..80 and
		// 80..180, each 35 high, and a parent spanning 0..180.
		int totalWidth = 0;
		int count = (columnArray != null) ? columnArray.size() : 0;

		if (count > 0) {
			left = pos;
			height = HEIGHT;
			for (int i=0; i < count; i++) {
				InDesignGridColumn childColumn = columnArray.get(i);
				int childWidth = childColumn.calcLayout(pos, maxDeep);
				totalWidth += childWidth;
				pos += childWidth;
			}
			
			right = left + totalWidth;
			width = totalWidth;
		}else {
			// 占位高度
			height = HEIGHT * (maxDeep - deep + 1);
			// 调整左边的位置
			left = pos;
			right = pos + width;
			totalWidth = width;
			pos += totalWidth; 
		}
		return totalWidth;
	}
	
	/*
	 * 计算列的深度
	 */
	public int calcColumnDeep(int parentDeep) {
		// Sets this column's depth to parentDeep + 1 and passes that depth on to the children,
		// returning the deepest level in the subtree; a root called with 0 gets depth 1.
		deep = parentDeep + 1;
		int maxDeep = deep;
		
		if (columnArray != null) {
			Iterator<InDesignGridColumn> it = columnArray.iterator();
			InDesignGridColumn column = null;
			while (it.hasNext()) {
				column = it.next();
				
				maxDeep = Math.max(maxDeep, column.calcColumnDeep(parentDeep + 1));
			}
		}
		return maxDeep;
	}
	
	/**
	 * A leaf counts 1 and a parent the sum of its children's counts, which is also cached for
	 * getLeafCount. Example: two leaves plus a child holding two leaves give 4.
	 */
	public int calcLeafCount() {
		leafCount = 0;
		int result = 0;
		int count = (columnArray != null) ? columnArray.size() : 0;
		if (count > 0) {
			for (int i=0; i < count; i++) {
				InDesignGridColumn child = columnArray.get(i);
				int tmpResult = child.calcLeafCount();
				result += tmpResult;
				leafCount += tmpResult;
			}
		}else {
			leafCount = 1;
			result = 1;
		}
		return result;
	}
	
	/*
	 * 获取自身及所有子孙列
	 */
	public void getAllLeafColumn(ArrayList<InDesignGridColumn> leafColumns) {
		// Collects in pre-order: this column, then each child followed by its descendants; a child
		// added here is skipped by its own contains check when the recursion reaches it.
		if (!leafColumns.contains(this)) {
			leafColumns.add(this);
		}
		
		int count = (columnArray != null) ? columnArray.size() : 0;
		if (count > 0) {
			for (int i=0; i < count; i++) {
				InDesignGridColumn child = columnArray.get(i);
				leafColumns.add(child);
				child.getAllLeafColumn(leafColumns);
			}
		}
	}
	
	public int getLeafCount() {
		return leafCount;
	}
	
	/**
	 * Counts the leaves that lie to the left of column among the direct children, stopping at the
	 * first child identical to column or holding it in its subtree. If column is not in the
	 * subtree, every leaf in the subtree is counted. Throws if this column has no children.
	 */
	public int calcLeftLeafCount(InDesignGridColumn column) {
		
		int leftLeafCount = 0;
		int count = columnArray.size();
		
		for (int i=0; i < count; i++) {
			InDesignGridColumn tmpColumn = columnArray.get(i);
			if (tmpColumn == column) {
				break;
			}else {
				if (tmpColumn.hasChild()) {
					leftLeafCount += tmpColumn.calcLeftLeafCount(column);
					// If column lies inside tmpColumn, the recursive call has already stopped at
					// it, so return at once. Example: children A (a leaf) and B (leaves B1, B2),
					// with target B2: A adds 1, B adds 1 for B1, and the result is 2.
					for (InDesignGridColumn p = column.getParent(); p != null; p = p.getParent()) {
						if (p == tmpColumn) {
							return leftLeafCount;
						}
					}
				}else {
					leftLeafCount++;
				}
			}
		}
		return leftLeafCount;
	}
	
	/*
	 * 判断计算相关的属性
	 */
	public void setTouched(boolean touched) {
		this.touched = touched;
	}
	
	public boolean isTouched() {
		return touched;
	}
	
	public void setExpandSource(String expandSource) {
		this.expandSource = expandSource;
	}
	
	public String getExpandSource() {
		return expandSource;
	}
	
	public boolean hasExpandSource() {
		return !StringUtil.isBlankOrNull(expandSource);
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
		return linkPosition;
	}
	
	public void setLinkField(String fieldKey) {
		this.linkField = fieldKey;
	}
	
	public String getLinkField() {
		return linkField;
	}

	// 属性集合
	private PropertyList properties = null;
	public  PropertyList getPropertyList() {
		 if(properties == null) {
			 properties = new PropertyList();
		 }
		 return properties;
	}
	
	public  void  updatePropertyValue(IPropertyValue propertyValue, String key, Object value) {
		propertyValue.setValue(value);
	}

	public Object getPropertyValue(IPropertyValue propertyValue) {
		return  propertyValue.getValue();
	}	
}
