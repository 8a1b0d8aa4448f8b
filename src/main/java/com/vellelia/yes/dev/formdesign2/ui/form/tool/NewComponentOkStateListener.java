/*
 * Recomputes the disabled state of the dialog's OK button on every change of a watched string,
 * reading the key text and the type selection from the dialog's fields at that moment.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import com.vellelia.yes.design.basis.struct.BaseComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;

/**
 * Enables OK only when the watched text, the key field and a type selection are all present.
 */
final class NewComponentOkStateListener implements ChangeListener<String>{

	private NewComponentDialog2 dialog = null;
	
	NewComponentOkStateListener(NewComponentDialog2 dialog){
		this.dialog = dialog;
	}
	@Override
	public final void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
		BaseComboItem<String> selectedItem = this.dialog.typeCmb.getSelectionModel().getSelectedItem();
		// If any one input is missing or empty, OK is disabled; for example, a typed value with an
		// empty key field leaves OK disabled even when a type is chosen.
		if(newValue != null && !newValue.isEmpty() && this.dialog.keyText.getText() != null && !this.dialog.keyText.getText().isEmpty() && selectedItem != null) {
				Button buttonOK = (Button) this.dialog.getDialogPane().lookupButton(ButtonType.OK);
				buttonOK.setDisable(false);
		} else {
			Button buttonOK = (Button) this.dialog.getDialogPane().lookupButton(ButtonType.OK);
			buttonOK.setDisable(true);
		}
	}

}
