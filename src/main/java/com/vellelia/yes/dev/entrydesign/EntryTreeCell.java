/*
 * Draws entry items in a JavaFX tree as an icon plus caption and attaches a three-entry context
 * menu. The constructor builds that menu and gives each entry a handler that holds this cell and
 * the design aspect. updateItem then shows or hides the entries by their index, so it depends on
 * the order in which the constructor added them: 0 adds a group, 1 adds an item, 2 deletes.
 */
package com.vellelia.yes.dev.entrydesign;

import com.vellelia.yes.dev.i18n.StringTable;

import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeCell;
import javafx.scene.image.ImageView;

final class EntryTreeCell extends TreeCell<EntryItem> {
	/**
	 * 右键菜单
	 */
	private ContextMenu contextMenu = null;
	final EntryDesignAspect designAspect;
	public EntryTreeCell(final EntryDesignAspect aspect) {
		designAspect = aspect;
		// The field initializer has already set contextMenu to null by the time this check runs,
		// so the block always runs and each cell builds its own menu.
		if (contextMenu == null) {
			contextMenu = new ContextMenu();
			MenuItem menuItem = null;
			menuItem = new MenuItem(StringTable.getString("Entry", "AddEntryGroup"));
			menuItem.setId("addEntryGroup");
			menuItem.setOnAction(new AddEntryGroupHandler(this, aspect));
			contextMenu.getItems().add(menuItem);
			
			menuItem = new MenuItem(StringTable.getString("Entry", "AddEntryItem"));
			menuItem.setId("addEntryItem");
			menuItem.setOnAction(new AddEntryItemHandler(this, aspect));
			
			contextMenu.getItems().add(menuItem);	
			
			menuItem = new MenuItem(StringTable.getString("Entry", "DeleteEntry"));
			menuItem.setId("delete");
			menuItem.setOnAction(new DeleteEntryHandler(this, aspect));
			contextMenu.getItems().add(menuItem);
			
		}
	}
	
	@Override
	public final void updateItem(EntryItem item, boolean empty) {
		super.updateItem(item, empty);
		// Empty cells are cleared so a reused cell does not keep the previous item's caption or
		// icon.
		if (empty) {
			this.setText(null);
			this.setGraphic(null);
		} else {
			ImageView iconView = null;
			// loadIcon may return null; the graphic is then cleared instead of keeping a stale
			// icon from an earlier item.
			if ((iconView = this.designAspect.loadIcon(item.icon)) != null) {
				this.setGraphic(iconView);
			} else {
				this.setGraphic(null);
			}
			this.setText(item.caption);
			// Non-expandable nodes offer only delete. An expandable root offers only add group,
			// and any other expandable node offers all three. isRoot is checked only for
			// expandable nodes.
			if(!item.isExpandNode) {
				this.contextMenu.getItems().get(0).setVisible(false);	
				this.contextMenu.getItems().get(1).setVisible(false);	
				this.contextMenu.getItems().get(2).setVisible(true);
				
			} else if(item.isRoot) {
				this.contextMenu.getItems().get(0).setVisible(true);	
				this.contextMenu.getItems().get(1).setVisible(false);	
				this.contextMenu.getItems().get(2).setVisible(false);
			} else {
				this.contextMenu.getItems().get(0).setVisible(true);	
				this.contextMenu.getItems().get(1).setVisible(true);	
				this.contextMenu.getItems().get(2).setVisible(true);
			}
			this.setContextMenu(contextMenu);
		}
	}
}
