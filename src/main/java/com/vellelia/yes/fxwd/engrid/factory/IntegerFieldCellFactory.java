/*
 * Supplies cells with no display node of their own and an integer editor created on demand.
 * Whether negative values are allowed is fixed at construction and handed to every editor the
 * factory creates. Display text is the value's toString, or empty for null.
 */
package com.vellelia.yes.fxwd.engrid.factory;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.editor.AbstractCellEditor;
import com.vellelia.yes.fxwd.engrid.editor.IntegerFieldCellEditor;
import com.vellelia.yes.fxwd.engrid.model.EnGridCell;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;

import javafx.scene.Node;

public class IntegerFieldCellFactory implements ICellFactory {
	/**
	 * Allows negatives by default; the no-argument constructor keeps that default.
	 */
	private boolean isAllowNegative = true;
	
	public IntegerFieldCellFactory() {
		this(true);
	} 
	
	public IntegerFieldCellFactory(boolean isAllowNegative) {
		this.isAllowNegative = isAllowNegative;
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
		// Each edit gets a new editor with the negative-number setting fixed at construction.
		IntegerFieldCellEditor editor = new IntegerFieldCellEditor(grid, rowIndex, colIndex, this,isAllowNegative);
		return editor;
	}
	@Override
	public void updateRowIndex(Node node, int rowIndex) {
	}
	@Override
	public String getText(Object value) {
		// A null value shows as an empty string, and a value of -7 shows as "-7".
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
