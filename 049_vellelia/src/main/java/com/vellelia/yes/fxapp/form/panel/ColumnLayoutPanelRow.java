/*
 * Lays out the children of one row on a grid of twelve equal columns. addNode stores each child's
 * column index, span and height definition in the node's properties. computePrefHeight turns each
 * height definition into a number and keeps the results in heightArray, in child order.
 * layoutChildren reads that list by child position, so it relies on computePrefHeight having run
 * for the current children. The usable width, minus insets and eleven gaps, is split into twelve
 * columns. calcMargin turns the column widths into left offsets, and calcSpanDimension adds up the
 * spanned columns and the gaps between them.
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
	/**
	 * Region whose current height is the base for percent heights (size type 1).
	 */
	private Region parent;

	/**
	 * Keys under which addNode stores each child's layout data; computePrefHeight and
	 * layoutChildren read them back.
	 */
	private static final String X = "x-index";
	private static final String X_SPAN = "x-span";
	private static final String HEIGHT = "height";
	
	private double hgap = 0;
	/**
	 * Heights resolved by computePrefHeight, one entry per child in child order; layoutChildren
	 * reads them by the same position.
	 */
	private List<Double> heightArray = new ArrayList<>();
	private int y = 0;

	public ColumnLayoutPanelRow(Region parent) {
		super();
		this.parent = parent;
	}

	/**
	 * x is a zero-based column, and x + xSpan must not exceed 12, because calcSpanDimension reads
	 * up to column x + xSpan - 1 of a twelve-entry list. An unbounded max size lets layoutInArea
	 * stretch a Region to fill its whole cell.
	 */
	public void addNode(Node node, int x, int xSpan, DefSize height) {
		{
			ObservableMap<Object, Object> map = null;
			map = node.getProperties();
			map.put(X, x);
			map.put(X_SPAN, xSpan);
			map.put(HEIGHT, height);
		}
		if (node instanceof Region) {
			((Region) node).setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		}
		this.getChildren().add(node);
	}

	public final void setHgap(double value) {
		this.hgap = value;
	}

	public final double getHgap() {
		return hgap;
	}

	// splits the width into 12 equal columns
	private ArrayList<Double> calcDimension(double w) {
		// Example: w = 600 gives twelve entries of 50.
		ArrayList<Double> list = new ArrayList<>();
		int count = 12;

		for (int i = 0; i < count; i++) {
			list.add(w / count);
		}
		return list;
	}

	/**
	 * Each offset is the sum of all earlier widths plus one gap after each; with widths of 50 and
	 * hgap 10 the offsets are 0, 60, 120, and so on.
	 */
	private ArrayList<Double> calcMargin(ArrayList<Double> list, double hgap) {
		ArrayList<Double> m_list = new ArrayList<>();
		int countOfList = list.size();
		Double temp = 0D;
		for (int i = 0; i < countOfList; i++) {
			m_list.add(temp);
			Double currentWidth = list.get(i);
			temp += currentWidth + hgap;
		}
		return m_list;
	}

	/**
	 * Adds the span's widths plus (span - 1) gaps; x = 2, span = 3, width 50, hgap 10 gives 170,
	 * so the next column starts at 120 + 170 + 10 = 300.
	 */
	private Double calcSpanDimension(ArrayList<Double> list, int currentX, int span, double hgap) {
		Double temp = 0D;

		for (int i = 0; i < span; i++) {
			temp += list.get(currentX + i);
			if (i > 0) {
				temp += hgap;
			}
		}
		return temp;
	}

	/**
	 * The row's height is the tallest resolved child height plus the top and bottom insets. A size
	 * type outside 0 to 2 leaves that child's height at 0. Example: parent height 400 and a
	 * percent size of 25 give 100.
	 */
	protected double computePrefHeight(double width) {
		heightArray.clear();
		double result = 0;
		for (Node child : getChildren()) {
			Double height = 0D;
			DefSize prop = (DefSize) child.getProperties().get(HEIGHT);
			if (prop != null) {
				// size type 0: fixed, 1: percent of parent, 2: preferred
				switch (prop.getSizeType()) {
				case 0:
					height = prop.toFixSize();
					break;
				case 1:
					height = parent.getHeight()*prop.getSize()/100;
					break;
				case 2:
					height = child.prefHeight(width);
					break;
				default:
					break;
				}
			} else {
				height = child.prefHeight(width);
			}
			result = Math.max(result, height);
			heightArray.add(height);
		}
		return getInsets().getTop() + result + getInsets().getBottom();
	}

	@Override
	protected void layoutChildren() {
		final Insets insets = getInsets();
		final double width = getWidth();
		final double top = insets.getTop();
		final double left = insets.getLeft();
		final double right = insets.getRight();
		double w = width - left - right;
		// Twelve columns have eleven gaps between them; example: width 660, no insets, hgap 10
		// leaves 550, so each column is about 45.8.
		if (hgap > 0) {
			w -= hgap * 11;
		}

		ArrayList<Double> dList = calcDimension(w);
		ArrayList<Double> mList = calcMargin(dList, hgap);
		Insets margin = new Insets(0, 0, 0, 0);

		int currentIndex = 0;
		for (Node child : getChildren()) {
			Integer x = (Integer) child.getProperties().get(X);
			Integer xSpan = (Integer) child.getProperties().get(X_SPAN);

			// Column offsets start at 0, so the left inset is added here; every child is placed at
			// the same top inset.
			Double currentMargin = mList.get(x) + left;
			Double currentWidth = calcSpanDimension(dList, x, xSpan, hgap);
			// The index runs in step with the child loop, pairing each child with the height
			// cached for it.
			Double currentHeight = heightArray.get(currentIndex++);

			layoutInArea(child,
					currentMargin,
					top, 
					currentWidth,currentHeight,
					0, 
					margin, 
					PanelLayoutUtils.getHPos(child),
					PanelLayoutUtils.getVPos(child));
		}
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getY() {
		return y;
	}

	public static Comparator<ColumnLayoutPanelRow> newComparator() {
		return new RowComparator();
	}

}
