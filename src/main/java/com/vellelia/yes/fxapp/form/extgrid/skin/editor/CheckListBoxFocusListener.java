/*
 * Ends the in-place check list box edit whenever the observed boolean changes away from true, by
 * calling doFocusOut on the box's listener; a change to true does nothing.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class CheckListBoxFocusListener implements ChangeListener<Boolean> {
	/**
	 * Set once in the constructor; gives access to the box's listener.
	 */
	private InplaceCheckListBox box;

	CheckListBoxFocusListener(InplaceCheckListBox _inplaceCheckListBox) {
		box = _inplaceCheckListBox;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// Only focus loss is handled; it ends the edit.
		if (oldValue) {
			box.listener.doFocusOut();
		}
	}
}
