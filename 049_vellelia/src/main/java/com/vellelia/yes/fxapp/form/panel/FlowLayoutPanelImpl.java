/*
 * Stacks its children in one column: each child gets a full-width row, and rows run top to bottom
 * inside the padding. A row's height comes from the child's "p_height" DefSize or, failing that,
 * from its preferred height. calcRowHeight yields one height per child in child order, and
 * layoutChildren reads those heights by the same index. computePrefHeight estimates the height on
 * its own, from preferred heights plus "p_margin" margins.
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
import javafx.scene.layout.Region;

public class FlowLayoutPanelImpl extends Pane {

	/**
	 * Both max sizes are lifted so that layoutInArea, which fills the given area, can stretch the
	 * region to the whole row instead of stopping at its default maximum. Nodes that are not
	 * regions are added unchanged.
	 */
	public void addNode(Node node) {
		getChildren().add(node);
		if (node instanceof Region) {
			Region button = (Region) node;
			button.setMaxWidth(Double.MAX_VALUE);
			button.setMaxHeight(Double.MAX_VALUE);
		}
	}

	/**
	 * Heights come back in getChildren() order, so entry i belongs to child i in layoutChildren.
	 * For a percentage size, a content height of 400 and a size of 25 give 400 * 25 / 100 = 100.
	 */
	private ArrayList<Double> calcRowHeight(double containerWidth, double containerHeight) {
		ArrayList<Double> rowHeightList = new ArrayList<Double>();
		double rowHeight = 0d;
		List<Node> childList = this.getChildren();
		for (int i = 0, c = childList.size(); i < c; i++) {
			Node comp = (Node) childList.get(i);
			ObservableMap<Object, Object> properties = comp.getProperties();
			DefSize hös = (DefSize) properties.get("p_height");
			if (hös != null) {
				// 0: fixed size, 1: percentage of the container height
				if (hös.getSizeType() == 0) {
					rowHeight = hös.toFixSize();
				} else if (hös.getSizeType() == 1) {
					rowHeight = containerHeight * hös.getSize() / 100.0;
				} else {
					rowHeight = comp.prefHeight(containerWidth);
				}
			} else {
				rowHeight = comp.prefHeight(containerWidth);
			}
			rowHeightList.add(rowHeight);
		}
		return rowHeightList;
	}

	@Override
	protected double computePrefHeight(double width) {
		double h = 0;
		Insets zero_margin = new Insets(0, 0, 0, 0);

		for (Node node : this.getChildren()) {
			Insets margin = (Insets) node.getProperties().get("p_margin");
			if (margin == null) {
				margin = zero_margin;
			}
			// Unlike layoutChildren, this ignores "p_height" and adds each child's preferred
			// height to its top and bottom margins.
			h += node.prefHeight(width) + margin.getTop() + margin.getBottom();
		}
		return getInsets().getTop() + h + getInsets().getBottom();
	}

	@Override
	protected void layoutChildren() {
		Insets padding = getInsets();

		double wid = getWidth();
		double hi = getHeight();
		double paddingLeft = padding.getLeft();
		double paddingRight = padding.getRight();
		double paddingTop = padding.getTop();
		double paddingBottom = padding.getBottom();
		double containerContentWidth = wid - paddingLeft - paddingRight;
		double containerContentHeight = hi - paddingTop - paddingBottom;
		ArrayList<Double> rowHeightList = calcRowHeight(containerContentWidth, containerContentHeight);
		Insets zero_margin = new Insets(0, 0, 0, 0);
		// note is the y of the next row. With row heights 30 and 40, the rows land at top and top
		// + 30, and note ends at top + 70.
		double note = 0d;
		note += paddingTop;

		List<Node> childList = getChildren();
		for (int i = 0, c = childList.size(); i < c; i++) {
			Node node = (Node) childList.get(i);
			Insets margin = (Insets) node.getProperties().get("p_margin");
			if (margin == null) {
				margin = zero_margin;
			}
			double rowHeight = rowHeightList.get(i);
			layoutInArea(node, paddingLeft, note, containerContentWidth, rowHeight, 0, margin,
					PanelLayoutUtils.getHPos(node), PanelLayoutUtils.getVPos(node));
			note += rowHeight;
		}
	}
}
