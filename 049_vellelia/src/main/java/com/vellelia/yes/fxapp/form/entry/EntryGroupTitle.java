/*
 * Draws a group title row, with a fixed-width arrow label on the left and the title text and its
 * graphic filling the rest. setExpandedFlag swaps the arrow label's style class between the expand
 * and collapse variants, so the stylesheet can draw the current state.
 */
package com.vellelia.yes.fxapp.form.entry;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;

public class EntryGroupTitle extends Pane {
	private Label title = null;
	private Label icon = null;
	private boolean expanded = false;
	
	/**
	 * Width in pixels kept for the arrow label at the left edge.
	 */
	private static final int ICON_WIDTH = 30;

	public EntryGroupTitle(String titleString, Node graphic) {
		this.getStyleClass().add("simple-entry-group");
		
		this.title = new Label(titleString);
		this.title.setGraphic(graphic);
		this.title.getStyleClass().add("simple-group-title");
		this.title.setMaxHeight(Double.MAX_VALUE);
		
		this.icon = new Label();
		this.icon.getStyleClass().add("simple-group-icon-base");
		// The label starts with the collapse class, which matches expanded being false.
		this.icon.getStyleClass().add("simple-group-icon-collapse");
		this.icon.setMaxHeight(Double.MAX_VALUE);

		this.getChildren().addAll(title, this.icon);
	}
	
	public void setExpandedFlag(boolean expanded) {
		// The class for the old state is removed before the class for the new state is added. This
		// keeps exactly one of the two classes on the label, even when the flag is set to the
		// value it already has.
		if (this.expanded) {
			this.icon.getStyleClass().remove("simple-group-icon-expand");
		} else {
			this.icon.getStyleClass().remove("simple-group-icon-collapse");
		}
		this.expanded = expanded;
		
		if (this.expanded) {
			this.icon.getStyleClass().add("simple-group-icon-expand");
		} else {
			this.icon.getStyleClass().add("simple-group-icon-collapse");
		}
	}
	
	@Override
	protected void layoutChildren() {
		Insets insets = getInsets();
		double x = insets.getLeft();
		double y = insets.getTop();
		double right = insets.getRight();
		double bottom = insets.getBottom();
		
		final double width = getWidth();
		final double height = getHeight();
		
		this.icon.resizeRelocate(x, y, ICON_WIDTH, height - y - bottom);
		// Example: in a title 200 wide with no insets, the arrow takes x 0 to 30 and the title
		// takes the remaining 170.
		this.title.resizeRelocate(x + ICON_WIDTH, y, width - x - right - ICON_WIDTH, height - y - bottom);
	}
}
