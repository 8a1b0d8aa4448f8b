/*
 * Action handler for overlap menu items: each item carries a BaseDesignComponent2 as user data,
 * and choosing the item passes that component to the grid panel's overlapMarkSelected.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.MenuItem;

final class GridOverlapMenuHandler implements EventHandler<ActionEvent> {
	private impl_GridLayoutPanel2 gridPanel = null;
	
	GridOverlapMenuHandler(impl_GridLayoutPanel2 gridPanel) {
		this.gridPanel = gridPanel;
	}

	@Override
	public final void handle(ActionEvent ae) {
		MenuItem mi = (MenuItem) ae.getSource();
		
		// The cast throws ClassCastException if the item's user data has another type, while null
		// user data is passed on as null.
		BaseDesignComponent2 component = (BaseDesignComponent2) mi.getUserData();
		
		this.gridPanel.overlapMarkSelected(component);
	}
}
