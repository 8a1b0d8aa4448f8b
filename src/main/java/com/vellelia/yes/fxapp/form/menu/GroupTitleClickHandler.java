/*
 * Sends a mouse click on a group's title bar to that group's click method, which expands the group
 * inside its menu.
 */
package com.vellelia.yes.fxapp.form.menu;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class GroupTitleClickHandler implements EventHandler<MouseEvent> {

	private GroupPaneEx group;
	
	GroupTitleClickHandler(GroupPaneEx group) {
		this.group = group;
	}
	
	@Override
	public final void handle(MouseEvent event) {
		this.group.click();
	}

}
