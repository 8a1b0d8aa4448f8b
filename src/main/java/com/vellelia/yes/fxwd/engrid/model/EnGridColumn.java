/*
 * Models one header column in a tree of grouped columns. Each node holds its children, a parent
 * link, its depth and its pixel span (left, right, width, height). The owning model runs
 * calcLeafCount, then calcColumnDeep, then calcLayout, so depth is known before heights are set.
 * Layout gives each leaf its own width and each group the sum of its children. The tree queries
 * (leaf lists, left leaf counts, hit tests) walk children in list order, which is the
 * left-to-right order on screen.
 */
package com.vellelia.yes.fxwd.engrid.model;

import com.vellelia.yes.fxwd.engrid.factory.ICellFactoryProvider;

import java.util.ArrayList;
import java.util.Iterator;

public class EnGridColumn {
	public final static int WIDTH = 80;
	public final static int HEIGHT = 30;
	
	private EnGridModel model = null;
	private EnGridColumn parent = null;
	/**
	 * Depth counted from the top, where top-level columns are 1. The constructors leave it at 1
	 * for children too; addColumn or calcColumnDeep sets the real value.
	 */
	private int deep = 1;
	/**
	 * Pixel edges stay -1 until calcLayout or setWidth sets them.
	 */
	private int left = -1;
	private int right = -1;
	private int height = HEIGHT;
	private int width = WIDTH;
	private String key = "";
	private String title = "";
	private ArrayList<EnGridColumn> columnArray = null;
	private ICellFactoryProvider cellFactoryProvider = null;
	private boolean visible = true;
	
	/**
	 * Cached count of leaves under this column, refreshed only by calcLeafCount.
	 */
	private int leafCount = 1;
	
	public EnGridColumn(EnGridModel model){
		this(model, "", "");
	}
	
	public EnGridColumn(EnGridModel model, String key, String title){
		this(model, key, title, new EnGridColumn[]{});
	}
	
	/**
	 * Children only get their parent link here; their depth is set later by calcColumnDeep.
	 * Passing no columns gives an empty list, while an explicit null leaves the list null, which
	 * isLeaf and getChildCount treat as having no children.
	 */
	public EnGridColumn(EnGridModel model, String key, String title, EnGridColumn... columns){
		this.key = key;
		this.title = title;
		this.model = model;
		
		if(columns != null){
			columnArray = new ArrayList<EnGridColumn>();
			int size = columns.length;
			for(int i = 0; i < size; i++){
				EnGridColumn child = columns[i];
				child.setParent(this);
				columnArray.add(child);
			}
		}
	}
	
	public void setKey(String key){
		this.key = key;
	}
	
