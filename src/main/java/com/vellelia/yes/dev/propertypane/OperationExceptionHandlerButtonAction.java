package com.vellelia.yes.dev.propertypane;

import com.vellelia.yes.dev.fxext.control.ExTextButton;
import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * Edits the exception handler script in the formula dialog; on OK the pane's copy of the script
 * takes the text (no text drops it), which is shown and reported.
 */
final class OperationExceptionHandlerButtonAction implements EventHandler<ActionEvent> {
	private OperationPropertyPane pane;
	private ExTextButton control;

	OperationExceptionHandlerButtonAction(OperationPropertyPane pane, ExTextButton control) {
		this.pane = pane;
		this.control = control;
	}

	@Override
	public void handle(ActionEvent event) {
		// False: no dependency is edited for this script.
		ExpEditorDialog dialog = new ExpEditorDialog(StringTable.getString("General", "Formula"), this.pane.formKey, false);
		dialog.setShowText(this.control.getText());
		dialog.showAndWait();
		// Cancel changes nothing.
		if (dialog.isOK()) {
			this.control.setText(dialog.getShowText());
			// The text is read back from the control, so the pane gets exactly what the field
			// shows; no callback is called here directly.
			this.pane.setExceptionScript(this.control.getText());
		}
	}
}
