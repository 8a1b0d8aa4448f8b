/*
 * Builds a TextFieldCellEditor for each edit and sets that editor's invalid-check flag from a
 * value fixed at construction. No node is created for a cell. Values are shown through toString,
 * and null is shown as an empty string.
 */
package com.vellelia.yes.fxwd.engrid.factory;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.editor.AbstractCellEditor;
import com.vellelia.yes.fxwd.engrid.editor.TextFieldCellEditor;
import com.vellelia.yes.fxwd.engrid.model.EnGridCell;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;

import javafx.scene.Node;

public class TextFieldCellFactory implements ICellFactory {
	
	private boolean isCheckInvalid = false;

	public TextFieldCellFactory() {
		// Delegates with false, so the no-argument form leaves invalid checking off.
		this(false);
	}
	public TextFieldCellFactory(boolean isCheckInvalid) {
		this.isCheckInvalid = isCheckInvalid;
	}
	
	@Override
	public Node createNode(EnGrid grid, int columnIndex, EnGridColumn column, int rowIndex, EnGridCell cell) {
		return null;
	}

	@Override
	public void updateItem(EnGrid grid, int rowIndex, int columnIndex, Node node, EnGridCell cell, Object value) {}

	@Override
	public AbstractCellEditor<?> createEditor(EnGrid grid, int rowIndex, int columnIndex, EnGridCell cell) {
		TextFieldCellEditor editor = new TextFieldCellEditor(grid, rowIndex, columnIndex, this);
		// The flag is set on every new editor right after it is built, so each editor reflects the
		// setting this factory was constructed with.
		editor.setCheckInvalid(isCheckInvalid);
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
