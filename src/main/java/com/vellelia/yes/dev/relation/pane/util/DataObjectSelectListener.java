/*
 * Enables the dialog's OK button once a data object is selected in its combo box; this listener
 * only ever enables it, so clearing the selection leaves OK enabled.
 */
package com.vellelia.yes.dev.relation.pane.util;

import com.vellelia.yes.design.basis.struct.BaseComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;

final class DataObjectSelectListener implements ChangeListener<BaseComboItem<String>> {

	DataObjectSelectListener(NewRelationObjectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void changed(ObservableValue<? extends BaseComboItem<String>> observable, BaseComboItem<String> oldValue, BaseComboItem<String> newValue) {
		// A null new value, as when the selection is cleared, changes nothing.
		BaseComboItem item = (BaseComboItem) newValue;
		if (item != null) {
			((Button) this.dialog.getDialogPane().lookupButton(ButtonType.OK)).setDisable(false);
		}
	}

	private NewRelationObjectDialog dialog;
}
