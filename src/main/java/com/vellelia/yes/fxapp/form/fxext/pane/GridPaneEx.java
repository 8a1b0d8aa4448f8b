/*
 * Lays out children on a grid of row and column size specs: addNode tags each child with its cell
 * index and span in its property map, and layoutChildren reads those tags back. Each layout pass
 * removes the gaps from the inner area, then splits the rest into row heights and column widths in
 * two passes: first the fixed and content-sized tracks, then a share of what is left. Running
 * offsets and summed spans turn those sizes into each child's area. Preferred size counts only
 * fixed sizes and minimums.
 */
package com.vellelia.yes.fxapp.form.fxext.pane;

import com.vellelia.yes.fxapp.form.tool.PanelLayoutUtils;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.collections.ObservableMap;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

public class GridPaneEx extends Pane {

	/**
	 * One SizeSpec per track; a track's position in the list is the index that a child's x-index
	 * or y-index refers to.
	 */
	private ArrayList<SizeSpec> rowArray = null;
	private ArrayList<SizeSpec> columnArray = null;
	private double hgap = 0;
	private double vgap = 0;

	public GridPaneEx() {
		getStyleClass().setAll("ex-grid-pane");
		rowArray = new ArrayList<SizeSpec>();
		columnArray = new ArrayList<SizeSpec>();
	}

	/**
	 * The first two elements of each inner array are cast to int and passed to DefSize; a root
	 * pane also gets a 5-pixel gap and padding.
	 */
	public GridPaneEx(Object[][] rowArray, Object[][] columnArray, boolean isRootPane) {
		getStyleClass().setAll("ex-grid-pane");
		this.rowArray = new ArrayList<SizeSpec>();
		this.columnArray = new ArrayList<SizeSpec>();
		for (Object[] size : rowArray) {
			SizeSpec col = new SizeSpec(new DefSize((int) size[0], (int) size[1]));
			this.rowArray.add(col);
		}
		for (Object[] size : columnArray) {
			SizeSpec col = new SizeSpec(new DefSize((int) size[0], (int) size[1]));
			this.columnArray.add(col);
		}

		if (isRootPane) {
			setHgap(5);
			setVgap(5);
			setPadding(new Insets(5, 5, 5, 5));
		}
	}
	
	/**
	 * The flag is read in the next layout pass, where a hidden row gets zero height and hides
	 * children that sit only in it; this method itself does not request layout.
	 */
	public void setRowVisible(int i, boolean visible) {
		rowArray.get(i).getSize().setVisible(visible);
	}
	
	public void clearRowAndColumn() {
		rowArray.clear();
		columnArray.clear();
	}

	/**
	 * Returns the new row's index, usable as a y-index in addNode.
	 */
	public int addRow(SizeSpec sizeSpec) {
		rowArray.add(sizeSpec);
		return rowArray.size() - 1;
	}

	public void addColumn(SizeSpec sizeSpec) {
		columnArray.add(sizeSpec);
	}

	public void setWidth(SizeSpec sizeSpec, int col) {
		columnArray.set(col, sizeSpec);
	}
	
	/**
	 * Each child must be added through here: layout and content sizing unbox these four keys, so a
	 * child without them throws a NullPointerException.
	 */
	public void addNode(Node node, int xIndex, int yIndex, int xSpan, int ySpan) {
		ObservableMap<Object, Object> properties = node.getProperties();
		properties.put("x-index", xIndex); //$NON-NLS-1$
		properties.put("y-index", yIndex); //$NON-NLS-1$
		properties.put("x-span", xSpan); //$NON-NLS-1$
		properties.put("y-span", ySpan); //$NON-NLS-1$
		this.getChildren().add(node);
	}
	
	public void removeNode(Node node) {
		this.getChildren().remove(node);
	}

	public final void setHgap(double value) {
		hgap = value;
	}

	public final double getHgap() {
		return hgap;
	}

	public final void setVgap(double value) {
		vgap = value;
	}

	public final double getVgap() {
		return vgap;
	}

