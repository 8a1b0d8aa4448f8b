/*
 * Lays out child nodes in a grid whose rows and columns are sized from DefSize lists, optionally
 * repeated side by side repeatCount times across the width. Callers register definitions with
 * addColumn and addRow, then place nodes with addComponent or addBuddyComponent, which store
 * position data in each node's properties map. layoutChildren reads those back, computes column
 * widths and row heights, turns them into offsets with calcMargin and cell sizes with
 * calcSpanDimension, and positions each node. A buddy node is bound to a main component's key and
 * is placed in column 0 beside it, sharing its row, copy and visibility.
 */
package com.vellelia.yes.dev.fxext;

import com.vellelia.yes.fxapp.form.tool.PanelLayoutUtils;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

public class FluidTablePane extends Pane {
	/**
	 * Maps a main component's key to its buddy; a second buddy for the same key replaces the first
	 * in the map, though both stay children.
	 */
	private HashMap<String, Node> buddyComponentMap = new HashMap<String, Node>();

	public FluidTablePane() {
		columnArray = new ArrayList<DefSize>();
		rowArray = new ArrayList<DefSize>();

	}

	private double hgap = 0.0;

	/**
	 * Keys under which addComponent and addBuddyComponent store layout data in each node's
	 * properties map; computePrefHeight and layoutChildren read them back.
	 */
	public static final String I = "i";
	public static final String X = "x";
	public static final String X_SPAN = "x-span";
	public static final String ISBUDDY = "isbuddy";
	public static final String KEY = "key";

	public final void setHgap(double value) {
		hgap = value;
	}

	public final double getHgap() {
		return (hgap);
	}

	private double vgap = 0.0;

	public final void setVgap(double value) {
		vgap = value;
	}

	public final double getVgap() {
		return (vgap);
	}

	/**
	 * Number of side-by-side copies of the column layout; row definitions are grouped repeatCount
	 * at a time. Both layout methods divide by it, so zero throws ArithmeticException.
	 */
	private int repeatCount = 1;

	public final void setRepeatCount(int value) {
		repeatCount = value;
	}

	public final int getRepeatCount() {
		return (repeatCount);
	}

	/**
	 * Horizontal pixels between adjacent repeated copies.
	 */
	private int repeatGap = 0;

	public final void setRepeatGap(int value) {
		repeatGap = value;
	}

	public final int getRepeatGap() {
		return (repeatGap);
	}

	private ArrayList<DefSize> columnArray = null;

	public void addColumn(DefSize width) {
		columnArray.add(width);
	}

	/**
	 * One entry per row definition; with repeatCount 2, entries 0 and 1 together form logical row
	 * 0.
	 */
	public ArrayList<DefSize> rowArray = null;

	public void addRow(DefSize height) {
		rowArray.add(height);
	}

	/**
	 * Records the row-definition index, starting column and column span on the node; KEY lets
	 * layoutChildren look up this component's buddy.
	 */
	public void addComponent(String componentKey, Node node, int index, int x, int xSpan) {
		node.getProperties().put(I, index);
		node.getProperties().put(X, x);
		node.getProperties().put(X_SPAN, xSpan);
		node.getProperties().put(ISBUDDY, false);
		node.getProperties().put(KEY, componentKey);
		getChildren().add(node);
	}

	/**
	 * Buddies get no KEY of their own; they are reached only through buddyComponentMap and are
	 * skipped by the main layout loop.
	 */
	public void addBuddyComponent(String mainComponentKey, Node node, int index, int x, int xSpan) {
		node.getProperties().put(I, index);
		node.getProperties().put(X, x);
		node.getProperties().put(X_SPAN, xSpan);
		node.getProperties().put(ISBUDDY, true);
		buddyComponentMap.put(mainComponentKey, node);
		getChildren().add(node);
	}

	/**
	 * Per-row heights for computePrefHeight, kept between calls and reallocated only when the
	 * logical row count changes.
	 */
	private double[] rowHeightArray = null;

