/*
 * Adds a new, empty design block when its menu action fires, working on state shared through
 * FormUIAspect2: the block map, the main form, and the switch and delete menus. The block being
 * left keeps the form's current root. The new block becomes the current switch item, which is
 * disabled.
 */
package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yes.dev.formdesign2.ui.form.DesignBlock;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yigo.meta.form.MetaBlock;

import java.util.Arrays;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.MenuItem;

final class AddBlockHandler implements EventHandler<ActionEvent> {
	
	private FormUIAspect2 aspect;

	AddBlockHandler(FormUIAspect2 aspect) {
		this.aspect = aspect;
	}

	public final void handle(ActionEvent event) {
		FormUIAspect2 _this = this.aspect;
		
		String srcKey = _this.currentBlockItem.getId();
		DesignBlock block = _this.blockMap.get(srcKey);
		// This must run before the root is cleared below. The current item's id must be a key in
		// blockMap, or this line throws a NullPointerException.
		block.setRoot(_this.mainForm.getRoot());// 保存原有的节点
		
		String key = UniqueKeyUtil.getKey(Arrays.asList(_this.blockMap.keySet().toArray()), "Block");
		
		DesignBlock newBlock = new DesignBlock(false, new MetaBlock(), null);
		_this.blockMap.put(key, newBlock);
		
		//清空现有的节点
		_this.mainForm.setRoot(null);
		_this.mainForm.setRootBlock(false);
		
		//更加到switchBlock去
		MenuItem switchItem = aspect.newSwitchBlockItem(key, key);
		aspect.switchBlock.getItems().add(switchItem);
		switchItem.setDisable(true);
		
		// Re-enables the item being left so the user can switch back to that block.
		_this.currentBlockItem.setDisable(false);
		_this.currentBlockItem = switchItem;
		
		_this.switchBlock.setText(key);
		
		MenuItem deleteItem = aspect.newDeleteBlockItem(key, key);
		aspect.deleteMenu.getItems().add(deleteItem);
	}
}
