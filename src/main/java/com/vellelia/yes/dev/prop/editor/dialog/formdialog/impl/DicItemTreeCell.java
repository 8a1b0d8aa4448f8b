/*
 * Tree cell for the filter tree that shows each item's text and owns a context menu with New,
 * Delete, Up and Down entries. Each entry's handler reports the cell's current tree item to the
 * dialog with its own action code, 1 to 4 in menu order. updateItem shows or hides entries by the
 * item's kind.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.util.DictFilterTreeItem;

import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeCell;

final class DicItemTreeCell extends TreeCell<DictFilterTreeItem> {
	final impl_DicItemFilterDialog dialog;
	/**
	 * Built once per cell and reused as the cell is assigned different items.
	 */
	private ContextMenu contextMenu;

	public DicItemTreeCell(impl_DicItemFilterDialog dialog) {
		super();
		this.contextMenu = null;
		this.dialog = dialog;
		if (this.contextMenu == null) {
			this.contextMenu = new ContextMenu();
			MenuItem newItem = new MenuItem(StringTable.getString("Common", "New"));
			newItem.setId("new");
			newItem.setOnAction(new NewItemMenuHandler(this, dialog));
			// Entries are added in the order New, Delete, Up, Down, and updateItem addresses them
			// by index 0 to 3, so changing this order changes which entries it hides.
			this.contextMenu.getItems().add(newItem);
			MenuItem deleteItem = new MenuItem(StringTable.getString("Common", "Delete"));
			deleteItem.setId("delete");
			deleteItem.setOnAction(new DeleteItemMenuHandler(this, dialog));
			this.contextMenu.getItems().add(deleteItem);
			MenuItem upItem = new MenuItem(StringTable.getString("Common", "Up"));
			upItem.setId("up");
			upItem.setOnAction(new MoveUpMenuHandler(this, dialog));
			this.contextMenu.getItems().add(upItem);
			MenuItem downItem = new MenuItem(StringTable.getString("Common", "Down"));
			downItem.setId("down");
			downItem.setOnAction(new MoveDownMenuHandler(this, dialog));
			this.contextMenu.getItems().add(downItem);
		}
	}

	/**
	 * Root and parent items show only New (index 0), while leaf items show all four entries. For
	 * example, a leaf shows New, Delete, Up and Down, and a parent shows only New.
	 */
	@Override
	public final void updateItem(DictFilterTreeItem item, boolean empty) {
		super.updateItem(item, empty);
		// An empty cell gets no text and its context menu is not changed here.
		if (empty) {
			this.setText(null);
		} else {
			this.setText(item.toString());
			// Root and parent nodes only offer "New"; leaf nodes offer all actions
			if (item.isRoot()) {
				this.contextMenu.getItems().get(0).setVisible(true);
				this.contextMenu.getItems().get(1).setVisible(false);
				this.contextMenu.getItems().get(2).setVisible(false);
				this.contextMenu.getItems().get(3).setVisible(false);
			} else if (item.isParent()) {
				this.contextMenu.getItems().get(0).setVisible(true);
				this.contextMenu.getItems().get(1).setVisible(false);
				this.contextMenu.getItems().get(2).setVisible(false);
				this.contextMenu.getItems().get(3).setVisible(false);
			} else {
				this.contextMenu.getItems().get(0).setVisible(true);
				this.contextMenu.getItems().get(1).setVisible(true);
				this.contextMenu.getItems().get(2).setVisible(true);
				this.contextMenu.getItems().get(3).setVisible(true);
			}
			// The same menu instance is attached on every update, so visibility changes made above
			// apply to the menu the user opens.
			this.setContextMenu(this.contextMenu);
		}

	}
}
