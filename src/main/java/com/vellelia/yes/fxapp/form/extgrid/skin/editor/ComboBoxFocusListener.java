package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class ComboBoxFocusListener implements ChangeListener<Boolean> {
	private InplaceComboBox box;

	ComboBoxFocusListener(InplaceComboBox _inplaceComboBox) {
		box = _inplaceComboBox;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
		// Focus loss ends the edit; focus gain is ignored.
		if (arg1) {
			box.listener.doFocusOut();
		}
	}
}
