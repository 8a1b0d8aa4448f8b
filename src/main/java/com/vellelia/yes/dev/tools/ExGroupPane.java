/*
 * Lays out labelled rows in two fixed-width columns, with a Label on the left and its control on
 * the right, stacked top to bottom in the order they were added. Each row is kept both in a list,
 * which sets layout order and index lookup, and in a map under a caller-chosen key. Layout and
 * preferred height both skip hidden rows, so hiding a row closes its gap instead of leaving blank
 * space. Column widths, row height and gaps are plain fields that take effect at the next layout
 * pass.
 */
package com.vellelia.yes.dev.tools;

import java.util.ArrayList;
import java.util.HashMap;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;

public class ExGroupPane extends Pane {

	private ArrayList<GroupRow> groups = new ArrayList<GroupRow>();
	/**
	 * Adding a second row under a key already used replaces the map entry, but the earlier row
	 * stays in the list and is still laid out.
	 */
	private HashMap<String, GroupRow> groupMap = new HashMap<String, GroupRow>();

	private double leftColumnWidth = 80.00;
	private double rightColumnWidth = 200.00;
	private double rowHeight = 30.00;

	private double rowGap = 0.00;
	private double columnGap = 0.00;

	@Override
	protected void layoutChildren() {
		Insets insets = this.getInsets();
		double l = insets.getLeft();
		double t = insets.getTop();

		// The right column starts after the left inset, the left column and the gap; for example,
		// inset 10, width 80 and gap 5 give 95.
		double rx = l + leftColumnWidth + columnGap;
		double y = t;

		for (int i = 0; i < groups.size(); i++) {
			GroupRow gr = groups.get(i);
			// A hidden row is not positioned and does not advance y, so the next visible row moves
			// up into its place.
			if (gr.isVisible) {
				Label label = gr.label;
				Node node = gr.node;

				label.resizeRelocate(l, y, leftColumnWidth, rowHeight);
				node.resizeRelocate(rx, y, rightColumnWidth, rowHeight);
				y += rowHeight + rowGap;
			}
		}
	}

	@Override
	protected double computePrefWidth(double height) {
		Insets insets = this.getInsets();
		double r = insets.getRight();
		double l = insets.getLeft();
		// The preferred width comes only from the configured column widths, never from the
		// children's own sizes.
		double w = leftColumnWidth + rightColumnWidth + columnGap;

		return r + l + w;
	}

	@Override
	protected double computePrefHeight(double width) {
		Insets insets = this.getInsets();
		double t = insets.getTop();
		double b = insets.getBottom();

		int count = 0;
		for (int i = 0; i < groups.size(); i++) {
			GroupRow gr = groups.get(i);
			if (gr.isVisible) {
				count++;
			}
		}

		double boundryHeight = t + b;
		// Gaps fall only between rows, hence count - 1; for example, 3 visible rows of height 30
		// with gap 4 give 90 + 8 = 98.
		double floatArea = rowHeight * count + rowGap * (count - 1);
		return boundryHeight + floatArea;
	}

	public void setLeftColumnWidth(double leftColumnWidth) {
		this.leftColumnWidth = leftColumnWidth;
	}

	public void setRightColumnWidth(double rightColumnWidth) {
		this.rightColumnWidth = rightColumnWidth;
	}

	public void setRowHeight(double rowHeight) {
		this.rowHeight = rowHeight;
	}

	public void setRowGap(double rowGap) {
		this.rowGap = rowGap;
	}

	public void setColumnGap(double columnGap) {
		this.columnGap = columnGap;
	}

	public void addGroup(String groupKey, Label label, Node node, boolean isVisible) {
		GroupRow row = new GroupRow(this, label, node, isVisible);

		groups.add(row);
		groupMap.put(groupKey, row);

		// Both nodes become children of the pane so that layoutChildren can position them.
		this.getChildren().addAll(label, node);
	}

	/**
	 * The index counts every added row, hidden ones included, in insertion order.
	 */
	public void setVisible(int rowIndex, boolean isVisible) {
		GroupRow gr = groups.get(rowIndex);
		gr.setVisible(isVisible);
	}

	public void setVisible(String groupKey, boolean isVisible) {
		GroupRow gr = groupMap.get(groupKey);
		gr.setVisible(isVisible);
	}
}
