package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.dev.tools.NumberEditor;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * ENTER in a count editor gives the grid of rows (or columns) as many rows as the count.
 */
final class LayoutRowChangeHandler implements EventHandler<ActionEvent> {

	private impl_LayoutDialog dialog;
	private NumberEditor num;
	private EnGridEx grid;
	private boolean isRow;

	LayoutRowChangeHandler(impl_LayoutDialog dialog, NumberEditor num, EnGridEx grid, boolean isRow) {
		this.dialog = dialog;
		this.num = num;
		this.grid = grid;
		this.isRow = isRow;
	}

	@Override
	public final void handle(ActionEvent event) {
		// ENTER and losing focus (LayoutRowFocusListener) make the same call; isRow tells whether
		// the rows or the columns grid is resized.
		this.dialog.changeListViewRow(this.num, this.grid, this.isRow);
	}
}
