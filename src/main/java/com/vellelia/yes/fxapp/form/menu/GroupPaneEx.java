/*
 * One collapsible group in a stacked menu: a fixed-height title bar above a menu tree that stays
 * hidden until the group is expanded. Clicking the title calls click, which asks the owning
 * GroupTreeMenuEx to expand this group by the index that add assigned. The menu then calls
 * setExpanded on this group and on the group that was open before. Until setIndex runs, a click
 * passes -1, which the menu treats as collapsing whichever group is open.
 */
package com.vellelia.yes.fxapp.form.menu;

import com.vellelia.yes.fxapp.form.fxext.menu.MenuTree;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

public class GroupPaneEx extends Pane {
	
	private GroupTreeMenuEx menu = null;
	private MenuGroupTitle titlePane = null;
	private MenuTree tree = null;
	private boolean expaned = false;
	private int index = -1;
		
	public static final double GROUP_TITLE_HEIGHT = 50;
	
	public GroupPaneEx(GroupTreeMenuEx menu, String title, Node icon, MenuTree groupTree) {
		this.menu = menu;
		this.menu.getStyleClass().add("menu-group");
		
		titlePane = new MenuGroupTitle(title, icon);
		this.tree = groupTree;
		this.tree.getStyleClass().add("group-tree-cell");
		getChildren().addAll(titlePane, tree);
		this.tree.setVisible(false);

		titlePane.setOnMouseClicked(new GroupTitleClickHandler(this));
	}
	
	final void click() {
		this.menu.setGroupExpanded(this.index, true);
	}
	
	public void setIndex(int index) {
		this.index = index;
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

		final double titleHeight = GROUP_TITLE_HEIGHT;
		final double currentY = top;

		titlePane.resizeRelocate(left, currentY, contentWidth, titleHeight);
		// The tree is laid out only while expanded, filling the space below the title. For
		// example, a height of 300 with zero insets gives a 250-tall tree at y 50. A collapsed
		// tree keeps its old bounds but is invisible.
		if (this.expaned) {
			tree.resizeRelocate(left, currentY + titleHeight, contentWidth, height - titleHeight - top - bottom);
		}
	}
	
	public void setExpanded(boolean expaned) {
		this.expaned = expaned;
		if (expaned) {
			this.tree.setVisible(true);
		} else {
			this.tree.setVisible(false);
		}
		// The title's icon is switched in the same call, so the arrow state always matches the
		// tree's visibility.
		this.titlePane.setExpandedFlag(expaned);
	}

}
