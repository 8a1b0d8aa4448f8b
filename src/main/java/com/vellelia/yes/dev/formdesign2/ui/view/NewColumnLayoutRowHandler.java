/*
 * Context-menu action that adds a row to a column layout at the clicked cell's row index through
 * the builder's handler.
 */
package com.vellelia.yes.dev.formdesign2.ui.view;

import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * 分栏布局行操作
 *
 */
final class NewColumnLayoutRowHandler implements EventHandler<ActionEvent> {
	
	private BaseLayoutComponent component;
	
	private CellID cellId;
	
	private ViewContextMenuBuilder builder;
	
	NewColumnLayoutRowHandler(ViewContextMenuBuilder _builder, BaseLayoutComponent _component, CellID _cellId) {
		this.builder = _builder;
		this.component = _component;
		this.cellId = _cellId;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		// No size dialog is shown; a fixed 30.0 is passed instead of a user-chosen value.
		builder.handler.fireColumLayoutNewRow(this.component, this.cellId.getRowIndex(), 30.0);
	}
}
