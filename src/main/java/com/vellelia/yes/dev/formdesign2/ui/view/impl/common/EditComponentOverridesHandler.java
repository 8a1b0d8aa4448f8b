/*
 * Menu action that, each time its item fires, passes the bound component to the site listener's
 * overrides-editor notification; the listener opens or creates the overrides.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.common;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class EditComponentOverridesHandler implements EventHandler<ActionEvent> {
	private BaseLayoutComponent component;
	private impl_RightMenuButton menuButton;

	EditComponentOverridesHandler(impl_RightMenuButton menuButton, BaseLayoutComponent component) {
		this.menuButton = menuButton;
		this.component = component;
	}

	@Override
	public final void handle(ActionEvent event) {
		component.getSite().getListener().fireComponentOverridesEditor(component);
	}
}
