/*
 * Button whose click forwards its id as an action code to the dialog's context menu action
 * handling.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import javafx.scene.control.Button;

final class FilterActionButton extends Button {
	final impl_DicItemFilterDialog dialog;

	public FilterActionButton(impl_DicItemFilterDialog dialog, String text, int id) {
		super(text);
		this.dialog = dialog;
		this.setOnAction(new FilterActionHandler(this, dialog, id));
	}
}
