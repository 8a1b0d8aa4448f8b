/*
 * Declares a lookup that returns an AbstractDialog for a given dialog identifier string.
 */
package com.vellelia.yes.dev.prop.editor.textbutton;

public interface IDialogHandler {
	AbstractDialog getDialog(String dialogId);
}
