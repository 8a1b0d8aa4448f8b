package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.fxwd.engrid.model.EnGridModel;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * The default row height editor keeps the height it had when it took the focus; when it loses
 * the focus, the rows that still have that height move to the new one.
 */
final class RowHeightFocusListener implements ChangeListener<Boolean> {

	private impl_LayoutDialog dialog;
	private EnGridModel model;

	RowHeightFocusListener(impl_LayoutDialog dialog, EnGridModel model) {
		this.dialog = dialog;
		this.model = model;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// On focus gain only the start height is recorded. On focus loss the rows are moved, and
		// the new height becomes the height to compare with, just as an ENTER does.
		if (newValue) {
			this.dialog.oldRowHeight = this.dialog.rowHeightNum.getValue();
		} else {
			this.dialog.rowHeightChangeHandler(this.model);
			this.dialog.oldRowHeight = this.dialog.rowHeightNum.getValue();
		}
	}
}
