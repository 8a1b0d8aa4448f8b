/*
 * Context-menu action that reports a change of a given kind on its captured layout component to
 * the site listener.
 */
package com.vellelia.yes.dev.formdesign2.ui.view;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class LayoutObjectChangeHandler implements EventHandler<ActionEvent> {
	
	private BaseLayoutComponent component;
	
	/**
	 * Kind code fixed when the handler is built and passed on unchanged.
	 */
	private int changeKind;
	
	private ViewContextMenuBuilder builder;
	
	LayoutObjectChangeHandler(ViewContextMenuBuilder _builder, BaseLayoutComponent _component,int _changeKind) {
		this.builder = _builder;
		this.component = _component;
		this.changeKind = _changeKind;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		this.component.getSite().getListener().fireLayoutObjectChange(component,changeKind);
	}
}
