package com.vellelia.yes.dev.prop.editor.dialog.datamapdialog.impl;

import com.vellelia.yes.design.basis.fxext.ComboItem;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TextField;

/**
 * Adds a group row from the description field and the selected field, refusing a field that is
 * already listed.
 */
final class AddGroupHandler implements EventHandler<ActionEvent> {
	
	private impl_DataMapSplitSetDialog dialog;
	private TextField descriptionField;
	
	AddGroupHandler(impl_DataMapSplitSetDialog dialog, TextField field) {
		this.dialog = dialog;
		descriptionField = field;
	}

	@Override
	public final void handle(ActionEvent event) {
        ComboItem item = dialog.fieldCombo.getSelectionModel().getSelectedItem();
        // A field can appear only once; on refusal the selection is cleared and the description is
        // kept.
        if(item != null && dialog.checkNeedAdd(item)) {
            int row = dialog.groupGrid.getModel().addRow();
            dialog.groupGrid.getModel().setValue(row, 0, descriptionField.getText());
            // Column 1 stores the item's display text, key then caption, which getContent later
            // splits back to the key.
            dialog.groupGrid.getModel().setValue(row, 1, item.getText());
            dialog.fieldCombo.getSelectionModel().clearSelection();
            descriptionField.setText("");
        } else {
            dialog.fieldCombo.getSelectionModel().clearSelection();
        }
	}

}
