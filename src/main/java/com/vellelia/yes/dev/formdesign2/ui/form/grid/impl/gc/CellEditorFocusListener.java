/*
 * Commits an in-place cell edit when its editor loses focus: a change to false pushes the editor's
 * text into the grid content at the stored row and column, and gaining focus does nothing.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.gc;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class CellEditorFocusListener implements ChangeListener<Boolean> {

	private DesignGridContent2 content;
	private int row;
	private int column;
	private gcCellEditor editor;

	CellEditorFocusListener(gcCellEditor editor, DesignGridContent2 content, int row, int column) {
		this.editor = editor;
		this.content = content;
		this.row = row;
		this.column = column;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> selected, Boolean wasSelected, Boolean isSelected) {
		boolean bIs = isSelected;
        
		if(!bIs) {
			this.content.pushValue(this.row, this.column, this.editor);
		}				
	}
}
