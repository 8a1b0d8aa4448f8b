package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class CheckListBoxFocusListener implements ChangeListener<Boolean> {
	private InplaceCheckListBox box;

	CheckListBoxFocusListener(InplaceCheckListBox _inplaceCheckListBox) {
		box = _inplaceCheckListBox;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
		// Only focus loss is handled; it ends the edit.
		if (arg1) {
			box.listener.doFocusOut();
		}
	}
}
