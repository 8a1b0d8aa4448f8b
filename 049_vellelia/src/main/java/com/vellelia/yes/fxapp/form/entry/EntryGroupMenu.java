/*
 * Stacks collapsible group panes vertically, like an accordion. add gives each pane its position
 * as its index, and setGroupExpanded changes one pane's state and then asks for a new layout.
 * layoutChildren and computePrefHeight walk the list in the same order: an expanded pane gets its
 * preferred height and a collapsed one gets only the title height.
 */
package com.vellelia.yes.fxapp.form.entry;

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.scene.layout.Pane;

public class EntryGroupMenu extends Pane {
	/**
	 * List order matches the index each pane stores, so setGroupExpanded can find a pane by that
	 * index.
	 */
	private ArrayList<EntryGroupPane> groups = null;

	public EntryGroupMenu() {
		groups = new ArrayList<EntryGroupPane>();
	}

	public void add(EntryGroupPane pane) {
		// The index is read before the add, so the first pane gets 0 and the second gets 1.
		pane.setIndex(groups.size());
		groups.add(pane);
		this.getChildren().add(pane);
	}

	public void setGroupExpanded(int index, boolean expand) {
		EntryGroupPane epg = groups.get(index);
		epg.setExpanded(expand);
		// Expanding or collapsing changes the heights this layout uses, so the layout has to run
		// again.
		this.requestLayout();
	}

	@Override
	protected void layoutChildren() {
		Insets insets = getInsets();
		double x = insets.getLeft();
		double right = insets.getRight();
		double y = insets.getTop();

		double w = getWidth();
		double contentWidth = w - x - right;

		// Example with no insets: an expanded pane of preferred height 200 followed by a collapsed
		// pane puts the second pane at y 200 with height 40.
		int size = groups.size();
		for (int i = 0; i < size; i++) {
			EntryGroupPane epg = groups.get(i);
			if (epg.isExpanded()) {
				double height = epg.prefHeight(w);
				epg.resizeRelocate(x, y, contentWidth, height);
				y += height;
			} else {
				epg.resizeRelocate(x, y, contentWidth, EntryGroupPane.GROUP_TITLE_HEIGHT);
				y += EntryGroupPane.GROUP_TITLE_HEIGHT;
			}
		}
	}

	protected double computePrefWidth(double height) {
		return 200;
	}

	protected double computePrefHeight(double width) {
		double height = 0;
		Insets insets = getInsets();
		height += insets.getTop() + insets.getBottom();

		int size = groups.size();
		for (int i = 0; i < size; i++) {
			EntryGroupPane epg = groups.get(i);
			if (epg.isExpanded()) {
				height += epg.prefHeight(width);
			} else {
				height += EntryGroupPane.GROUP_TITLE_HEIGHT;
			}
		}
		return height;
	}
}
