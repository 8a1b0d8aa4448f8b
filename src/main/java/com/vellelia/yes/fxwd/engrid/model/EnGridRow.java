/*
 * Holds one grid row: its vertical extent in content coordinates (top, bottom, height) and an
 * observable list of cells indexed by leaf column. Callers set positions. setHeight recomputes
 * bottom from top and returns the height change, which offsetPosition can apply to later rows to
 * shift both of their edges.
 */
package com.vellelia.yes.fxwd.engrid.model;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class EnGridRow {
	private static final int DEFAULT_HEIGHT = 30;

    private EnGridModel model = null;
    
    /**
     * Both edges stay -1 until a caller assigns a position.
     */
    private int top = -1; 
    private int bottom = -1;
    
    private int height = DEFAULT_HEIGHT;
    
    private ObservableList<EnGridCell> cellArray = null;
  
    private Object userData = null;

    public EnGridRow(EnGridModel model) {
        this.model = model;
        cellArray = FXCollections.<EnGridCell> observableArrayList();
    }
    
    public void setUserData(Object userData) {
    	this.userData = userData;
    }
    
    public Object getUserData() {
    	return userData;
    }

    /**
     * Appends one new cell per leaf column of the model and keeps existing cells, so calling it on
     * a filled row lengthens the list.
     */
    public void ensureCells() {
        int size = model.getLeafColumnCount();
        for (int i = 0; i < size; i++) {
        	cellArray.add(new EnGridCell());
        }
    }
    
    public void setTop(int top) {
    	this.top = top;
    }
    
    public int getTop() {
    	return this.top;
    }
    
    public void setBottom(int bottom) {
    	this.bottom = bottom;
    }
    
    public int getBottom() {
    	return this.bottom;
    }
    
    public void offsetPosition(int delta) {
        top += delta;
        bottom += delta;
    }
    
    /**
     * Returns new minus old height: 30 to 45 gives 15, ready for offsetPosition on the rows below.
     * Bottom is rebuilt as top plus height, so top must already be set.
     */
    public int setHeight(int height) {
        int delta = 0;
        delta = height - this.height;
        this.height = height;
        bottom = top + height;
        return delta;
    }
    
    public int getHeight() {
    	return this.height;
    }

    public void add(int index, EnGridCell cell) {
        cellArray.add(index, cell);
    }
    
    public void add(EnGridCell cell) {
    	cellArray.add(cell);
    }
    
    public int size() {
    	return cellArray.size();
    }
    
    public void remove(int index) {
    	cellArray.remove(index);
    }
    
    public EnGridCell get(int index) {
    	return cellArray.get(index);
    }
    
    public void insertTail(int count) {
    	for(int i = 0; i < count; i++) {
    		cellArray.add(new EnGridCell());
    	}
    }
    
    /**
     * Appends the first count entries of cells in order, so the array must hold at least count
     * items.
     */
    public void insertTail(int count, EnGridCell cells[]) {
    	for(int i = 0; i < count; i++) {
    		cellArray.add(cells[i]);
    	}
    }
    
    /**
     * Each new cell goes at index+i, so the block keeps its order and cells from index onward
     * shift right by count.
     */
    public void insertAt(int index, int count) {
    	for(int i = 0; i < count; i++) {
    		cellArray.add(index + i, new EnGridCell());
    	}
    }
    
    public void insertAt(int index, int count, EnGridCell cells[]) {
    	for(int i = 0; i < count; i++) {
    		cellArray.add(index + i, cells[i]);
    	}
    }
    
    /**
     * Removing at the same index count times deletes the block index..index+count-1, because later
     * cells slide down after each removal.
     */
    public void removeAt(int index, int count) {
    	for(int i = 0; i < count; i++) {
    		cellArray.remove(index);
    	}
    }
    
}
