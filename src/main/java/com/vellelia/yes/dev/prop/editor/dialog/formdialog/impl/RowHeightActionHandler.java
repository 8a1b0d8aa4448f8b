package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.fxwd.engrid.model.EnGridModel;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * ENTER in the default row height editor moves the rows that still have the former default to the
 * new one, which then is the default to compare with.
 */
final class RowHeightActionHandler implements EventHandler<ActionEvent> {

	private impl_LayoutDialog dialog;
	private EnGridModel model;

	RowHeightActionHandler(impl_LayoutDialog dialog, EnGridModel model) {
		this.dialog = dialog;
		this.model = model;
	}

	@Override
	public final void handle(ActionEvent event) {
		// This runs while oldRowHeight still holds the former default, and only then is
		// oldRowHeight moved to the new value.
		this.dialog.rowHeightChangeHandler(this.model);
		this.dialog.oldRowHeight = this.dialog.rowHeightNum.getValue();
	}
}
