/*
 * Watches an editor's focused property and commits the editor's text to its cell model when focus
 * is lost.
 */
package com.vellelia.yes.design.template.base.grid.content;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class FocusLostListener implements ChangeListener<Boolean> {
	
    private gcCellEditor editor; 

    FocusLostListener(gcCellEditor editor) {
		this.editor = editor;
	}

	@Override
    public final void changed(
            final ObservableValue<? extends Boolean> ov,
            final Boolean oldFocus, final Boolean newFocus) {
        // Only a change to false commits the text; gaining focus does nothing.
        if (!newFocus) {
        	this.editor.pushValue();
        }
    }
}
