/*
 * Turns a click on a line-style menu item into a ChangeLineStyleCmd for the item's current
 * transition and fixed style, and runs that command through the item's command queue.
 */
package com.vellelia.yes.dev.bpm.node.util;

import com.vellelia.yes.dev.bpm.cmd.ChangeLineStyleCmd;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ChangeLineStyleHandler implements EventHandler<ActionEvent> {
	private int style;
	private MenuItemDef menuItem;

	ChangeLineStyleHandler(MenuItemDef menuItem, int style) {
		this.menuItem = menuItem;
		this.style = style;
	}

	@Override
	public final void handle(ActionEvent paramAnonymousEvent) {
		ChangeLineStyleCmd cmd = new ChangeLineStyleCmd(menuItem.transition, style);		
		menuItem.cmdQueue.doCmd(cmd);
	}
}
