/*
 * Context-menu action that forwards its captured layout component to the site listener's
 * overrides-delete call; the click event is not read, so each firing acts on the same component.
 */
package com.vellelia.yes.dev.formdesign2.ui.view;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class OverridesDeleteHandler implements EventHandler<ActionEvent> {
	
	private BaseLayoutComponent component;
	
	private ViewContextMenuBuilder builder;
	
	OverridesDeleteHandler(ViewContextMenuBuilder _builder, BaseLayoutComponent _component) {
		this.builder = _builder;
		this.component = _component;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		this.component.getSite().getListener().fireComponentOverridesDelete(this.component);
	}
}
