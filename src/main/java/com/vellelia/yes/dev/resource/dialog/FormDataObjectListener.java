/*
 * Handles a new data object selection in the new form dialog: it updates OK from the selection and
 * the key text, then reloads the dialog's dataObjectCmb items for the selected value.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.design.basis.fxext.ComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

final class FormDataObjectListener implements ChangeListener<ComboItem>{
	private NewFormDialog dialog;
	
	FormDataObjectListener(final NewFormDialog dialog) {
		this.dialog = dialog;
	}
	
	/** 选择数据对象的监听器 */
	@Override
	public final void changed(final ObservableValue<? extends ComboItem> observable,
			final ComboItem oldValue,
			final ComboItem newValue) {
		ComboItem ci = newValue;
		String key = this.dialog.keyText.getText();
		// OK needs both a selection and a non-empty key text.
		if(ci == null || key == null || key.isEmpty()) {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		} else {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
		}
		
		// When the selection is cleared, the combo items stay as they were.
		if (ci != null) {
			String mappingDataObject = ci.getValue().toString();
			this.dialog.dataObjectCmb.setItems(this.dialog.getDataTableList(mappingDataObject));
		}
	}
}
