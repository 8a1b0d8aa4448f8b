/*
 * Shows a different block in the design form when its switch-menu item is chosen. The root
 * currently on screen is saved back into blockMap under the current block's id, then the chosen
 * block's root and root flag are loaded.
 */
package com.vellelia.yes.dev.formdesign2;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.MenuItem;

final class SwitchBlockMenuHandler implements EventHandler<ActionEvent> {

	private MenuItem			menuItem;
	private FormUIAspect2		aspect			= null;

	SwitchBlockMenuHandler(FormUIAspect2 aspect, MenuItem menuItem) {
		super();
		this.aspect = aspect;
		this.menuItem = menuItem;
	}

	@Override
	public final void handle(ActionEvent actionEvent) {
		String blockName = this.menuItem.getId();
		String blockText = this.menuItem.getText();
		this.aspect.switchBlock.setText(blockText);
		this.aspect.currentBlockItem.setDisable(false);
		// This save must happen before currentBlockItem is reassigned, because the old block's id
		// is read from it.
		String currentBlockName = this.aspect.currentBlockItem.getId();
		this.aspect.blockMap.get(currentBlockName).setRoot(this.aspect.mainForm.getRoot());
		// 可能为空？
		this.aspect.currentBlockItem = this.menuItem;
		// The item for the block now shown is disabled and the previous one re-enabled, so the
		// current block cannot be picked again.
		this.menuItem.setDisable(true);
		this.aspect.mainForm.setRoot(this.aspect.blockMap.get(blockName).getRoot());
		this.aspect.mainForm.setRootBlock(this.aspect.blockMap.get(blockName).isRoot());
	}

}
