/*
 * Supplies cells with no display node of their own and a floating-point editor created on demand.
 * The min, max, initial value and step set at construction are handed to every editor the factory
 * creates. Display text is the value's toString, or empty for null.
 */
package com.vellelia.yes.fxwd.engrid.factory;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.editor.AbstractCellEditor;
import com.vellelia.yes.fxwd.engrid.editor.FloatFieldCellEditor;
import com.vellelia.yes.fxwd.engrid.model.EnGridCell;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;

import javafx.scene.Node;

public class FloatFieldCellFactory implements ICellFactory {
	/**
	 * Defaults used by the no-argument constructor: from 0 up to the largest float, starting at 0
	 * and moving by 1.
	 */
	private double min = 0.0;
	private double max = Float.MAX_VALUE;
	private double init = 0.0;
	private double step = 1.0;
	public FloatFieldCellFactory() {
		// Delegates so the defaults are defined in one place.
		this(0.0,Float.MAX_VALUE,0.0,1.0);
	} 
	
	public FloatFieldCellFactory(double min,double max,double init,double step) {
		this.min = min;
		this.max = max;
		this.init = init;
		this.step = step;
	}

	@Override
	public Node createNode(EnGrid grid,int colIndex,EnGridColumn col, int rowIndex,EnGridCell cell) {
		return null;
	}

	@Override
	public void updateItem(EnGrid grid,int rowIndex, int colIndex,Node node,EnGridCell cell, Object value) {

	}
	
	@Override
	public AbstractCellEditor<?> createEditor(EnGrid grid,int rowIndex, int colIndex,EnGridCell cell) {
		// The stored bounds and step are passed to each new editor; the factory does not check
		// that min does not exceed max.
		FloatFieldCellEditor editor = new FloatFieldCellEditor(grid, rowIndex, colIndex, this,min,max,init,step);
		return editor;
	}
	@Override
	public void updateRowIndex(Node node, int rowIndex) {
	}
	
	@Override
	public String getText(Object value) {
		// A null value shows as an empty string, and a value of 2.5 shows as "2.5".
		return value!=null ? value.toString() : "";
	}
	@Override
	public boolean isOnceEdit() {
		return false;
	}
	@Override
	public void updateOptFlag(Node node,int focusRow) {
		
	}
}