	@Override
	protected double computePrefHeight(double width) {
		// Logical rows are the ceiling of rowArray.size() / repeatCount: 5 definitions with
		// repeatCount 2 give 2 + 1 = 3 rows.
		int rowCount = 0;
		if (rowArray.size() % repeatCount == 0) {
			rowCount = rowArray.size() / repeatCount;
		} else {
			rowCount = rowArray.size() / repeatCount + 1;
		}
		if (rowHeightArray == null || rowHeightArray.length != rowCount) {
			rowHeightArray = new double[rowCount];
		}
		double prefHeight = 0;
		Iterator<Node> it = getChildren().iterator();
		Node node = null;
		int index = -1;
		int rowIndex = -1;
		// Every child, buddies included, writes the size of its own row definition into its
		// logical row, so with several children in one row the last one iterated decides the
		// height, whatever the size type.
		while (it.hasNext()) {
			node = it.next();
			index = (Integer) node.getProperties().get(I);
			rowIndex = index / repeatCount;
			rowHeightArray[rowIndex] = rowArray.get(index).getSize();

		}
		for (int i = 0; i < rowCount; i++) {
			prefHeight += rowHeightArray[i];
		}
		// Gaps sit only between rows: 3 rows at vgap 4 add 8.
		prefHeight += vgap * (rowCount - 1);
		return getInsets().getTop() + prefHeight + getInsets().getBottom();
	}

	@Override
	protected double computePrefWidth(double height) {
		return super.computePrefWidth(height);
	}

	/**
	 * For each logical row, takes the largest fixed-size (type 0) definition among its repeatCount
	 * entries; definitions past the list end are skipped and a row with no fixed entry stays 0.
	 */
	private ArrayList<Double> calcRowDimension(int rowCount, double dimension) {
		ArrayList<Double> unitSizeArray = new ArrayList<Double>();

		for (int i = 0; i < rowCount; i++) {
			unitSizeArray.add(0.0);
			DefSize def = null;
			double maxUnitSize = 0.0;
			double unitSize = 0.0;
			for (int j = 0; j < repeatCount; j++) {
				def = null;
				int index = i * repeatCount + j;
				if (index < rowArray.size()) {
					def = rowArray.get(index);
				}
				if (def != null) {
					switch (def.getSizeType()) {
					case 0:
						// 常量大小：取同一行中的最大值
						unitSize = def.getSize();
						if (unitSize > maxUnitSize) {
							unitSizeArray.set(i, unitSize);
							maxUnitSize = unitSize;
						}
						break;
					default:
						break;
					}
				}
			}
		}
		return unitSizeArray;
	}

	/**
	 * Fixed columns (type 0) take their size first; percentage columns (type 1) then share what is
	 * left. Width 300 with [fixed 100, 50%, 50%] leaves 200 and gives [100, 100, 100]. Any other
	 * type gets 0.
	 */
	private ArrayList<Double> calcColumnDimension(double dimension) {
		ArrayList<Double> unitSizeArray = new ArrayList<Double>();

		DefSize def = null;
		double remainDimension = dimension;
		int size = columnArray.size();
		double unitSize = 0.0;
		for (int i = 0; i < size; i++) {
			def = columnArray.get(i);
			switch (def.getSizeType()) {
			case 0:
				// 常量大小
				unitSize = def.getSize();
				break;
			default:
				unitSize = 0.0;
				break;
			}

			remainDimension = remainDimension - unitSize;
			unitSizeArray.add(unitSize);
		}

		for (int i = 0; i < size; i++) {
			def = columnArray.get(i);
			if (def != null) {
				switch (def.getSizeType()) {
				case 1:
					// 百分比：按剩余宽度分配
					unitSize = remainDimension * def.getSize() / 100.0d;
					unitSizeArray.set(i, unitSize);
					break;
				}
			}
		}

		return unitSizeArray;
	}

	/**
	 * Turns sizes into start offsets: sizes [100, 50, 80] with gap 5 give [0, 105, 160].
	 */
	private ArrayList<Double> calcMargin(ArrayList<Double> dimensionArray, double gap) {
		ArrayList<Double> marginArray = new ArrayList<Double>();
		int size = dimensionArray.size();
		Double dimension = null;
		Double pos = 0.0;
		for (int i = 0; i < size; i++) {
			marginArray.add(pos);
			dimension = dimensionArray.get(i);
			pos = pos + dimension;
			pos = pos + gap;
		}
		return marginArray;
	}

	/**
	 * Total extent of span cells starting at pos, with one gap between each adjacent pair: sizes
	 * [100, 50, 80], pos 1, span 2, gap 5 give 135. A pos plus span past the list end throws
	 * IndexOutOfBoundsException.
	 */
	private Double calcSpanDimension(ArrayList<Double> dimensionArray, int pos, int span, double gap) {
		Double spanDimension = 0.0;
		for (int i = 0; i < span; i++) {
			spanDimension = spanDimension + dimensionArray.get(pos + i);
			if (i > 0) {
				spanDimension += gap;
			}
		}

		return spanDimension;
	}

