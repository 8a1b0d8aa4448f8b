/*
 * Focus listener for the number editor. Losing focus (old value true) calls the listener's
 * doFocusOut; gaining focus selects all text in the number field.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class NumberEditorFocusListener implements ChangeListener<Boolean> {
	private InplaceNumberEditor editor;
	private IInplaceValueListener listener;
	
	NumberEditorFocusListener(InplaceNumberEditor _editor,IInplaceValueListener _listener) {
		editor = _editor;
		listener = _listener;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		if (oldValue) {
			listener.doFocusOut();
		}
		else {
			editor.num.selectAll();
		}
	}
}
