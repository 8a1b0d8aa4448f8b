/*
 * Header strip for a menu group: a title label, carrying the given graphic when one is supplied,
 * followed by an arrow label whose style class reflects the expanded state. setExpandedFlag swaps
 * the arrow's class, and layoutChildren places the two labels side by side at full height.
 */
package com.vellelia.yes.fxapp.form.menu;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;

public class MenuGroupTitle extends Pane {
	private Label title = null;
	private Label icon = null;

	public MenuGroupTitle(String title, Node image) {
		this.getStyleClass().add("menu-group-pane");

		this.title = new Label(title);
		this.title.getStyleClass().add("menu-group-title");
		if (image != null) {
			this.title.setGraphic(image);
		} else {
			this.title.getStyleClass().add("menu-group-title-empty");
		}
		this.title.setMaxHeight(Double.MAX_VALUE);

		this.icon = new Label();
		this.icon.getStyleClass().add("menu-group-icon-collapse");
		this.icon.setMaxHeight(Double.MAX_VALUE);

		this.getChildren().addAll(this.title, this.icon);
	}

	private boolean expanded = false;

	/**
	 * The class for the old state is removed before the class for the new one is added. The icon
	 * therefore keeps exactly one of the two arrow classes, even when the same flag is set twice.
	 */
	public void setExpandedFlag(boolean flag) {
		if (this.expanded) {
			this.icon.getStyleClass().remove("menu-group-icon-expand");
		} else {
			this.icon.getStyleClass().remove("menu-group-icon-collapse");
		}

		this.expanded = flag;

		if (this.expanded) {
			this.icon.getStyleClass().add("menu-group-icon-expand");
		} else {
			this.icon.getStyleClass().add("menu-group-icon-collapse");
		}
	}

	@Override
	protected void layoutChildren() {
		Insets insets = this.getInsets();
		double left = insets.getLeft();
		double right = insets.getRight();
		double top = insets.getTop();
		double bottom = insets.getBottom();
		double width = this.getWidth();
		double height = this.getHeight();

		double xPos = left + LEFT_PADDING;
		// The title takes the inner width minus the 18-pixel icon and the 2- and 12-pixel
		// paddings. For example, width 200 with zero insets gives a 168-wide title at x 2 and the
		// icon at x 170, leaving 12 pixels on the right.
		double labelWidth = width - left - right - ICON_WIDTH - LEFT_PADDING - RIGHT_PADDING;

		this.title.resizeRelocate(xPos, top, labelWidth, height - top - bottom);
		this.icon.resizeRelocate(xPos + labelWidth, top, ICON_WIDTH, height - top - bottom);
	}

	private static final double LEFT_PADDING = 2D;
	private static final double RIGHT_PADDING = 12D;
	private static final double ICON_WIDTH = 18D;
}
