/*
 * Context-menu action that deletes the grid row under the clicked cell by passing the component
 * and that cell's row index to the builder's handler.
 */
package com.vellelia.yes.dev.formdesign2.ui.view;

import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class DeleteGridRowHandler implements EventHandler<ActionEvent> {
	
	private Object cellId;
	
	private BaseLayoutComponent component;
	
	private ViewContextMenuBuilder builder;
	
	DeleteGridRowHandler(ViewContextMenuBuilder _builder, Object _cellId, BaseLayoutComponent _component) {
		this.builder = _builder;
		this.cellId = _cellId;
		this.component = _component;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		// The stored cell must be a CellID; the cast is checked only when the menu item fires, not
		// at construction.
		CellID _cellId = (CellID) this.cellId;
		builder.handler.fireGridLayoutDeleteRow(this.component, _cellId.getRowIndex());
	}
}
