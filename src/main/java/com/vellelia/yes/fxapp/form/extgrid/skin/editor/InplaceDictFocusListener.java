/*
 * Reports loss of focus on the dict editor to its value listener as doFocusOut. Changes that
 * happen while settingValue is raised during a selection write are ignored.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class InplaceDictFocusListener implements ChangeListener<Boolean> {
	private InplaceDictEditor editor;

	InplaceDictFocusListener(InplaceDictEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// A previous value of true means the focus was just lost
        if (oldValue && !editor.settingValue) {
            this.editor.listener.doFocusOut();
		}
	}
}
