/*
 * Toolbox cell combining a main button for the master item with a small arrow that opens a context
 * menu of sub-items. The group is itself the listener of its menu entries: choosing one puts that
 * item on the main button, then passes it to the outer listener. The main button reports its own
 * clicks straight to the outer listener.
 */
package com.vellelia.yes.dev.formdesign2.toolbox;

import java.util.ArrayList;

import javafx.scene.control.ContextMenu;
import javafx.scene.layout.Region;

public class ToolboxGroupButton extends Region implements IToolboxItemListener {
	private IToolboxItemListener listener = null;
	private ToolboxButton mainButton = null;
	private ArrayList<ToolboxItem> itemArray = null;
	ContextMenu menu = null;
	Region arrow = null;

	public ToolboxGroupButton(ToolboxItem masterItem, IToolboxItemListener listener, ToolboxItem ...subItems) {
		this.listener = listener;
		mainButton = new ToolboxButton(masterItem, listener);
		this.getChildren().add(mainButton);

		arrow = new Region();
		arrow.getStyleClass().add("uitoolbox-arrow");
		this.getChildren().add(arrow);

		menu = new ContextMenu();
		itemArray = new ArrayList<>();
		for (ToolboxItem item : subItems) {
			itemArray.add(item);
			ToolboxMenuItem mi = new ToolboxMenuItem(item, this);
			menu.getItems().add(mi);
		}
		arrow.setOnMouseClicked(new ToolboxGroupArrowHandler(this));
	}

	@Override
	public void layoutChildren() {
		// Fixed pixel layout: the 8x8 arrow is drawn over the right part of the 32x23 main button,
		// spanning x 21 to 29 and y 3 to 11.
		mainButton.resizeRelocate(0, 0, 32.0D, 23.0D);
		arrow.resizeRelocate(21.0D, 3.0D, 8.0D, 8.0D);
	}

	@Override
	public void fireAction(ToolboxItem item) {
		mainButton.updateToolBar(item);
		listener.fireAction(item);
	}

	public ToolboxButton getMainButton() {
		return this.mainButton;
	}
}