	/**
	 * In the first pass each visible row takes its stored size, or the largest preferred height of
	 * its content, and that amount is subtracted from the height. Rows of type 1 or 6 are then
	 * filled in the second pass from what remains.
	 */
	private ArrayList<Double> calcRowDimension(ArrayList<SizeSpec> rowArray, double height, double width) {
		ArrayList<Double> result = new ArrayList<Double>();
		double rowHeight = height;
		int rowCount = rowArray.size();
		int relativeCount = 0;
		for (int i = 0; i < rowCount; i++) {
			SizeSpec col = rowArray.get(i);
			DefSize size = col.getSize();
			double sizeValue = 0;
			// Hidden rows take no space, in this pass and in the second.
			if (size.isVisible()) {
				switch (size.getSizeType()) {
				// Types 0 and 5 take the stored size unchanged.
				case 0:
				case 5:
					sizeValue = size.getSize();
					break;
				// Only nodes spanning exactly this one row count; a row with none of them gets 0.
				case 2:
					@SuppressWarnings("unchecked")
					Iterator<Node> it = this.getChildren().iterator();
					sizeValue = 0;
					while (it.hasNext()) {
						Node node = it.next();
						Integer xIndex = (Integer) node.getProperties().get("x-index");
						Integer yIndex = (Integer) node.getProperties().get("y-index");
						Integer xSpan = (Integer) node.getProperties().get("x-span");
						Integer ySpan = (Integer) node.getProperties().get("y-span");
						if (yIndex.equals(i) && ySpan.equals(1)) {
							// 取该行单跨度节点的最大首选高度
							double height1 = node.prefHeight(-1);
							sizeValue = Math.max(sizeValue, height1);
						}
					}
					break;
				case 6:
					sizeValue = 0; // 先设置为0，稍后均分剩余空间
					relativeCount++;
					break;
				default:
					sizeValue = 0;
				}
			} else {
				sizeValue = 0;
			}

			// The remainder can go negative when the first-pass sizes exceed the height.
			rowHeight -= sizeValue;
			result.add(sizeValue);
		}
		for (int i = 0; i < rowCount; i++) {
			SizeSpec row = rowArray.get(i);
			DefSize size = row.getSize();
			DefSize minSize = row.getMinSize();
			if (size != null && size.isVisible()) {
				// With 150 left and a stored size of 40, the row gets 150 * 40 / 100 = 60, or the
				// minimum size if that is larger.
				if (size.getSizeType() == 1) {
					double sizeValue = rowHeight * size.getSize() / 100;
					if (minSize != null) {
						sizeValue = Math.max(minSize.getSize(), sizeValue);
					}
					result.set(i, sizeValue);
				} else if (size.getSizeType() == 6) {
					// relativeCount is at least 1 whenever this branch runs. For example, with 150
					// left and two such rows, each gets 75.
					double sizeValue = rowHeight / relativeCount; // 其余均分
					if (minSize != null) {
						sizeValue = Math.max(minSize.getSize(), sizeValue);
					}
					result.set(i, sizeValue);
				}
			}
		}

		return result;
	}

	/**
	 * Same two passes as calcRowDimension, except that column visibility is never checked, so
	 * every column takes space.
	 */
	private ArrayList<Double> calcColumnDimension(ArrayList<SizeSpec> columnArray, double height, double width) {
		ArrayList<Double> result = new ArrayList<Double>();
		double columnWidth = width;
		int columnCount = columnArray.size();
		double sizeValue = 0;
		int relativeCount = 0;
		for (int i = 0; i < columnCount; i++) {
			SizeSpec col = columnArray.get(i);
			DefSize size = col.getSize();
			switch (size.getSizeType()) {
			case 0:
			case 5:
				sizeValue = size.getSize();
				break;
			case 2:
				@SuppressWarnings("unchecked")
				Iterator<Node> it = this.getChildren().iterator();
				sizeValue = 0;
				while (it.hasNext()) {
					Node node = it.next();
					Integer xIndex = (Integer) node.getProperties().get("x-index");
					Integer yIndex = (Integer) node.getProperties().get("y-index");
					Integer xSpan = (Integer) node.getProperties().get("x-span");
					Integer ySpan = (Integer) node.getProperties().get("y-span");
					if (xIndex.equals(i) && xSpan.equals(1)) {
						// 取该列单跨度节点的最大首选宽度
						double width1 = node.prefWidth(-1);
						sizeValue = Math.max(sizeValue, width1);
					}
				}
				break;
			case 6:
				sizeValue = 0; // 先设置为0，稍后均分剩余空间
				relativeCount++;
				break;
			default:
				sizeValue = 0;
			}

			columnWidth -= sizeValue;
			result.add(sizeValue);
		}

		for (int i = 0; i < columnCount; i++) {
			SizeSpec col = columnArray.get(i);
			DefSize size = col.getSize();
			DefSize minSize = col.getMinSize();
			if (size != null) {
				if (size.getSizeType() == 1) {
					double sizeValue1 = columnWidth * size.getSize() / 100;
					if (minSize != null) {
						sizeValue1 = Math.max(minSize.getSize(), sizeValue1);
					}
					result.set(i, sizeValue1);
				} else if (size.getSizeType() == 6) {
					double sizeValue1 = columnWidth / relativeCount;
					if (minSize != null) {
						sizeValue1 = Math.max(minSize.getSize(), sizeValue1);
					}
					result.set(i, sizeValue1);
				}
			}
		}

		return result;
	}

	/**
	 * Turns sizes into start offsets: sizes [30, 40, 50] with gap 5 give [0, 35, 80].
	 */
	private ArrayList<Double> calcMargin(ArrayList<Double> dimension, double gap) {
		ArrayList<Double> margins = new ArrayList<Double>();
		int len = dimension.size();
		Double rowTop = 0d;
		for (int i = 0; i < len; i++) {
			margins.add(rowTop);
			Double size = dimension.get(i);
			rowTop += size;
			rowTop += gap;
		}

		return margins;
	}

	/**
	 * Receives track sizes, not offsets. It sums len sizes from start and adds one gap between
	 * each pair: sizes [30, 40], gap 5 give 75.
	 */
	private Double calcSpanDimension(ArrayList<Double> margins, int start, int len, double gap) {
		Double size = 0d;
		for (int i = 0; i < len; i++) {
			size += margins.get(start + i);
			if (i > 0) {
				size += gap;
			}
		}
		return size;
	}

