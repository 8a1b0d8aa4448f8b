/*
 * Stacks menu groups vertically with at most one expanded. add gives each group its list position
 * as its index. setGroupExpanded collapses the previously selected group and expands the new one.
 * layoutChildren gives each collapsed group only its title height, and the selected group takes
 * the rest. A selectedIndex of -1 means no group is expanded.
 */
package com.vellelia.yes.fxapp.form.menu;

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.scene.layout.Pane;

public class GroupTreeMenuEx extends Pane {
	
	private ArrayList<GroupPaneEx> groups = null;
	private int selectedIndex = -1;
	
	public GroupTreeMenuEx() {
		this.groups = new ArrayList<GroupPaneEx>();
	}
	
	public void add(GroupPaneEx group) {
		// The index is read before the append, so groups are numbered 0, 1, 2 in the order they
		// were added, matching their list positions.
		group.setIndex(this.groups.size());
		this.groups.add(group);
		getChildren().add(group);
	}
	
	public void setGroupExpanded(int groupIndex, boolean flag) {
		// Asking for the group that is already selected does nothing. Only groupIndex decides the
		// outcome; flag is not read.
		if (this.selectedIndex != groupIndex) {
			if (this.selectedIndex != -1) {
				this.groups.get(this.selectedIndex).setExpanded(false);			
			}
			this.selectedIndex = groupIndex;
			if (groupIndex != -1) {
				this.groups.get(groupIndex).setExpanded(true);			
				
			}
			this.requestLayout();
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
        final double contentWidth = width - left - right;
        final double contentHeight = height - top - bottom;

        // Title space is reserved for every group except one. For example, 4 groups in a content
        // height of 500 leave 500 − 150 = 350 for the expanded group, and that 350 includes its
        // own 50-pixel title. With no selection, the groups fill only 200 and the rest stays
        // empty.
        double allTitleHeight = GroupPaneEx.GROUP_TITLE_HEIGHT * (this.groups.size() - 1);
        double treeHeight = contentHeight - allTitleHeight;
        double currentY = top;
        
        for (int i = 0, single = this.groups.size(); i < single; i++) {
        	GroupPaneEx groupNode = this.groups.get(i);
        	//展开项占满剩余高度，其余只显示标题
        	if (i == this.selectedIndex) {
        		groupNode.resizeRelocate(left, currentY, contentWidth, treeHeight);
        		currentY += treeHeight;
        	} else {
        		groupNode.resizeRelocate(left, currentY, contentWidth, GroupPaneEx.GROUP_TITLE_HEIGHT);
        		currentY += GroupPaneEx.GROUP_TITLE_HEIGHT;
        	}
        }
        
    }
	
	/**
	 * The preferred size is fixed at 200 wide and 500 high, whatever the groups contain.
	 */
	@Override
	protected double computePrefWidth(double height) {
		return 200;
	}
	
	@Override
	protected double computePrefHeight(double width) {
		return 500;
	}

}
