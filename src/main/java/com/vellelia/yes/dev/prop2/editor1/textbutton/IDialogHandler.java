/*
 * Returns the dialog to show for the given property string.
 */
package com.vellelia.yes.dev.prop2.editor1.textbutton;

public interface IDialogHandler {
	AbstractDialog getDialog(String prop);
}
