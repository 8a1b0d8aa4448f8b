package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TextAreaFocusListener implements ChangeListener<Boolean> {
	private IInplaceValueListener listener;
	private InplaceTextArea area;

	TextAreaFocusListener(InplaceTextArea _area,IInplaceValueListener _listener) {
		area = _area;
		listener = _listener;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
		// Losing focus ends the edit; gaining focus selects all the area's text.
		if (arg1) {
			listener.doFocusOut();
		}
		else {
			area.textArea.selectAll();
		}
	}
}
