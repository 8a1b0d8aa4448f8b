/*
 * Button handler for the copy source formula: opens a modal formula dialog on the field's text
 * and, on OK only, writes the result into the field and reports it to the pane's callback as
 * "ExpandSource".
 */
package com.vellelia.yes.dev.propertypane;

import com.vellelia.yes.dev.fxext.control.ExTextButton;
import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * Edits the copy source formula in the formula dialog; on OK it is shown and reported.
 */
final class OperationExpandSourceButtonAction implements EventHandler<ActionEvent> {
	private OperationPropertyPane pane;
	private ExTextButton control;

	OperationExpandSourceButtonAction(OperationPropertyPane pane, ExTextButton control) {
		this.pane = pane;
		this.control = control;
	}

	@Override
	public void handle(ActionEvent event) {
		// Passes false where the enable and visible handlers pass true; no dependency is set or
		// read back here.
		ExpEditorDialog dialog = new ExpEditorDialog(StringTable.getString("General", "Formula"), this.pane.formKey, false);
		dialog.setShowText(this.control.getText());
		dialog.showAndWait();
		// Cancelling leaves both the field and the callback untouched.
		if (dialog.isOK()) {
			this.control.setText(dialog.getShowText());
			if (this.pane.callback != null) {
				this.pane.callback.callBack("ExpandSource", this.control.getText());
			}
		}
	}
}
