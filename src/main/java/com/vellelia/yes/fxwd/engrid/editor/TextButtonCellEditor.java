/*
 * Edits a cell with a text field paired with a button, and registers this editor as the node's
 * click listener. The text is loaded and read back as a string, and compared by string form with
 * null matching empty. A button click asks the grid to end the edit.
 */
package com.vellelia.yes.fxwd.engrid.editor;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;

import javafx.scene.control.TextField;

public class TextButtonCellEditor extends AbstractCellEditor<gcTextButton>
		implements ITextButtonListener {
	/**
	 * Handed to the node, which decides what the flag allows.
	 */
	private boolean isAllowTextEditor = true;

	public TextButtonCellEditor(EnGrid grid, int rowIndex, int columnIndex,
			ICellFactory cellFactory, boolean isAllowTextEditor) {
		super(grid, rowIndex, columnIndex, cellFactory);
		this.isAllowTextEditor = isAllowTextEditor;
	}

	@Override
	public gcTextButton createEditorNode() {
		gcTextButton button = new gcTextButton(grid, this, rowIndex,
				columnIndex, isAllowTextEditor);
		return button;
	}

	@Override
	protected Object getResult() {
		return editorNode.getTextField().getText();
	}

	@Override
	protected boolean isEquals(Object o1, Object o2) {
		String s1 = (o1 != null ? o1.toString() : "");
		String s2 = (o2 != null ? o2.toString() : "");
		return s1.equals(s2);
	}

	@Override
	protected void setEditorValue(Object value) {
		editorNode.getTextField().setText(value != null ? value.toString() : "");
	}

	@Override
	public void requestFocus() {
		editorNode.getTextField().requestFocus();
	}

	@Override
	public void pushInitText(String text) {
            // Replaces the field text with the initial text and moves the caret to the end, so
            // further typing appends to it.
            TextField textField = editorNode.getTextField();
            textField.setText(text);
            textField.end();
        }

	@Override
	public void fireClicked() {
		// Same call that focus loss triggers in the other editors, so a click leaves editing the
		// same way.
		grid.endEdit();
	}
}
