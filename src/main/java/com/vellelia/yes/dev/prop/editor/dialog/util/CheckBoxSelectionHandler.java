/*
 * Reacts when a row's check box is toggled by passing that row's tree item to OptPermTreeView,
 * which pushes a check up to the parent or a clear down to the children.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TreeItem;

final class CheckBoxSelectionHandler implements EventHandler<ActionEvent> {
	
	private CheckBox checkBox;
	private TreeItem item;
	private OptPermTreeView view;

	CheckBoxSelectionHandler(OptPermTreeView view, CheckBox checkBox, TreeItem item) {
		this.view = view;
		this.checkBox = checkBox;
		this.item = item;
	}

	@Override
	public void handle(ActionEvent event) {
		// The check box has already changed state when its action fires, so this reads the new
		// value.
		if (this.checkBox.isSelected()) {
			//如果子项被选中，自动将父节点选上。
			this.view.setPanrentSelected(this.item);
		} else {
			// 取消选中，子节点全部不选中。
			this.view.setChildUnselected(this.item);
		}
	}

}
