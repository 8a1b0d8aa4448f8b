/*
 * One row of a twelve-column grid. Each child is stored with its start column, column span and a
 * DefSize height as node properties, and is placed across its span with an optional horizontal
 * gap. computePrefHeight measures every child, caches the heights in child order and returns the
 * tallest. layoutChildren reuses that cache by position, so it depends on a preferred-height pass
 * having run after the last change to the children. The parent region supplies the reference
 * height for percentage heights, and y orders rows through newComparator.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yes.fxapp.form.tool.PanelLayoutUtils;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javafx.collections.ObservableMap;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

public class ColumnLayoutPanelRow extends Pane {
	private Region parent;

	private static final String X = "x-index";
	private static final String X_SPAN = "x-span";
	private static final String HEIGHT = "height";

	public ColumnLayoutPanelRow(Region parent) {
		this.parent = parent;
	}

	/**
	 * x is the zero-based start column and xSpan the number of columns. x + xSpan must not exceed
	 * 12, or layout reads past the column lists.
	 */
	public void addNode(Node node, int x, int xSpan, DefSize height) {
		ObservableMap<Object, Object> properties = node.getProperties();
		properties.put(X, x);
		properties.put(X_SPAN, xSpan);
		properties.put(HEIGHT, height);

		if (node instanceof Region) {
			Region region = (Region) node;
			// Unbounded maximums let layoutInArea stretch Region children to the full span width
			// and the cached height.
			region.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		}

		this.getChildren().add(node);
	}

	/**
	 * 组件之间的水平间距
	 */
	private double hgap = 0;

	public final void setHgap(double value) {
		hgap = value;
	}

	public final double getHgap() {
		return hgap;
	}

	/**
	 * Splits the width into twelve equal columns; for example, 1200 gives twelve columns of 100.
	 */
	private ArrayList<Double> calcDimension(double dimension) {
		ArrayList<Double> unitSizeArray = new ArrayList<Double>();

		double size = 0;
		for (int i = 0; i < 12; i++) {
			size = dimension / 12;
			unitSizeArray.add(size);
		}

		return unitSizeArray;
	}

	/**
	 * Returns the start offset of each column: the widths before it plus one gap per earlier
	 * column. For example, width 100 and gap 10 put column 3 at 330.
	 */
	private ArrayList<Double> calcMargin(ArrayList<Double> dimensionArray, double gap) {
		ArrayList<Double> marginArray = new ArrayList<Double>();

		int size = dimensionArray.size();
		Double dimension = null;
		Double pos = 0D;
		for (int i = 0; i < size; i++) {
			marginArray.add(pos);
			dimension = dimensionArray.get(i);
			pos += dimension;
			pos += gap;
		}

		return marginArray;
	}

	/**
	 * Adds the spanned column widths plus only the gaps between them. For example, span 2 of
	 * 100-wide columns with gap 10 gives 210, and a span of 0 gives 0.
	 */
	private Double calcSpanDimension(ArrayList<Double> dimensionArray, int pos, int span, double gap) {
		Double spanDimension = 0D;
		for (int i = 0; i < span; i++) {
			spanDimension += dimensionArray.get(pos + i);
			if (i > 0) {
				spanDimension += gap;
			}
		}

		return spanDimension;
	}

	private List<Double> heightArray = new ArrayList<Double>();

	@Override
	protected double computePrefHeight(double width) {
		heightArray.clear();

		double h = 0D;
		List<Node> childList = this.getChildren();
		Node child = null;
		Iterator<Node> it = childList.iterator();
		while (it.hasNext()) {
			child = it.next();

			DefSize defSize = (DefSize) child.getProperties().get(HEIGHT);
			Double child_height = 0D;

			if (defSize != null) {
				// Type 0 is a fixed size and type 1 a percentage of the parent region's height (25
				// of 400 gives 100). Type 2 is the child's preferred height, and any other type
				// leaves the child at 0.
				switch (defSize.getSizeType()) {
				case 0:
					child_height = defSize.toFixSize();
					break;
				case 1:
					Double height = this.parent.getHeight();
					child_height = height * defSize.getSize() / 100;
					break;
				case 2:
					child_height = child.prefHeight(width);
					break;
				default:
					break;
				}
			} else {
				child_height = child.prefHeight(width);
			}

			h = Math.max(h, child_height);
			// One entry is added per child in child order, matching the index that layoutChildren
			// reads.
			heightArray.add(child_height);
		}

		return this.getInsets().getTop() + h + this.getInsets().getBottom();
	}

	@Override
	protected void layoutChildren() {
		Insets insets = this.getInsets();

		final double width = this.getWidth();

		double top = insets.getTop();
		double left = insets.getLeft();
		double right = insets.getRight();

		double insideWidth = width - left - right;
		if (hgap > 0) {
			// Twelve columns have eleven gaps between them; for example, width 1310 with gap 10
			// leaves 1200 for the columns.
			insideWidth -= hgap * 11;
		}

		ArrayList<Double> columnWidthArray = this.calcDimension(insideWidth);
		ArrayList<Double> columnMarginArray = this.calcMargin(columnWidthArray, hgap);

		Insets childInsets = new Insets(0, 0, 0, 0);
		List<Node> childList = this.getChildren();
		Node child = null;
		Iterator<Node> it = childList.iterator();

		int index = 0;
		while (it.hasNext()) {
			child = it.next();
			Integer x = (Integer) child.getProperties().get(X);
			Integer xSpan = (Integer) child.getProperties().get(X_SPAN);

			Double x_pos = columnMarginArray.get(x) + left;
			Double child_width = calcSpanDimension(columnWidthArray, x, xSpan, hgap);
			// The height comes from the cache filled by computePrefHeight and is not measured
			// again.
			Double child_height = heightArray.get(index++);

			layoutInArea(child, x_pos, top, child_width, child_height, 0, childInsets, PanelLayoutUtils.getHPos(child), PanelLayoutUtils.getVPos(child));
		}
	}

	private int y = 0;

	public void setY(int y) {
		this.y = y;
	}

	public int getY() {
		return y;
	}

	public static Comparator<ColumnLayoutPanelRow> newComparator() {
		return new Comparator<ColumnLayoutPanelRow>() {
			public int compare(ColumnLayoutPanelRow o1, ColumnLayoutPanelRow o2) {
				return Integer.compare(o1.getY(), o2.getY());
			}
		};
	}
}
