/*
 * Opens a formula editor dialog pre-filled with the text of the pane's customNoPrefixField, and
 * copies the edited text back into that field only when the dialog is confirmed with OK.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class CustomNoPrefixButtonAction implements EventHandler<ActionEvent> {
	private DataObjectInfoPane pane;

	CustomNoPrefixButtonAction(DataObjectInfoPane pane) {
		this.pane = pane;
	}

	@Override
	public final void handle(ActionEvent event) {
		ExpEditorDialog expDialog = new ExpEditorDialog(StringTable.getString("General", "Formula"), "", false);
		expDialog.setShowText(this.pane.customNoPrefixField.getText());
		expDialog.showAndWait();
		if (expDialog.isOK()) {
			this.pane.customNoPrefixField.setText(expDialog.getShowText());
		}

		// Focus goes back to the field's inner text input whether the dialog was confirmed or
		// cancelled.
		this.pane.customNoPrefixField.getTextField().requestFocus();
	}
}