	public String getKey(){
		return this.key;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public String getTitle(){
		return this.title;
	}
	
	public int indexOf(EnGridColumn column){
		return columnArray.indexOf(column);
	}
	
	public void setParent(EnGridColumn parent){
		this.parent = parent;
	}
	
	public EnGridColumn getParent(){
		return this.parent;
	}
	
	public boolean isLeaf(){
		return columnArray == null ? true : columnArray.size() == 0;
	}
	
	public void setLeft(int left){
		this.left = left;
	}
	
	public int getLeft(){
		return this.left;
	}
	
	public void setRight(int right){
		this.right = right;
	}
	
	public int getRight(){
		return this.right;
	}
	
	public void setHeight(int height){
		this.height = height;
	}
	
	public int getHeight(){
		return this.height;
	}
	
	public void offsetPosition(int delta){
		this.left += delta;
		this.right += delta;
	}
	
	/**
	 * Returns the new width minus the old one and moves right to left plus width, leaving left
	 * alone; for example, going from 80 to 120 returns 40. Callers must lay out again or shift
	 * neighbours themselves.
	 */
	public int setWidth(int width){
		int delta = 0;
		delta = width - this.width;
		this.width = width;
		this.right = this.left + width;
		return delta;
	}
	
	public int getWidth(){
		return this.width;
	}
	
	public void setDeep(int deep){
		this.deep = deep;
	}
	
	public int getDeep(){
		return this.deep;
	}
	
	public void setVisible(boolean visible){
		this.visible = visible;
	}
	
	public boolean isVisible(){
		return this.visible;
	}
	
	/**
	 * An index of -1 appends. The new child's depth becomes this depth plus one, and
	 * updateColumnDeep pushes the change down its subtree.
	 */
	public void addColumn(int index, EnGridColumn column){
		if(columnArray == null){
			columnArray = new ArrayList<EnGridColumn>();
		}

		column.setParent(this);
		if(index == -1){
			columnArray.add(column);
		}else{
			columnArray.add(index, column);
		}
		
		column.setDeep(this.getDeep() + 1);

		column.updateColumnDeep();
	}
	
	public void removeColumn(EnGridColumn column){
		columnArray.remove(column);
	}
	
	private void updateColumnDeep(){
		if(columnArray == null || columnArray.isEmpty()){
			return;
		}
		int size = columnArray.size();
		for(int i = 0; i < size; i++){
			EnGridColumn nestedColumn = columnArray.get(i);
			nestedColumn.setDeep(this.getDeep() + 1);
			nestedColumn.updateColumnDeep();
		}
	}
	
	public boolean hasChild(){
		return columnArray != null && !columnArray.isEmpty();
	}
	
	public EnGridColumn getChild(int index){
		return columnArray.get(index);
	}
	
	public int getChildCount(){
		return columnArray == null ? 0 : columnArray.size();
	}
	
	public EnGridColumn getTopParent(){
		EnGridColumn topParent = this;
		EnGridColumn tmpParent = this.parent;
		while(tmpParent != null){
			topParent = tmpParent;
			tmpParent = tmpParent.getParent();
		}
		return topParent;
	}
	
	/**
	 * Follows the first child at each level down to a leaf; a column with no children returns
	 * itself.
	 */
	public EnGridColumn getBottomLeftColumn(){
		EnGridColumn bottomLeftColumn = null;
		int count = this.columnArray != null ? this.columnArray.size() : 0;
		if(count > 0){
			EnGridColumn childColumn = this.columnArray.get(0);
			if(childColumn.hasChild()){
				bottomLeftColumn = childColumn.getBottomLeftColumn();
			}else{
				bottomLeftColumn = childColumn;
			}
		}else{
			bottomLeftColumn = this;
		}
		
		return bottomLeftColumn;
	}
	
	/**
	 * Mirrors getBottomLeftColumn, following the last child at each level.
	 */
	public EnGridColumn getBottomRightColumn(){
		EnGridColumn bottomRightColumn = null;
		int count = this.columnArray != null ? this.columnArray.size() : 0;
		if(count > 0){
			EnGridColumn childColumn = this.columnArray.get(count - 1);
			if(childColumn.hasChild()){
				bottomRightColumn = childColumn.getBottomRightColumn();
			}else{
				bottomRightColumn = childColumn;
			}
		}else{
			bottomRightColumn = this;
		}
		
		return bottomRightColumn;
	}
	
	/**
	 * Lays out this subtree starting at x = pos and returns the width it takes. A group places its
	 * children back to back and keeps one row height. A leaf is stretched down to the header
	 * bottom, so with maxDeep 3 a leaf at depth 2 gets 30 * 2 = 60. When visible is false, each
	 * leaf contributes 0 and gets right equal to left but keeps its width field, so showing it
	 * again restores the old width.
	 */
	public int calcLayout(final int pos, int maxDeep, boolean visible){
		int totalWidth = 0;
		int left = pos;
		
		int count = this.columnArray != null ? this.columnArray.size() : 0;
		if(count > 0){
			this.left = left;
			this.height = EnGridColumn.HEIGHT;
			for(int i = 0; i < count; i++){
				EnGridColumn childColumn = this.columnArray.get(i);
				double columnTotalWidth = childColumn.calcLayout(left, maxDeep, visible);
				totalWidth += columnTotalWidth;
				left += columnTotalWidth;
			}
			this.right = this.left + totalWidth;
			this.width = totalWidth;
		}else{
			this.height = EnGridColumn.HEIGHT * (maxDeep - this.deep + 1);
			this.left = left;
			if(visible){
				this.right = left + this.width;
				totalWidth = this.width;
			}else{
				totalWidth = 0;
				this.right = this.left;
			}
			left += totalWidth;
		}
		
		return totalWidth;
	}
	
	/**
	 * Sets depth to parentDeep + 1 and returns the greatest depth in this subtree. Children are
	 * called with this column's depth, so they land one level lower.
	 */
	public int calcColumnDeep(int parentDeep){
		this.deep = parentDeep + 1;
		int maxDeep = this.deep;
		if(columnArray != null){
			Iterator<EnGridColumn> it = this.columnArray.iterator();
			EnGridColumn column = null;
			while(it.hasNext()){
				column = it.next();
				maxDeep = Math.max(maxDeep, column.calcColumnDeep(parentDeep + 1));
			}
		}
		
		return maxDeep;
	}
	
	/**
	 * Recomputes leafCount bottom-up: a leaf counts 1 and a group the sum of its children. The
	 * return value equals the stored count.
	 */
	public int calcLeafCount(){
		this.leafCount = 0;
		int result = 0;
		int count = this.columnArray != null ? this.columnArray.size() : 0;
		if(count > 0){
			for(int i = 0; i < count; i++){
				EnGridColumn child = this.columnArray.get(i);
				int tmpResult = child.calcLeafCount();
				result += tmpResult;
				leafCount += tmpResult;
			}
		}else{
			this.leafCount = 1;
			result = 1;
		}
		
		return result;
	}
	
	/**
	 * Appends the leaves of this subtree to leafColumns in left-to-right order; a leaf adds only
	 * itself.
	 */
	public void getAllLeafColumn(ArrayList<EnGridColumn> leafColumns){
		int count = this.columnArray != null ? this.columnArray.size() : 0;
		if(count > 0){
			for(int i = 0; i < count; i++){
				EnGridColumn child = this.columnArray.get(i);
				child.getAllLeafColumn(leafColumns);
			}
		}else{
			leafColumns.add(this);
		}
	}
	
	public int getLeafCount(){
		return this.leafCount;
	}
	
	/**
	 * Counts the leaves before the given column in a left-to-right walk of this subtree. The walk
	 * stops inside the branch that holds the column.
	 */
	public int calcLeftLeafCount(EnGridColumn column){
		int leftLeafCount = 0;
		
		int count = this.columnArray.size();
		for(int i = 0; i < count; i++){
			EnGridColumn tmpColumn = this.columnArray.get(i);
			if(tmpColumn == column){
				break;
			}else{
				if(tmpColumn.hasChild()){
					leftLeafCount += tmpColumn.calcLeftLeafCount(column);
					// Checks the ancestors of column; if this child branch is one of them, the
					// count gathered inside the branch is final and later siblings are not added.
					for(EnGridColumn p = column.getParent(); p != null; p = p.getParent()){
						if(p == tmpColumn){
							return leftLeafCount;
						}
					}
				}else{
					leftLeafCount += 1;
				}
			}
		}
		
		return leftLeafCount;
	}
	
	public EnGridColumn hitTest(int x, int y){
		EnGridColumn result = null;
		// The band of this column starts one row height per level above it, so depth 2 starts at y
		// = 30. It spans this.height from there, so a stretched leaf also catches points below its
		// own level.
		int start = (this.deep - 1) * HEIGHT;
		if (y >= start && y < start + this.height && 
				x >= this.left && x < this.right) {
			result = this;
		}
		
		// Children are tried in order only if this column missed, and the first hit wins; null
		// means nothing was hit.
		if(result == null && this.hasChild()){
			int size = this.columnArray.size();
			for(int i = 0; i < size; i++){
				EnGridColumn column = this.columnArray.get(i);
				result = column.hitTest(x, y);
				if(result != null)
					break;
			}
		}
		
		return result;
	}
	
	/**
	 * True when column is this node or any descendant, compared by identity.
	 */
	public boolean include(EnGridColumn column){
		boolean result = false;
		if(column == this){
			result = true;
		}else{
			if(this.columnArray != null){
				Iterator<EnGridColumn> it = this.columnArray.iterator();
				EnGridColumn tmpColumn = null;
				while(it.hasNext()){
					tmpColumn = it.next();
					result = tmpColumn.include(column);
					if(result){
						break;
					}
				}
			}
		}
		
		return result;
	}
	
	public void setCellFactoryProvider(ICellFactoryProvider cellFactoryProvider){
		this.cellFactoryProvider = cellFactoryProvider;
	}
	
	public ICellFactoryProvider getCellFactoryProvider(){
		return this.cellFactoryProvider;
	}
}
