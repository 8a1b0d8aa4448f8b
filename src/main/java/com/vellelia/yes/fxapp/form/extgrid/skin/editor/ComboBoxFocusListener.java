/*
 * Ends the in-place combo box edit when its Boolean value changes from true to false, by calling
 * doFocusOut on the listener held by the box.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class ComboBoxFocusListener implements ChangeListener<Boolean> {
	private InplaceComboBox box;

	ComboBoxFocusListener(InplaceComboBox _inplaceComboBox) {
		box = _inplaceComboBox;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// Focus loss ends the edit; focus gain is ignored.
		if (oldValue) {
			box.listener.doFocusOut();
		}
	}
}
