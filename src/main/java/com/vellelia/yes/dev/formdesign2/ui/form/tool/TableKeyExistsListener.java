/*
 * Shows a modal prompt when the observed flag turns false and the pane reports that the typed key
 * names a table that already exists.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxapp.ui.dialog.Utils;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

final class TableKeyExistsListener implements ChangeListener<Boolean>{
	
	private TableKeySetPane pane;
	
	TableKeyExistsListener(TableKeySetPane pane){
		this.pane = pane;
	}
	@Override
	public final void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
		if (!newValue) {
			// The result of the "new" test on the table combo goes to the pane's existence check
			// together with the typed key.
			boolean isNewTable = this.pane.tableCmb.getSelectedItem().getValue().equals("new");
			if (this.pane.isHasTable(isNewTable, pane.txtKey.getText())) {
				String text = StringTable.getString("Form", "DataTableExisted");
				// No prompt appears if the localized message is missing or empty; showAndWait
				// blocks until the user closes it.
				if (text != null && !text.isEmpty()) {
					Dialog<ButtonType> dialog = new Dialog<>();
					dialog.setTitle(StringTable.getString("General", "Prompt"));
					dialog.initOwner(Utils.getWindow(this.pane.txtKey));
					dialog.getDialogPane().getButtonTypes().add(ButtonType.OK);
					dialog.getDialogPane().setContentText(text);
					dialog.showAndWait();
				}
			}	
		}
	}

}
