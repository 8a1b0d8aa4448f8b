/*
 * Stacks children vertically in rows, each as wide as the content area. addRow stores a height
 * definition on each child. On layout, calcRowHeight gives fixed and preferred rows their heights
 * first, then shares the remaining height among percent rows. The visible children are then placed
 * one under another.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yes.fxapp.form.tool.PanelLayoutUtils;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableMap;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

public class FlexFlowLayoutPanelImpl extends Pane {

	/**
	 * Property key under which addRow stores each child's height definition.
	 */
	private static final String ROW_HEIGHT_CONSTRAINT = "flexflowlayoutpanel-row";

	public void addRow(Node child, DefSize height) {
		child.getProperties().put(ROW_HEIGHT_CONSTRAINT, height);
		this.getChildren().add(child);
	}

	/**
	 * Returns null when the child has no stored definition.
	 */
	private static DefSize getConstraints(Node node) {
		DefSize value = null;
		ObservableMap map = null;
		if ((map = node.getProperties()) != null) {
			value = (DefSize) map.get(ROW_HEIGHT_CONSTRAINT);
		}
		return value;
	}

	// fixed and preferred rows first; percent rows share what is left
	private ArrayList<Double> calcRowHeight(double width, double height) {
		// Example: height 500 with a fixed row of 100, a preferred row of 80 and a 50% row leaves
		// 320, so the percent row gets 160. Percent rows count as 0 in the first pass, and a sole
		// row with no definition takes the whole height.
		ArrayList<Double> list = new ArrayList<>();
		List<Node> children = this.getChildren();
		double totalHeight = height;
		int count = children.size();

		for (int i = 0; i < count; i++) {
			Node node = children.get(i);
			DefSize flag = null;
			double h = 0;
			if ((flag = getConstraints(node)) == null) {
				if (count == 1) {
					h = height;
				} else {
					h = node.prefHeight(width);
				}
			} else {
				switch (flag.getSizeType()) {
				case 2:
					h = node.prefHeight(width);
					break;
				case 0:
					h = flag.getSize();
					break;
				default:
					h = 0;
					break;
				}
			}
			if (!node.isVisible()) {
				h = 0;
			}
			totalHeight -= h;
			list.add(h);
		}

		for (int i = 0; i < count; i++) {
			DefSize flag = null;
			if ((flag = getConstraints(children.get(i))) != null) {
				if (flag.getSizeType() == 1) {
					list.set(i, totalHeight * flag.getSize() / 100);
				}
			}
		}
		return list;
	}

	@Override
	protected void layoutChildren() {
		final Insets insets = getInsets();
		final double width = getWidth();
		final double height = getHeight();
		final double top = insets.getTop();
		final double left = insets.getLeft();
		final double bottom = insets.getBottom();
		final double w = width - left - insets.getRight();
		final double h = height - top - bottom;

		ArrayList<Double> list = this.calcRowHeight(w, h);
		Insets margin = new Insets(0, 0, 0, 0);

		// Starts below the top inset and moves down by each visible row's height, so rows never
		// overlap.
		double currentTop = top;

		List<Node> children = this.getChildren();
		for (int i = 0, count = children.size(); i < count; i++) {
			Node node = children.get(i);
			// Hidden children take no space, and their height is not subtracted when
			// computing the remainder.
			if (node.isVisible()) {
				double currentHeight = list.get(i);
				this.layoutInArea(node, left, currentTop, w, currentHeight, 0, margin,
						PanelLayoutUtils.getHPos(node), PanelLayoutUtils.getVPos(node));
				currentTop += currentHeight;
			}
		}
	}

}
