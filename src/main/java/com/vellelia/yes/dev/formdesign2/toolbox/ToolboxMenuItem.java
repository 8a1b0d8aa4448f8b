/*
 * Context-menu entry labelled with an item's tooltip text and showing its icon; when chosen, its
 * action handler reports the item to the listener, which the group button sets to itself.
 */
package com.vellelia.yes.dev.formdesign2.toolbox;

import javafx.scene.control.MenuItem;
import javafx.scene.image.ImageView;

public class ToolboxMenuItem extends MenuItem {

	ToolboxItem item = null;
	IToolboxItemListener listener = null;

	public ToolboxMenuItem(ToolboxItem item, IToolboxItemListener listener) {
		super(item.getTooltip());
		this.setGraphic(new ImageView(item.getImage()));
		this.item = item;
		this.listener = listener;
		this.setOnAction(new ToolboxMenuItemActionHandler(this));
	}
	
	public ToolboxItem getItem() {
		return this.item;
	}
}
