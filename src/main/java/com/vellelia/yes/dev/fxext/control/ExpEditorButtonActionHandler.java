/*
 * Opens the expression editor dialog for an ExpEditorTextButton, preloads it with the button's
 * text, and writes the edited text back only when the user confirms with OK.
 */
package com.vellelia.yes.dev.fxext.control;

import com.vellelia.yes.dev.i18n.StringTable;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ExpEditorButtonActionHandler implements EventHandler<ActionEvent> {
	private ExpEditorTextButton button = null;
	private String formKey=null;
		
	ExpEditorButtonActionHandler(ExpEditorTextButton button, String formKey) {
		this.button = button;
		this.formKey=formKey;
	}

	
	@Override
	public final void handle(ActionEvent event) {
		String strText = button.getText();

		// The dialog is built on the first click and cached on the button. Later clicks call
		// reset(), which clears the previous OK flag and text before the current text is loaded.
		if(this.button.dialog == null) {
			String strTitle= StringTable.getString("General", "FormulaEntry");   
			this.button.dialog = new ExpEditorDialog(strTitle,formKey, true);	
		} else {
			this.button.dialog.reset();
		}
		this.button.dialog.setShowText(strText);

		// showAndWait blocks until the dialog closes, so isOK is read only after the user has
		// chosen. Cancel leaves the button text unchanged.
		this.button.dialog.showAndWait();
		
		if(this.button.dialog.isOK() ) {
			this.button.setText(this.button.dialog.getShowText());
		}
		
	}
}
