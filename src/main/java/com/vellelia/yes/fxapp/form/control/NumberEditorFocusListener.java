/*
 * Watches a NumberEditor's focus state. Losing focus commits the typed value and shows any failure
 * in an exception dialog, while gaining focus copies the editor's selectOnFocus setting into
 * needSelectAll.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class NumberEditorFocusListener implements ChangeListener<Boolean>{

	private NumberEditor editor;
	
	NumberEditorFocusListener(NumberEditor editor){
		this.editor = editor;
	}
	
	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// On focus loss, commits the control value, but only when the editor has a value handler.
		if(oldValue) {
			if(this.editor.getValueHandler() != null){
				Object obj = this.editor.getControlValue();
				try {
					// Errors are printed and shown to the user rather than thrown out of the focus
					// change.
					this.editor.setValue(obj, true);
				} catch (Throwable t) {
					t.printStackTrace();
					ExceptionDialog.showException(this.editor.impl, t);
				}
			}
		} else {
			// Focus was gained, so the flag is refreshed on each new focus.
			this.editor.needSelectAll = this.editor.selectOnFocus;
		}
	}
}
