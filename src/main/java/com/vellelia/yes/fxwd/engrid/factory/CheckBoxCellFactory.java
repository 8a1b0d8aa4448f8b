/*
 * Supplies grid cells shown directly as check boxes, with no separate editor. The cell value sets
 * the checked state when the node is created and on each update. A null value shows as unchecked.
 */
package com.vellelia.yes.fxwd.engrid.factory;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.editor.AbstractCellEditor;
import com.vellelia.yes.fxwd.engrid.editor.gcCellCheckBox;
import com.vellelia.yes.fxwd.engrid.model.EnGridCell;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;

import javafx.scene.Node;

public class CheckBoxCellFactory implements ICellFactory {
	public CheckBoxCellFactory() {

	}

	@Override
	public Node createNode(EnGrid grid,int colIndex, EnGridColumn col, int rowIndex, EnGridCell cell) {
		gcCellCheckBox ret = new gcCellCheckBox(grid, rowIndex, colIndex);
		// A non-null value must be a Boolean; the cast fails with an exception for anything else.
		Object value = cell.getValue();
		if (value != null) {
			ret.setSelected((boolean) value);
		} else {
			ret.setSelected(false);
		}
		return ret;
	}

	@Override
	public void updateItem(EnGrid grid,int rowIndex, int colIndex, Node node, EnGridCell cell, Object value) {
		// Applies the same value rule as createNode to an existing check box, so recycled nodes
		// show the new row's value.
		gcCellCheckBox checkbox = (gcCellCheckBox) node;
		if (value != null) {
			checkbox.setSelected((boolean) value);
		} else {
			checkbox.setSelected(false);
		}
	}

	@Override
	public AbstractCellEditor<?> createEditor(EnGrid grid,int rowIndex, int colIndex, EnGridCell cell){
		// Check boxes are edited in place, so no separate editor is created.
		return null;
	}

	@Override
	public void updateRowIndex(Node node, int rowIndex) {
		// Keeps the check box's stored row index in step when the grid moves the node to another
		// row.
		gcCellCheckBox cellCheckBox = (gcCellCheckBox) node;
		cellCheckBox.updateRowIndex(rowIndex);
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
	public void updateOptFlag(Node node,int focusRow) {
		
	}
}
