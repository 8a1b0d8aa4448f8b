/*
 * For an in-place text area, a change of the Boolean value from true to false calls the given
 * listener's doFocusOut, and a change starting from false selects all of the area's text.
 */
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
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// Losing focus ends the edit; gaining focus selects all the area's text.
		if (oldValue) {
			listener.doFocusOut();
		}
		else {
			area.textArea.selectAll();
		}
	}
}
