/*
 * Shows the group button's context menu of sub-items at the mouse's screen position when its arrow
 * region is clicked, and consumes the click so it does not reach the parent.
 */
package com.vellelia.yes.dev.formdesign2.toolbox;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ToolboxGroupArrowHandler implements EventHandler<MouseEvent> {
	private ToolboxGroupButton groupButton;

	ToolboxGroupArrowHandler(ToolboxGroupButton groupButton) {
		this.groupButton = groupButton;
	}

	@Override
	public final void handle(MouseEvent event) {
		double x = event.getScreenX();
		double y = event.getScreenY();
		groupButton.menu.show(groupButton.arrow, x, y);
		event.consume();
	}
}
