/*
 * Pairs a clickable title bar with a menu tree that is shown only while the group is expanded. A
 * click on the title goes to click, which asks the owning menu to toggle this group by its index.
 * The menu then calls setExpanded, which shows or hides the tree and updates the arrow style on
 * the title. The title always has a fixed height of 40, and the tree fills the space below it.
 */
package com.vellelia.yes.fxapp.form.entry;

import com.vellelia.yes.fxapp.form.fxext.menu.MenuTree;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

public class EntryGroupPane extends Pane{
	private EntryGroupMenu menu = null;
	private EntryGroupTitle titlePane = null;
	private MenuTree tree = null;
	private boolean expaned = false;
	/**
	 * This is -1 until EntryGroupMenu.add sets it, and click needs it to find this pane in the
	 * menu.
	 */
	private int index = -1;
	
	/**
	 * Fixed height shared by the title bars and by the menu when it sizes a collapsed group.
	 */
	public static final double GROUP_TITLE_HEIGHT = 40;
	
	public EntryGroupPane(EntryGroupMenu menu, String title, Node graphic, MenuTree tree) {
		this.menu = menu;
		menu.getStyleClass().add("menu-group");
		
		this.titlePane = new EntryGroupTitle(title, graphic);
		this.tree = tree;
		tree.getStyleClass().add("group-tree-cell");
		this.getChildren().addAll(titlePane, tree);
		
		// The tree starts hidden to match the expanded flag, which starts false.
		this.tree.setVisible(false);
		titlePane.setOnMouseClicked(new EntryGroupClickHandler(this));
	}
	
	final void click() {
		this.menu.setGroupExpanded(index, !this.expaned);
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	@Override
	protected void layoutChildren() {
		Insets insets = getInsets();
		double x = insets.getLeft();
		double y = insets.getTop();
		double right = insets.getRight();
		double bottom = insets.getBottom();
		
		double width = getWidth();
		double height = getHeight();

		double contentWidth = width - x - right;
		
		this.titlePane.resizeRelocate(x, y, contentWidth, GROUP_TITLE_HEIGHT);
		if (this.expaned) {
			// The tree takes what is left below the title. For a height of 300 with no insets, it
			// gets 260.
			this.tree.resizeRelocate(x, y + GROUP_TITLE_HEIGHT, contentWidth, height - GROUP_TITLE_HEIGHT - y - bottom);
		}
	}

	public void setExpanded(boolean expand) {
		this.expaned = expand;
		if (expand) {
			this.tree.setVisible(true);
		} else {
			this.tree.setVisible(false);
		}
		this.titlePane.setExpandedFlag(expand);
	}
	
	public boolean isExpanded() {
		return this.expaned;
	}
	
	protected double computePrefHeight(double width) {
		Insets insets = getInsets();
		double top = insets.getTop();
		double bottom = insets.getBottom();
		// The tree is counted in full whatever the expanded flag says. The menu asks for this
		// value only for expanded groups.
		return top + bottom + GROUP_TITLE_HEIGHT + tree.prefHeight(width);
	}
}
