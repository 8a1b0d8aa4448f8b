/*
 * Shows one collapsible group of a GroupTreeMenuEx: a MenuGroupTitle header above a MenuTree. The
 * tree is hidden and left unsized until the group is expanded. A click on the header asks the
 * owning menu to expand this group by its index. The menu then calls setExpanded, which sets the
 * tree's visibility and the header's arrow style.
 */
package com.vellelia.yes.fxapp.form.menu;

import com.vellelia.yes.fxapp.form.fxext.menu.MenuTree;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;

public class GroupPaneEx extends Pane {
	private GroupTreeMenuEx menu = null;
	private MenuGroupTitle titlePane = null;
	private MenuTree tree = null;
	/**
	 * Read by layoutChildren. While it is false the tree is only hidden, and keeps whatever size
	 * it last had.
	 */
	private boolean expaned = false;
	/**
	 * Position of this group in the owning menu, assigned by GroupTreeMenuEx.add; it stays -1
	 * until then.
	 */
	private int index = -1;

	public GroupPaneEx(GroupTreeMenuEx menu, String title, Node image, MenuTree tree) {
		this.menu = menu;
		menu.getStyleClass().add("menu-group");

		this.titlePane = new MenuGroupTitle(title, image);
		this.tree = tree;
		tree.getStyleClass().add("group-tree-cell");

		this.getChildren().addAll(titlePane, this.tree);
		this.tree.setVisible(false);

		titlePane.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				GroupPaneEx.this.click();
			}
		});
	}

	/**
	 * Passes the index to the menu instead of expanding itself, so the menu can collapse whichever
	 * group was open before.
	 */
	private void click() {
		menu.setGroupExpanded(index, true);
	}

	public void setIndex(int index) {
		this.index = index;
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

		// The header always takes a fixed 50-pixel strip at the top and the tree fills the rest;
		// for example, height 400 with zero insets gives the tree 350.
		titlePane.resizeRelocate(left, top, contentWidth, GROUP_TITLE_HEIGHT);
		if (expaned) {
			tree.resizeRelocate(left, top + GROUP_TITLE_HEIGHT, contentWidth, height - GROUP_TITLE_HEIGHT - top - bottom);
		}
	}

	public static final double GROUP_TITLE_HEIGHT = 50D;

	public void setExpanded(boolean expanded) {
		this.expaned = expanded;
		if (expanded) {
			tree.setVisible(true);
		} else {
			tree.setVisible(false);
		}
		titlePane.setExpandedFlag(expanded);
	}
}