	/**
	 * Only visible rows count: type 0 adds its size, while any other type adds its minimum size if
	 * it has one.
	 */
	protected double computePrefHeight(double width) {
		double result = 0;

		for (SizeSpec row : rowArray) {
			DefSize size = row.getSize();
			DefSize minSize = row.getMinSize();
			if (size.isVisible()) {
				if (size.getSizeType() == 0) {
					// 只计算固定大小的高度
					result += size.getSize();
				} else {
					// 如果不是固定大小，则取最小值为高度
					if (minSize != null) {
						// 只计算最小值
						result += minSize.getSize();
					}
				}
			}
		}
		
		// Gaps are counted for every row, hidden ones included.
		result+= vgap * (rowArray.size() -1);
		
		return getInsets().getTop() + result + getInsets().getBottom();
	}

	/**
	 * Column type 0 adds its size and any other type adds its minimum size; visibility is not
	 * checked here.
	 */
	@Override
	protected double computePrefWidth(double height) {
		double result = 0;
		for (SizeSpec columnObject : columnArray) {
			SizeSpec column = columnObject;
			DefSize size = column.getSize();
			DefSize minSize = column.getMinSize();
			if (size.getSizeType() == 0) {
				// 只计算固定大小的宽度
				result += size.getSize();
			} else {
				// 如果不是固定大小，则取最小值为宽度
				if (minSize != null) {
					// 只计算最小值
					result += minSize.getSize();
				}
			}
		}
		
		result+= hgap * (columnArray.size() -1);
		
		return getInsets().getLeft() + result + getInsets().getRight();

	}

	/**
	 * The value is stored under the key "h-pos"; this class only passes the node to
	 * PanelLayoutUtils.getHPos when laying out.
	 */
	public final static void setHPos(Node child, HPos value) {
		child.getProperties().put("h-pos", value);
	}
	
	public final static void setVPos(Node child, VPos value) {
		child.getProperties().put("v-pos", value);
	}

	/**
	 * Gaps are removed first, so track sizes share only the space between the gaps; the gaps are
	 * added back when offsets and spans are computed.
	 */
	@Override
	protected void layoutChildren() {
		Insets insets = getInsets();
		double top = insets.getTop();
		double left = insets.getLeft();
		double bottom = insets.getBottom();

		final double width = this.getWidth() - left - insets.getRight();
		final double height = this.getHeight() - top - bottom;
		double xHeight = height;
		double xWidth = width;
		// For example, a width of 310 with three columns and hgap 5 leaves 300 for the columns.
		if (this.hgap > 0 && !this.columnArray.isEmpty()) {
			xWidth = xWidth - this.hgap * (this.columnArray.size() - 1);
		}
		if (this.vgap > 0 && !this.rowArray.isEmpty()) {
			xHeight = xHeight - this.vgap * (this.rowArray.size() - 1);
		}

		ArrayList<Double> rowDimension = calcRowDimension(rowArray, xHeight, xWidth);
		ArrayList<Double> columnDimension = calcColumnDimension(columnArray, xHeight, xWidth);
		ArrayList<Double> rowMargins = calcMargin(rowDimension, this.vgap);
		ArrayList<Double> columnMargins = calcMargin(columnDimension, this.hgap);
		Insets margins = new Insets(0, 0, 0, 0);
		// 找到所有children，并布局
		@SuppressWarnings("unchecked")
		Iterator<Node> i = this.getChildren().iterator();
		while (i.hasNext()) {
			Node node = i.next();
			Integer xIndex = (Integer) node.getProperties().get("x-index");
			Integer yIndex = (Integer) node.getProperties().get("y-index");
			Integer xSpan = (Integer) node.getProperties().get("x-span");
			Integer ySpan = (Integer) node.getProperties().get("y-span");

			// Offsets come from the padded origin plus the sum of the earlier tracks and gaps.
			double x = columnMargins.get(xIndex) + left;
			double y = rowMargins.get(yIndex) + top;
			double panewidth = calcSpanDimension(columnDimension, xIndex, xSpan, this.hgap);
			double paneheight = calcSpanDimension(rowDimension, yIndex, ySpan, this.vgap);

			// 先检查控件是否可见
			Boolean v = (Boolean)node.getProperties().get("visible");
			// Visibility is rewritten on every pass, so a direct setVisible call is overwritten.
			// Only a false "visible" entry in the node's properties, or a hidden row under a
			// single-row node, keeps it hidden.
			if ((!rowArray.get(yIndex).getSize().isVisible() && ySpan.equals(1)) || (v!=null && v.booleanValue() == false)) {
				node.setVisible(false);
			} else {
				node.setVisible(true);
			}

			// Each child is fitted into its cell area with no extra margin.
			layoutInArea(node, x, y, panewidth, paneheight, 0d, margins, PanelLayoutUtils.getHPos(node),
					PanelLayoutUtils.getVPos(node));
		}
	}
}
