/*
 * Builds a TextButtonCellEditor for each edit, with its text-editing switch fixed when the factory
 * is constructed. Cells get no node from this factory. Values are shown through toString, and null
 * is shown as an empty string.
 */
package com.vellelia.yes.fxwd.engrid.factory;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.editor.AbstractCellEditor;
import com.vellelia.yes.fxwd.engrid.editor.TextButtonCellEditor;
import com.vellelia.yes.fxwd.engrid.model.EnGridCell;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;

import javafx.scene.Node;

public class TextButtonCellFactory implements ICellFactory {

	/**
	 * The no-argument constructor leaves this at true. Each editor receives the value this field
	 * holds when the editor is created.
	 */
	private boolean isAllowTextEditor = true;
	
	public TextButtonCellFactory() {
		
	}
	
	public TextButtonCellFactory(boolean isAllowTextEditor) {
		this.isAllowTextEditor = isAllowTextEditor;
	}
	@Override
	public Node createNode(EnGrid grid, int columnIndex, EnGridColumn column, int rowIndex, EnGridCell cell) {
		return null;
	}

	@Override
	public void updateItem(EnGrid grid, int rowIndex, int columnIndex, Node node, EnGridCell cell, Object value) {
	}

	@Override
	public AbstractCellEditor<?> createEditor(EnGrid grid, int rowIndex, int columnIndex, EnGridCell cell) {
		TextButtonCellEditor editor = new TextButtonCellEditor(grid, rowIndex, columnIndex, this, isAllowTextEditor);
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
		// Returns true, as SearchComboBoxCellFactory does and the label and text-field factories
		// do not.
		return true;
	}

	@Override
	public void updateOptFlag(Node node, int focusRow) {
		
	}

}
