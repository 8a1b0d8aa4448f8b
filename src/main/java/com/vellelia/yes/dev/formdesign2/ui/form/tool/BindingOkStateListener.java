/*
 * Keeps the dialog's OK button enabled only when the observed text is non-empty, a component type
 * is chosen, and no required table key is missing. The key check applies only to panel components
 * or to component types -1 and 247. Even then, it applies only when the chosen type is a list
 * control and the table combo is not on its last entry.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.def.ControlType;

import java.util.Arrays;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;

final class BindingOkStateListener implements ChangeListener<String>{

	private NewComponentDialog2 dialog = null;
	
	BindingOkStateListener(NewComponentDialog2 dialog){
		this.dialog = dialog;
	}
	@Override
	public final void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
		BaseComboItem<String> selectedItem = this.dialog.typeCmb.getSelectionModel().getSelectedItem();
		// Stays false unless the binding branch below finds a list control whose table key is
		// required but empty; true then forces OK off.
		boolean hasKey = false;
		int componentType = this.dialog.component.getComponentType();
		if (selectedItem != null && (this.dialog.component.isPanel() || componentType == -1
				|| componentType == 247)) {
			// Only reached when a type is selected, so selectedItem is non-null here.
			String value = selectedItem.getValue();
			boolean isListReFlag = Arrays.asList(NewComponentFactory.IsListControl)
					.contains(ControlType.parse(value));
			boolean isKeyFieldNull = this.dialog.gridBindingTablePane.getTxtKey().getText().isEmpty()
					|| this.dialog.gridBindingTablePane.getTxtKey().getText() == null;
			// With 3 table items, index 2 counts as last and needs no key, while index 0 or 1 with
			// an empty key disables OK; with no items and no selection both sides are -1, so it
			// also counts as last.
			int lenth = this.dialog.gridBindingTablePane.getTableCmb().getItems().size();
			boolean isLastIndex = this.dialog.gridBindingTablePane.getTableCmb().getSelectionModel().getSelectedIndex() == lenth - 1;
			hasKey = (isListReFlag && !isLastIndex && isKeyFieldNull);
		}if(newValue != null && !newValue.isEmpty() && selectedItem != null && !hasKey) {
				Button buttonOK = (Button) this.dialog.getDialogPane().lookupButton(ButtonType.OK);
				buttonOK.setDisable(false);
		} else {
			Button buttonOK = (Button) this.dialog.getDialogPane().lookupButton(ButtonType.OK);
			buttonOK.setDisable(true);
		}

	}

}
