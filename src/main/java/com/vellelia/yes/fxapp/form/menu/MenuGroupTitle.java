/*
 * Title bar for a menu group. A label carries the text and optional graphic, and a fixed-width
 * icon label follows it; the icon's style class switches between a collapse class and an expand
 * class. setExpandedFlag removes the class that matches the stored state before adding the class
 * for the new state.
 */
package com.vellelia.yes.fxapp.form.menu;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;

public class MenuGroupTitle extends Pane {
		
	private Label title = null;
	private Label icon = null;
	private boolean expanded = false;
	
	private static final double LEFT_PADDING = 2;
	private static final double RIGHT_PADDING = 12;
	private static final double ICON_WIDTH = 18;
	
	public MenuGroupTitle(String title, Node graphic) {
		getStyleClass().add("menu-group-pane");
		
		this.title = new Label(title);
		this.title.getStyleClass().add("menu-group-title");
		if (graphic != null) {
			this.title.setGraphic(graphic);
		} else {
			// A title created without a graphic is marked with an extra style class.
			this.title.getStyleClass().add("menu-group-title-empty");
		}
		this.title.setMaxHeight(Double.MAX_VALUE);
		this.icon = new Label();
		this.icon.getStyleClass().add("menu-group-icon-collapse");
		this.icon.setMaxHeight(Double.MAX_VALUE);
		getChildren().addAll(this.title, this.icon);
	}
	
	public void setExpandedFlag(boolean expandedFlag) {
		// The removal follows the stored state, not the argument, so calling twice with the same
		// value still leaves a single icon class.
		if (this.expanded) {
			this.icon.getStyleClass().remove("menu-group-icon-expand");
		} else {
			this.icon.getStyleClass().remove("menu-group-icon-collapse");
		}
		this.expanded = expandedFlag;
		if (expandedFlag) {
			this.icon.getStyleClass().add("menu-group-icon-expand");
		} else {
			this.icon.getStyleClass().add("menu-group-icon-collapse");
		}
	}
	
	@Override
    protected void layoutChildren() {
        final Insets insets = getInsets();
        final double left = insets.getLeft();
        final double right = insets.getRight();
        final double top = insets.getTop();
        final double bottom = insets.getBottom();
        final double width = getWidth();
        final double height = getHeight();
        
        double currentX = left + LEFT_PADDING;
        // The title gets the width left after the insets, both paddings and the icon. For example,
        // a width of 200 with zero insets gives 200 − 18 − 2 − 12 = 168. The icon then sits at x
        // 170, ending at 188, which leaves the 12-pixel right padding empty.
        double titleWidth = width - left - right - ICON_WIDTH - LEFT_PADDING - RIGHT_PADDING;

        this.title.resizeRelocate(currentX, top, titleWidth, height - top - bottom);
        this.icon.resizeRelocate(currentX + titleWidth, top, ICON_WIDTH, height - top - bottom);
	}
}
