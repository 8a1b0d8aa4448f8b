/*
 * Context-menu action that hands its captured layout component to the builder's handler for
 * deletion; the click event is not read, so every firing sends the same component.
 */
package com.vellelia.yes.dev.formdesign2.ui.view;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class DeleteComponentHandler implements EventHandler<ActionEvent> {
	
	private BaseLayoutComponent component;
	
	private ViewContextMenuBuilder builder;
	
	DeleteComponentHandler(ViewContextMenuBuilder _builder,BaseLayoutComponent _component) {
		this.builder = _builder;
		this.component = _component;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		builder.handler.fireComponentDelete(this.component);
	}
}
