/*
 * For an in-place text editor, a change of the Boolean value from true to false ends the edit
 * through the given listener's doFocusOut; otherwise all text in the editor's text field is
 * selected.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TextEditorFocusListener implements ChangeListener<Boolean> {
	private InplaceTextEditor editor;
	private IInplaceValueListener listener;
	
	TextEditorFocusListener(InplaceTextEditor _editor,IInplaceValueListener _listener) {
		editor = _editor;
		listener = _listener;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// Losing focus ends the edit; gaining focus selects all the field's text.
		if (oldValue) {
			listener.doFocusOut();
		}
		else {
			editor.textField.selectAll();
		}
	}
}
