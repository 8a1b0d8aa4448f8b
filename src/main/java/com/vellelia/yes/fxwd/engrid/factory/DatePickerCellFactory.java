/*
 * Supplies cells with no display node of their own and a date-picker editor created on demand.
 * Display text comes from converting the stored value to a string. isOnceEdit returns false for
 * these cells.
 */
package com.vellelia.yes.fxwd.engrid.factory;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.editor.AbstractCellEditor;
import com.vellelia.yes.fxwd.engrid.editor.DatePickerCellEditor;
import com.vellelia.yes.fxwd.engrid.model.EnGridCell;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.scene.Node;

public class DatePickerCellFactory implements ICellFactory {

	@Override
	public Node createNode(EnGrid grid,int colIndex,EnGridColumn col, int rowIndex,EnGridCell cell) {
		// No display node; the cell shows only the text from getText.
		return null;
	}

	@Override
	public void updateItem(EnGrid grid,int rowIndex, int colIndex,Node node,EnGridCell cell, Object value) {
	}

	@Override
	public AbstractCellEditor<?> createEditor(EnGrid grid,int rowIndex, int colIndex,EnGridCell cell) {
	   // A new editor is made for each edit, bound to the cell position and to this factory.
	   DatePickerCellEditor editor = new DatePickerCellEditor(grid, rowIndex, colIndex, this);
	   return editor;
	}
	@Override
	public void updateRowIndex(Node node, int rowIndex) {
	}
	@Override
	public String getText(Object value) {
		// The conversion is left entirely to TypeConvertor.
		return TypeConvertor.toString(value);
	}
	@Override
	public boolean isOnceEdit() {
		return false;
	}
	@Override
	public void updateOptFlag(Node node,int focusRow) {
		
	}
}
