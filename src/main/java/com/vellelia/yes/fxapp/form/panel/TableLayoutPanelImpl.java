/*
 * Lays out child nodes on a grid of declared rows and columns. addNode tags each node with its
 * column and row in the node's properties map and files it under that row's NodeRow.
 * layoutChildren computes column widths from the available width, then row heights from the nodes'
 * preferred heights at those widths. It turns both lists into running offsets and places each
 * child in its cell, anchored top-left. Row and column indices are positions in the order addRow
 * and addColumn were called.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;

import javafx.collections.ObservableMap;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

public class TableLayoutPanelImpl extends Pane {
	private ArrayList<NodeRow> nodeRowArray = null;
	private ArrayList<DefSize> rowArray = null;
	private ArrayList<DefSize> columnArray = null;

	/**
	 * Keys under which addNode stores a node's column and row in its properties; layoutChildren
	 * and calcRowHeight read them back as Integer.
	 */
	private static final String X = "x-index";
	private static final String Y = "y-index";

	public TableLayoutPanelImpl() {
		nodeRowArray = new ArrayList<NodeRow>();
		rowArray = new ArrayList<DefSize>();
		columnArray = new ArrayList<DefSize>();
	}

	public void addColumn(DefSize size) {
		columnArray.add(size);
	}

	public void addRow(DefSize size) {
		rowArray.add(size);
		// A NodeRow is created for each row, keeping nodeRowArray the same length as rowArray.
		nodeRowArray.add(new NodeRow());
	}

	public void addNode(Node node, int columnIndex, int rowIndex) {
		ObservableMap<Object, Object> nodeProp = node.getProperties();
		nodeProp.put(X, columnIndex);
		nodeProp.put(Y, rowIndex);

		this.getChildren().add(node);
		// rowIndex must name a row already added with addRow, otherwise get throws
		// IndexOutOfBoundsException after the node is already added to the children.
		NodeRow row = nodeRowArray.get(rowIndex);
		row.nodes.add(node);
	}

	// size type 0 is an absolute size; other rows take the tallest preferred height of their nodes
	private void calcRowHeight(ArrayList<Double> rowHeightArray,
			ArrayList<Double> columnWidthArray) {
		int rowCount = rowArray.size();
		for (int i = 0; i < rowCount; i++) {
			DefSize rowVO = rowArray.get(i);
			NodeRow row = nodeRowArray.get(i);
			if (rowVO.getSizeType() == 0) {
				rowHeightArray.add((double) rowVO.getSize());
			} else {
				double height = 0d;
				for (Node node : row.nodes) {
					Integer columnIndex = (Integer) node.getProperties().get(X);
					// Column widths must already be computed; each node's height is measured at
					// the width of its own column.
					double width = columnWidthArray.get(columnIndex);
					double nodeHeight = node.prefHeight(width);
					height = Math.max(height, nodeHeight);
				}
				rowHeightArray.add(Double.valueOf(height));
			}
		}
	}

	// size type 0 is an absolute size; the remaining width is split evenly among the other columns
	private void calcColumnWidth(ArrayList<Double> columnWidthArray,
			double width) {
		// Starts from the full inner width and subtracts each absolute column. Example: width 300
		// with columns absolute 100, other, other gives 200 left, so both other columns get 100.
		double lastAbsoluteWidth = width;
		int columnCount = columnArray.size();
		int starCount = 0;
		for (int i = 0; i < columnCount; i++) {
			DefSize column = columnArray.get(i);
			if (column.getSizeType() == 0) {
				columnWidthArray.add((double) column.getSize());
				lastAbsoluteWidth = lastAbsoluteWidth - column.getSize();
			} else {
				columnWidthArray.add(Double.valueOf(0d));
				starCount++;
			}
		}
		for (int i = 0; i < columnCount; i++) {
			DefSize column = columnArray.get(i);
			if (column.getSizeType() != 0) {
				// Division happens only for non-absolute columns, so starCount is at least 1 here;
				// if absolute columns exceed the width, the shares become negative.
				columnWidthArray.set(i, lastAbsoluteWidth / starCount);
			}
		}

	}

	/**
	 * Builds prefix sums: each entry is the sum of all earlier sizes plus one gap per earlier
	 * entry. Example: widths 100, 50, 80 with gap 0 give offsets 0, 100, 150.
	 */
	private ArrayList<Double> calcMargin(ArrayList<Double> widthArray,
			double gap) {
		ArrayList<Double> margin = new ArrayList<Double>();
		int count = widthArray.size();
		Double temp = Double.valueOf(0d);
		for (int i = 0; i < count; i++) {
			margin.add(temp);
			Double width = widthArray.get(i);
			temp += width + gap;
		}
		return margin;
	}

	@Override
	protected void layoutChildren() {
		Insets insets = getInsets();
		double w = getWidth();
		double startY = insets.getTop();
		double startX = insets.getLeft();
		// Inner width excludes the left and right insets; the height is not used because row
		// heights come from content or absolute sizes.
		double width = w - startX - insets.getRight();

		ArrayList<Double> columnWidthArray = new ArrayList<Double>();
		ArrayList<Double> rowHeightArray = new ArrayList<Double>();
		calcColumnWidth(columnWidthArray, width);
		// Widths are computed before heights because row heights depend on column widths.
		calcRowHeight(rowHeightArray, columnWidthArray);
		ArrayList<Double> rowMargin = calcMargin(rowHeightArray, 0d);
		ArrayList<Double> columnMargin = calcMargin(columnWidthArray, 0d);
		Insets margin = new Insets(0, 0, 0, 0);
		for (Node node : this.getChildren()) {
			Integer columnIndex = (Integer) node.getProperties().get(X);
			Integer rowIndex = (Integer) node.getProperties().get(Y);
			Double x = columnMargin.get(columnIndex) + startX;
			Double y = rowMargin.get(rowIndex) + startY;
			Double childWidth = columnWidthArray.get(columnIndex);
			Double childHeight = rowHeightArray.get(rowIndex);
			// Each node gets its full cell as the layout area, with no baseline offset and zero
			// margin, aligned to the cell's top-left corner.
			layoutInArea(node, x, y, childWidth, childHeight, 0d, margin,
					HPos.LEFT, VPos.TOP);
		}
	}
}
