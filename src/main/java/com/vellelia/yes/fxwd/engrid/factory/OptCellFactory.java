/*
 * Gives each cell a gcOptRegion node built from its grid, row and column, then passes row-index
 * changes and focus-row updates on to that node. It offers no editor and no display text. Any node
 * handed back to updateRowIndex or updateOptFlag must be one this factory created, because both
 * methods cast it to gcOptRegion.
 */
package com.vellelia.yes.fxwd.engrid.factory;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.editor.AbstractCellEditor;
import com.vellelia.yes.fxwd.engrid.editor.gcOptRegion;
import com.vellelia.yes.fxwd.engrid.model.EnGridCell;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;

import javafx.scene.Node;

public class OptCellFactory implements ICellFactory {

	@Override
	public Node createNode(EnGrid grid, int columnIndex, EnGridColumn column, int rowIndex, EnGridCell cell) {
		gcOptRegion button = new gcOptRegion(grid, rowIndex, columnIndex);
		
		return button;
	}

	@Override
	public void updateItem(EnGrid grid, int rowIndex, int columnIndex, Node node, EnGridCell cell, Object value) {
	}

	@Override
	public AbstractCellEditor<?> createEditor(EnGrid grid, int rowIndex, int columnIndex, EnGridCell cell) {
		return null;
	}

	@Override
	public void updateRowIndex(Node node, int rowIndex) {
		// A node made by any other factory would throw ClassCastException on this cast.
		gcOptRegion button = (gcOptRegion)node;
		button.updateRowIndex(rowIndex);
	}
	
	@Override
	public String getText(Object value) {
		return null;
	}

	@Override
	public boolean isOnceEdit() {
		return false;
	}

	@Override
	public void updateOptFlag(Node node, int focusRow) {
		gcOptRegion button = (gcOptRegion)node;
		button.updateOptFlag(focusRow);
	}

}
