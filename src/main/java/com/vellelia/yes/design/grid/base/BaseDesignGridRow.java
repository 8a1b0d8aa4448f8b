/*
 * Holds one row of a design grid: a list of cells plus its vertical span (top, bottom, height), a
 * row type, a touched flag and an expand source string. The block methods insert, remove and swap
 * runs of adjacent cells by index. setHeight derives bottom from the current top, so top should be
 * set before the height.
 */
package com.vellelia.yes.design.grid.base;

import com.vellelia.yes.common.util.StringUtil;

import java.util.ArrayList;

public class BaseDesignGridRow {
	private static final int DEFAULT_HEIGHT = 35;

	private int rowType = 0;
	/**
	 * Top and bottom start at -1 until set or derived.
	 */
	private int top = -1;
	private int bottom = -1;
	private int height = DEFAULT_HEIGHT;
	private ArrayList<BaseDesignGridCell> cellArray = null;
	
	public BaseDesignGridRow(){
		this.cellArray = new ArrayList<BaseDesignGridCell>();
	}
	
	public void setRowType(int type){
		this.rowType = type;
	}

	public int getRowType(){
		return this.rowType;
	}

	public void ensureCells(int size){
		for (int i = 0; i < size; i++){
			this.cellArray.add(new BaseDesignGridCell());
		}
	}

	public void setTop(int y){
		this.top = y;
	}

	public int getTop(){
		return this.top;
	}

	public void setBottom(int y){
		this.bottom = y;
	}

	public int getBottom(){
		return this.bottom;
	}
	
	public void offsetPosition(int y){
		this.top += y;
		this.bottom += y;
	}

	/**
	 * Rebuilds bottom from top and returns the change in height, e.g. 35 to 50 gives 15.
	 */
	public int setHeight(int h){
		int offset = h - this.height;
		this.height = h;
		this.bottom = this.top + h;
		return offset;
	}

	public int getHeight(){
		return this.height;
	}

	public void add(int index, BaseDesignGridCell cell){
		this.cellArray.add(index, cell);
	}

	public void add(BaseDesignGridCell cell){
		this.cellArray.add(cell);
	}

	public int size(){
		return this.cellArray.size();
	}

	public void remove(int index){
		this.cellArray.remove(index);
	}

	public BaseDesignGridCell get(int index){
		return this.cellArray.get(index);
	}

	public void insertTail(int size){
		for (int i = 0; i < size; i++){
			this.cellArray.add(new BaseDesignGridCell());
		}
	}

	public void insertAt(int index, int size){
		for (int i = 0; i < size; i++){
			// Adding at index + i keeps the new cells in order.
			this.cellArray.add(index + i, new BaseDesignGridCell());
		}
	}

	public void removeAt(int index, int size){
		for (int i = 0; i < size; i++){
			// Each removal shifts later cells left, so removing at the same index size times drops
			// the whole run.
			this.cellArray.remove(index);
		}
	}

	/**
	 * Swaps two runs of cells that must not overlap, whatever order they are given in.
	 */
	public void swap(int index1, int size1, int index2, int size2){
		int index, size;
		// After this, index/size is the earlier run and index1/size1 the later one.
		if (index1 > index2){
			index = index2;
			size = size2;
		}else{
			index = index1;
			size = size1;
			index1 = index2;
			size1 = size2;
		}
		BaseDesignGridCell[] firstArray = new BaseDesignGridCell[size1];
		// The later run is removed first so the earlier run's indices stay valid.
		for (int i = 0; i < size1; i++){
			firstArray[i] = this.cellArray.get(index1);
			this.cellArray.remove(index1);
		}
		BaseDesignGridCell[] secondArray = new BaseDesignGridCell[size];
		for (int i = 0; i < size; i++){
			secondArray[i] = this.cellArray.get(index);
			this.cellArray.remove(index);
		}
		for (int i = 0; i < size1; i++){
			this.cellArray.add(index + i, firstArray[i]);
		}
		// The later run's start shifts by the size difference. For example, with A B C D E,
		// swap(0,1,3,2) gives D E B C, then A goes in at 3 + 1 = 4, which yields D E B C A.
		int tmpIndex = index1 + (size1 - size);
		for (int i = 0; i < size; i++){
			this.cellArray.add(tmpIndex + i, secondArray[i]);
		}
	}
	
	private boolean touched = false;

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	public boolean isTouched() {
		return this.touched;
	}

	private String expandSource = "";
	
	public String getExpandSource() {
		return this.expandSource;
	}

	public void setExpandSource(String expandSource) {
		this.expandSource = expandSource;		
	}
	
	public boolean hasExpandSource() {
		// Returns true only when StringUtil finds the expand source neither blank nor null.
		if(!StringUtil.isBlankOrNull(this.expandSource)) {
			return true;
		}
		return false;
	}

	public int indexOf(Object obj) {
		return this.cellArray.indexOf(obj);
	}
}
