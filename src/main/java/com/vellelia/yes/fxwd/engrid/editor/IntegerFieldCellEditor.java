/*
 * Edits an integer cell through a field built with the grid, the cell position and whether
 * negatives are allowed. The value round-trips as text: it is loaded with toString, read back as
 * the field's text, and compared by string form with null matching empty.
 */
package com.vellelia.yes.fxwd.engrid.editor;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;

public class IntegerFieldCellEditor extends
		AbstractCellEditor<gcCellIntegerField> {
	private boolean isAllowNegative = true;

	public IntegerFieldCellEditor(EnGrid grid, int rowIndex, int columnIndex,
			ICellFactory cellFactory, boolean isAllowNegative) {
		super(grid, rowIndex, columnIndex, cellFactory);
		this.isAllowNegative = isAllowNegative;
	}

	@Override
	public gcCellIntegerField createEditorNode() {
		gcCellIntegerField intField = new gcCellIntegerField(grid, rowIndex,
				columnIndex, isAllowNegative);
		return intField;
	}

	@Override
	protected Object getResult() {
		gcCellIntegerField textField = (gcCellIntegerField) cellView
				.getGraphic();
		// Returns a String, not a number, so the model receives the text as it stands in the
		// field.
		return textField.getText();
	}

	@Override
	protected boolean isEquals(Object o1, Object o2) {
		String s1 = (o1 != null ? o1.toString() : "");
		String s2 = (o2 != null ? o2.toString() : "");
		return s1.equals(s2);
	}

	@Override
	protected void setEditorValue(Object value) {
		String text = value != null ? value.toString() : "";
		editorNode.setText(text);
	}

	@Override
	public void requestFocus() {
		editorNode.requestFocus();
	}

	@Override
	public void pushInitText(String text) {
            // Replaces the content with the initial text and moves the caret to the end, so
            // further typing appends to it.
            editorNode.setText(text);
            editorNode.end();
        }

}
