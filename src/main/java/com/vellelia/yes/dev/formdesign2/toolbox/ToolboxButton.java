/*
 * Toggle button showing a toolbox item's image and tooltip; its click and drag handlers read the
 * package-visible item and listener fields when they fire, so replacing the item changes what
 * later clicks and drags send.
 */
package com.vellelia.yes.dev.formdesign2.toolbox;

import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;

public class ToolboxButton extends ToggleButton {
	IToolboxItemListener listener = null;
	protected ToolboxItem item = null;

	public ToolboxButton(ToolboxItem item, IToolboxItemListener listener) {
		super();
		this.setBorder(null);
		this.item = item;
		this.listener = listener;
		this.setGraphic(new ImageView(item.getImage()));
		Tooltip t = new Tooltip(item.getTooltip());
		t.getStyleClass().add("tooltip");
		this.setTooltip(t);
		this.setOnAction(new ToolboxButtonActionHandler(this));
		this.setOnDragDetected(new ToolboxButtonDragHandler(this));
	}
	
	public ToolboxItem getItem() {
		return this.item;
	}

	/**
	 * Replaces the shown item; this new tooltip gets an inline background colour instead of the
	 * style class the constructor adds.
	 */
	public void updateToolBar(ToolboxItem item) {
		this.item = item;
		this.setGraphic(new ImageView(item.getImage()));
		Tooltip t = new Tooltip(item.getTooltip());
		t.setStyle("-fx-background-color:#4f94cd;");
		this.setTooltip(t);
	}
}
