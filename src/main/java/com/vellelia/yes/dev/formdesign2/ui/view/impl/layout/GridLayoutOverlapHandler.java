/*
 * Menu action handler. The event source must be a MenuItem whose user data is a
 * BaseLayoutComponent, and that component is handed to the grid layout's overlapMarkSelected. Any
 * other source or user data type fails the casts with a ClassCastException.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.MenuItem;

final class GridLayoutOverlapHandler implements EventHandler<ActionEvent> {
    private impl_GridLayout layout;

    GridLayoutOverlapHandler(impl_GridLayout layout)
    {
    	this.layout = layout;
    }

	@Override
	public final void handle(ActionEvent e) {
		MenuItem item = (MenuItem)e.getSource();
		BaseLayoutComponent component = (BaseLayoutComponent)item.getUserData();
		layout.overlapMarkSelected(component);
	}
}
