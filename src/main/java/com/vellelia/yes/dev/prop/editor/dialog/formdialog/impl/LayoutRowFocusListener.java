package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.dev.tools.NumberEditor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * When a count editor loses the focus, the grid of rows (or columns) gets as many rows as the
 * count.
 */
final class LayoutRowFocusListener implements ChangeListener<Boolean> {

	private impl_LayoutDialog dialog;
	private NumberEditor num;
	private EnGridEx grid;
	private boolean isRow;

	LayoutRowFocusListener(impl_LayoutDialog dialog, NumberEditor num, EnGridEx grid, boolean isRow) {
		this.dialog = dialog;
		this.num = num;
		this.grid = grid;
		this.isRow = isRow;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// Only losing the focus (false) resizes; gaining it does nothing, so a count typed and
		// then left is applied without ENTER.
		if (!newValue) {
			this.dialog.changeListViewRow(this.num, this.grid, this.isRow);
		}
	}
}
