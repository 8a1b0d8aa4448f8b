/*
 * A text field that edits the cell at a fixed row and column. It gets a focus listener when
 * created, and pushValue passes the field to the content, which stores the value for that cell.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.gc;

import javafx.scene.control.TextField;

public class gcCellEditor extends TextField {
	private DesignGridContent2 content = null;
	private int rowIndex = -1;
	private int columnIndex = -1;

	public gcCellEditor(DesignGridContent2 content, int rowIndex, int columnIndex) {
		super();
		this.content = content;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;

		this.focusedProperty().addListener(new CellEditorFocusListener(this, content, rowIndex, columnIndex));
	}

	public void pushValue() {
		this.content.pushValue(this.rowIndex, this.columnIndex, this);
	}

}
