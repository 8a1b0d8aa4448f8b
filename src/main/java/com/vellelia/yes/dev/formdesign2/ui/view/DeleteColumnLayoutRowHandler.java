/*
 * Context-menu action that deletes one row of a column layout by forwarding the captured component
 * and the row index of the clicked cell to the builder's handler.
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
final class DeleteColumnLayoutRowHandler implements EventHandler<ActionEvent> {
	
	private BaseLayoutComponent component;
	
	private CellID cellId;
	
	private ViewContextMenuBuilder builder;
	
	DeleteColumnLayoutRowHandler(ViewContextMenuBuilder _builder, BaseLayoutComponent _component, CellID _cellId) {
		this.builder = _builder;
		this.component = _component;
		this.cellId = _cellId;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		// The row index is read when the menu item fires, not when the handler is built.
		builder.handler.fireColumnLayoutDeleteRow(this.component, this.cellId.getRowIndex());
	}
}
