/*
 * Save action for the component view: it returns the menu items to the not-editing state and then
 * notifies the site listener so the view is saved.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.common;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class SaveComponentViewHandler implements EventHandler<ActionEvent> {
	private BaseLayoutComponent component;
	private impl_RightMenuButton menuButton;

	SaveComponentViewHandler(impl_RightMenuButton menuButton, BaseLayoutComponent component) {
		this.menuButton = menuButton;
		this.component = component;
	}

	@Override
	public final void handle(ActionEvent event) {
		// Leaves Modify enabled and Save disabled, the same states MenuItemStateListener sets for
		// a component not under modification, until the menu is next shown.
		menuButton.modifyComponentView.setDisable(false);
		menuButton.saveComponentView.setDisable(true);
		IDesignLayoutListener listener = this.component.getSite().getListener();
		listener.fireComponentViewSave(component);
	}
}
