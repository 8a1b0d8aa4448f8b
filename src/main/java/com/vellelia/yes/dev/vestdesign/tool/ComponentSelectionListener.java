/*
 * Keeps the add-component dialog's OK button in step with the type combo box. It is attached to
 * the combo box editor's text, so it re-checks on every typed or picked change.
 */
package com.vellelia.yes.dev.vestdesign.tool;

import com.vellelia.yes.design.basis.struct.BaseComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;

final class ComponentSelectionListener implements ChangeListener<String> {
	private AddVestComponentDialog dialog;
	
	ComponentSelectionListener(AddVestComponentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
		// The text value is ignored; only the selection model decides, so OK is disabled whenever
		// no item is selected.
		BaseComboItem<String> value = this.dialog.getTypeCmbValue();
		
        Button confirmBtn = (Button) this.dialog.getDialogPane().lookupButton(ButtonType.OK);
        confirmBtn.setDisable(value == null);
	}
}
