/*
 * A text button that opens an ExpEditorDialog for a form key. The dialog is cached in the field
 * between clicks.
 */
package com.vellelia.yes.dev.fxext.control;

public class ExpEditorTextButton extends ExTextButton {
	ExpEditorDialog dialog = null;
	

	public ExpEditorTextButton(String formKey) {
		this.setButtonAction(new ExpEditorButtonActionHandler(this, formKey));
	}
}
