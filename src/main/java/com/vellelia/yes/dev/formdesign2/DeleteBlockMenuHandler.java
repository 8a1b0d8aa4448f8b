/*
 * Removes a block from the form designer when its delete-menu entry is chosen. If that block is on
 * screen, the form first falls back to the "root" block. Then the entry, the matching switch-menu
 * item and the blockMap record are dropped.
 */
package com.vellelia.yes.dev.formdesign2;

import java.util.Objects;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.MenuItem;

final class DeleteBlockMenuHandler implements EventHandler<ActionEvent> {

	private MenuItem			menuItem;
	private FormUIAspect2		aspect			= null;

	DeleteBlockMenuHandler(FormUIAspect2 aspect, MenuItem menuItem) {
		super();
		this.aspect = aspect;
		this.menuItem = menuItem;
	}

	@Override
	public final void handle(ActionEvent event) {
		// The menu item's id serves as the blockMap key and as the id of the matching switch-menu
		// item.
		String blockName = this.menuItem.getId();
		// Compares the ids by their text, so the fallback runs whenever the shown block is the
		// one being deleted.
		if(Objects.equals(this.aspect.currentBlockItem.getId(), blockName)) {
			this.aspect.mainForm.setRoot(this.aspect.blockMap.get("root").getRoot());
			this.aspect.switchBlock.setText("root");
			this.aspect.mainForm.setRootBlock(true);
			this.aspect.currentBlockItem = this.aspect.getMenuItem("root");
		}
		this.aspect.deleteMenu.getItems().remove(this.menuItem);
		this.aspect.switchBlock.getItems().remove(this.aspect.getMenuItem(blockName));
		this.aspect.blockMap.remove(blockName);
		this.aspect.switchBlock.hide();
	}

}
