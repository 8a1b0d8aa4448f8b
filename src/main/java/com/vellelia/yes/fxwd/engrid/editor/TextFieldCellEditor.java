/*
 * Edits one grid cell through a gcCellTextField. createEditorNode builds the field for the cell's
 * row and column, and setEditorValue loads the current value into it as text. getResult reads the
 * text back from the cell view's graphic. Null becomes empty text both when loading and when
 * comparing, so the base editor can tell whether anything changed.
 */
package com.vellelia.yes.fxwd.engrid.editor;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;

public class TextFieldCellEditor extends AbstractCellEditor<gcCellTextField> {
	
	/**
	 * Read only when createEditorNode builds the field, so changing it later does not reach a
	 * field already built.
	 */
	private boolean isCheckInvalid = false;

	/**
	 * @Title: Constructor
	 * @Description: 构造函数
	 * @param grid
	 * @param rowIndex
	 * @param columnIndex
	 * @param cellFactory
	 */
	public TextFieldCellEditor(EnGrid grid, int rowIndex, int columnIndex, ICellFactory cellFactory) {
		super(grid, rowIndex, columnIndex, cellFactory);
	}


	@Override
	public gcCellTextField createEditorNode() {
		final gcCellTextField textField = new gcCellTextField(this.grid, this.rowIndex, this.columnIndex, this.isCheckInvalid);
		return textField;
	}

	@Override
	protected Object getResult() {
		gcCellTextField textField = (gcCellTextField) this.cellView.getGraphic();
		return textField.getText();
	}
	
	/**
	 * Compares string forms with null treated as empty, so null and "" count as equal, as do 5 and
	 * "5".
	 */
	@Override
	protected boolean isEquals(Object oldValue, Object newValue) {
		String newValueString = "";
		if (newValue != null) newValueString = newValue.toString();
		String oldValueString = "";
		if (oldValue != null) oldValueString = oldValue.toString();
		return newValueString.equals(oldValueString);
	}

	@Override
	protected void setEditorValue(final Object value) {
		String text = "";
		if (value != null) text = value.toString();
		this.editorNode.setText(text);
	}
	
	@Override
	public void requestFocus() {
		this.editorNode.requestFocus();
	}


	/**
	 * Replaces any loaded text with the starting string and moves the caret after it, so further
	 * typing appends.
	 */
	@Override
	public void pushInitText(String initStr) {
		this.editorNode.setText(initStr);
		this.editorNode.end();
	}
	
	public void setCheckInvalid(boolean isCheckInvalid) {
		this.isCheckInvalid = isCheckInvalid;
	}

	public boolean isCheckInvalid() {
		return isCheckInvalid;
	}
	
}
