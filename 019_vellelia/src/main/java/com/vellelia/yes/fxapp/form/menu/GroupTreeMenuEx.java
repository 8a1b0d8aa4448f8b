/*
 * Accordion-style menu that stacks GroupPaneEx groups vertically and keeps at most one of them
 * expanded. Groups are registered through add, which gives each its list index. A header click
 * calls setGroupExpanded, which collapses the previous group, expands the new one and requests a
 * layout. That layout gives the open group all the height left after the other groups' title
 * strips.
 */
package com.vellelia.yes.fxapp.form.menu;

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.scene.layout.Pane;

public class GroupTreeMenuEx extends Pane {
	private ArrayList<GroupPaneEx> groups = null;

	public GroupTreeMenuEx() {
		this.groups = new ArrayList<GroupPaneEx>();
	}

	public void add(GroupPaneEx group) {
		// The index is read before the add, so it equals the group's position in the list.
		group.setIndex(this.groups.size());
		this.groups.add(group);
		this.getChildren().add(group);
	}

	/**
	 * -1 means no group is open; in that case every group is laid out at title height only.
	 */
	private int selectedIndex = -1;

	public void setGroupExpanded(int index, boolean expanded) {
		// Repeating the current index returns at once, so clicking a group that is already open
		// never collapses it.
		if (this.selectedIndex == index) {
			return;
		}

		if (this.selectedIndex != -1) {
			this.groups.get(this.selectedIndex).setExpanded(false);
		}

		this.selectedIndex = index;

		if (index != -1) {
			this.groups.get(index).setExpanded(true);
		}
		this.requestLayout();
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

		double contentWidth = width - left - right;
		double contentHeight = height - top - bottom;

		// Every group except the open one shows only its title. For example, content height 500
		// with four groups leaves 500 - 3 * 50 = 350 for the open group.
		double fixHeight = (this.groups.size() - 1) * GroupPaneEx.GROUP_TITLE_HEIGHT;
		double selectedHeight = contentHeight - fixHeight;

		GroupPaneEx group = null;

		double yPos = top;
		int size = this.groups.size();
		for (int i = 0; i < size; i++) {
			group = this.groups.get(i);
			if (i < selectedIndex) {
				group.resizeRelocate(left, yPos, contentWidth, GroupPaneEx.GROUP_TITLE_HEIGHT);
				yPos += GroupPaneEx.GROUP_TITLE_HEIGHT;
			} else if (i == selectedIndex) {
				group.resizeRelocate(left, yPos, contentWidth, selectedHeight);
				yPos += selectedHeight;
			} else {
				group.resizeRelocate(left, yPos, contentWidth, GroupPaneEx.GROUP_TITLE_HEIGHT);
				yPos += GroupPaneEx.GROUP_TITLE_HEIGHT;
			}
		}
	}

	@Override
	protected double computePrefWidth(double height) {
		return 200;
	}

	protected double computePrefHeight(double width) {
		return 500;
	}
}