	@Override
	protected void layoutChildren() {

		Insets insets = getInsets();
		double width = getWidth();
		double height = getHeight();
		double top = insets.getTop();
		double left = insets.getLeft();
		double bottom = insets.getBottom();
		double right = insets.getRight();
		double insideWidth = width - left - right;
		double insideHeight = height - top - bottom;

		// Width left after repeat gaps is split evenly among copies, and each copy's columns are
		// sized within repeatWidth: inner width 410, repeatCount 2 and repeatGap 10 give 200.
		if (repeatCount > 0) {
			insideWidth = insideWidth - (repeatCount - 1) * repeatGap;
		}
		final double repeatWidth = insideWidth / repeatCount;
		insideWidth = repeatWidth;
		int rowCount = 0;
		if (rowArray.size() % repeatCount == 0) {
			rowCount = rowArray.size() / repeatCount;
		} else {
			rowCount = rowArray.size() / repeatCount + 1;
		}
		int columnCount = columnArray.size();

		// Gaps are removed before sizing so percentage columns share only the space between them;
		// a negative gap is not subtracted here but still shifts offsets in calcMargin.
		if (hgap > 0 && columnCount > 0) {
			insideWidth -= hgap * (columnCount - 1);
		}

		if (vgap > 0 && rowCount > 0) {
			insideHeight -= vgap * (rowCount - 1);
		}

		ArrayList<Double> rowHeightArray = calcRowDimension(rowCount, insideHeight);
		ArrayList<Double> columnWidthArray = calcColumnDimension(insideWidth);

		// calc rowMargin;
		ArrayList<Double> rowMarginArray = calcMargin(rowHeightArray, vgap);
		ArrayList<Double> columnMarginArray = calcMargin(columnWidthArray, hgap);

		Insets childInsets = new Insets(0, 0, 0, 0);
		List<Node> childList = getChildren();
		Node child = null;
		Node buddy = null;
		Iterator<Node> it = childList.iterator();
		int i = 0;
		while (it.hasNext()) {
			child = it.next();
			String componentKey = (String) child.getProperties().get(KEY);
			boolean isBuddy = (Boolean) child.getProperties().get(ISBUDDY);
			boolean isVisible = true;
			if (child.getProperties().get("visible") != null) {
				isVisible = (Boolean) child.getProperties().get("visible");
			}
			// Buddies are positioned together with their main component further down.
			if (isBuddy) {
				continue;
			}
			// Hidden children keep row 0, column 1 and copy 0, are still laid out there and then
			// hidden, and take no slot.
			Integer y = 0;
			Integer x = 1;
			int repeatIndex = 0;
			if (isVisible) {
				x = (Integer) child.getProperties().get(X);
				y = i / repeatCount;
				repeatIndex = i % repeatCount;
				i++;
			}
			Integer xSpan = (Integer) child.getProperties().get(X_SPAN);
			// Column offset within the copy plus the copy's start: copy 1 with repeatWidth 200 and
			// repeatGap 10 starts 210 past the left inset.
			Double x_pos = columnMarginArray.get(x) + left + repeatIndex * (repeatWidth + repeatGap);
			Double y_pos = rowMarginArray.get(y) + top;
			Double child_width = calcSpanDimension(columnWidthArray, x, xSpan, hgap);
			Double child_height = calcSpanDimension(rowHeightArray, y, 1, vgap);
			layoutInArea(child, x_pos, y_pos, child_width, child_height, 0, childInsets,
					PanelLayoutUtils.getHPos(child), PanelLayoutUtils.getVPos(child));
			child.setVisible(isVisible);
			// The buddy starts in column 0 of the same row and copy, uses the main component's
			// span and alignment, and follows its visibility.
			buddy = buddyComponentMap.get(componentKey);
			if (buddy != null) {
				x = 0;
				x_pos = columnMarginArray.get(x) + left + repeatIndex * (repeatWidth + repeatGap);
				child_width = calcSpanDimension(columnWidthArray, x, xSpan, hgap);
				layoutInArea(buddy, x_pos, y_pos, child_width, child_height, 0, childInsets, PanelLayoutUtils.getHPos(child), PanelLayoutUtils.getVPos(child));
				buddy.setVisible(isVisible);
			}
		}
	}
}
