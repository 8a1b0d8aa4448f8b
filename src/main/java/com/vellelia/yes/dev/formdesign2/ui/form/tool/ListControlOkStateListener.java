/*
 * Enables or disables the dialog's OK button when the observed text names a list control type,
 * requiring a non-empty key and a selected type.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.def.ControlType;

import java.util.Arrays;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;

final class ListControlOkStateListener implements ChangeListener<String>{
	
	private NewComponentDialog2 dialog = null;
	
	ListControlOkStateListener(NewComponentDialog2 dialog){
		this.dialog = dialog;
	}
	@Override
	public final void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
		// The key comes from the dialog's key field, not from the observed value, which only
		// decides the control type.
		String key = this.dialog.keyText.getText();
		BaseComboItem<String> selectedItem = this.dialog.typeCmb.getSelectionModel().getSelectedItem();
		boolean isListReFlag = Arrays.asList(NewComponentFactory.IsListControl)
				.contains(ControlType.parse(newValue));
		// Values that parse to a non-list type return without touching the button, leaving
		// whatever state other listeners set.
		if (isListReFlag) {
			if (key == null || key.isEmpty() || selectedItem == null) {
				Button buttonOK = (Button) this.dialog.getDialogPane().lookupButton(ButtonType.OK);
				buttonOK.setDisable(true);
			} else {
				Button buttonOK = (Button) this.dialog.getDialogPane().lookupButton(ButtonType.OK);
				buttonOK.setDisable(false);
			}
		}
	}

}
