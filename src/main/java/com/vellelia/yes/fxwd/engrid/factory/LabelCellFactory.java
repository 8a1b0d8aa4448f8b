/*
 * Cells in this column get no node from this factory and are edited through a LabelCellEditor.
 * Display text is the value's toString, or an empty string for null.
 */
package com.vellelia.yes.fxwd.engrid.factory;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.editor.AbstractCellEditor;
import com.vellelia.yes.fxwd.engrid.editor.LabelCellEditor;
import com.vellelia.yes.fxwd.engrid.model.EnGridCell;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;

import javafx.scene.Node;

public class LabelCellFactory implements ICellFactory {
	
	@Override
	public Node createNode(EnGrid grid, int columnIndex, EnGridColumn column, int rowIndex, EnGridCell cell) {
		// No node is built for the cell, so updateItem, updateRowIndex and updateOptFlag have
		// nothing to act on and are left empty.
		return null;
	}

	@Override
	public void updateItem(EnGrid grid, int rowIndex, int columnIndex, Node node, EnGridCell cell, Object value) {
	}

	@Override
	public AbstractCellEditor<?> createEditor(EnGrid grid, int rowIndex, int columnIndex, EnGridCell cell) {
		LabelCellEditor editor = new LabelCellEditor(grid, rowIndex, columnIndex, this);
		return editor;
	}

	@Override
	public void updateRowIndex(Node node, int rowIndex) {}
	
	@Override
	public String getText(Object value) {
		return value != null ? value.toString() : "";
	}

	@Override
	public boolean isOnceEdit() {
		return false;
	}

	@Override
	public void updateOptFlag(Node node, int focusRow) {
		
	}

}
