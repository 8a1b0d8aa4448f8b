/*
 * Stacks its children as full-width rows from top to bottom, taking each row's height from a
 * DefSize constraint stored on the child. calcRowHeight resolves the heights in two passes. The
 * first pass handles fixed, preferred and unconstrained rows, and the second sizes percentage rows
 * from the height those leave. layoutChildren then places each row directly below the previous
 * one.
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

/**
 * 自适应高度的 流式布局面板
 * */
public class FlexFlowLayoutPanelImpl extends Pane {

	/**
	 * Property key under which addRow stores the row's DefSize on the node.
	 */
	private static final String ROW_HEIGHT_CONSTRAINT = "flexflowlayoutpanel-row";

	public void addRow(Node node, DefSize size) {
		node.getProperties().put(ROW_HEIGHT_CONSTRAINT, size);
		this.getChildren().add(node);
	}

	private static DefSize getConstraints(Node node) {
		DefSize size = null;
		ObservableMap<Object, Object> properties = node.getProperties();
		if (properties != null) {
			size = (DefSize) properties.get(ROW_HEIGHT_CONSTRAINT);
		}
		return size;
	}

	private ArrayList<Double> calcRowHeight(double width, double height) {
		ArrayList<Double> rowHeightArray = new ArrayList<Double>();
		List<Node> children = this.getChildren();

		double remainHeight = height;

		int size = children.size();
		Node node = null;
		DefSize rowHeight = null;

		double childHeight = 0;
		for (int i = 0; i < size; i++) {
			node = children.get(i);
			rowHeight = getConstraints(node);

			// A lone unconstrained child fills the whole height; when there are more children, it
			// uses its preferred height.
			if (rowHeight == null) {
				if (size == 1) {
					childHeight = height;
				} else {
					childHeight = node.prefHeight(width);
				}
			} else {
				switch (rowHeight.getSizeType()) {
				case 0:
					childHeight = rowHeight.getSize();
					break;
				case 2:
					childHeight = node.prefHeight(width);
					break;
				default:
					// Percentage rows (type 1) and unknown types count as 0 here, so they do not
					// reduce the remaining height before the second pass.
					childHeight = 0;
					break;
				}
			}
			// Hidden rows take no space, so their height is not subtracted either.
			if (!node.isVisible()) {
				childHeight = 0;
			}

			remainHeight -= childHeight;
			rowHeightArray.add(childHeight);
		}

		for (int i = 0; i < size; i++) {
			node = children.get(i);
			rowHeight = getConstraints(node);
			if (rowHeight != null) {
				if (rowHeight.getSizeType() == 1) {
					// Percentages are taken of the height left after the first pass. For example,
					// inner height 600 with a fixed 100 row and a preferred 50 row leaves 450, so
					// a 50 percent row gets 225.
					childHeight = remainHeight * rowHeight.getSize() / 100;
					rowHeightArray.set(i, childHeight);
				}
			}
		}

		return rowHeightArray;
	}

	@Override
	protected void layoutChildren() {
		Insets insets = this.getInsets();
		double width = this.getWidth(), height = this.getHeight();
		double top = insets.getTop();
		double left = insets.getLeft();
		double bottom = insets.getBottom();
		double right = insets.getRight();

		double insideWidth = width - left - right;
		double insideHeight = height - top - bottom;

		ArrayList<Double> rowHeightArray = calcRowHeight(insideWidth, insideHeight);
		Insets childInsets = new Insets(0, 0, 0, 0);

		double y = top;
		List<Node> children = this.getChildren();
		int size = children.size();
		double childHeight = 0;
		for (int i = 0; i < size; i++) {
			Node node = children.get(i);
			childHeight = rowHeightArray.get(i);

			layoutInArea(node, left, y, insideWidth, childHeight, 0, childInsets, PanelLayoutUtils.getHPos(node), PanelLayoutUtils.getVPos(node));

			// Advancing by the row's own height means a row of height 0, such as a hidden fixed
			// row, shifts nothing below it.
			y += childHeight;
		}
	}
}
