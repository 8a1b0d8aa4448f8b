/*
 * Button handler for the visible formula: opens a modal formula dialog holding the field's text
 * and dependency, and on OK copies both back into the field, then reports them to the pane's
 * callback under "Visible".
 */
package com.vellelia.yes.dev.propertypane;

import com.vellelia.yes.dev.fxext.control.ExTextButton;
import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * Edits the visible formula and its dependency in the formula dialog; on OK both are shown and reported
 * together as a String array.
 */
final class OperationVisibleButtonAction implements EventHandler<ActionEvent> {
	private OperationPropertyPane pane;
	private ExTextButton control;

	OperationVisibleButtonAction(OperationPropertyPane pane, ExTextButton control) {
		this.pane = pane;
		this.control = control;
	}

	@Override
	public void handle(ActionEvent event) {
		ExpEditorDialog dialog = new ExpEditorDialog(StringTable.getString("General", "Formula"), this.pane.formKey, true);
		dialog.setShowText(this.control.getText());
		dialog.setDependence(this.control.getDependence());
		// showAndWait blocks until the dialog closes, so isOK below reflects the user's choice; on
		// cancel, field and callback are left alone.
		dialog.showAndWait();
		if (dialog.isOK()) {
			this.control.setText(dialog.getShowText());
			this.control.setDependence(dialog.getDependence());
			if (this.pane.callback != null) {
				// Sent as a two-element array, index 0 the formula and index 1 the dependency,
				// both read from the field after it was updated.
				this.pane.callback.callBack("Visible", new String[] { this.control.getText(), this.control.getDependence() });
			}
		}
	}
}
