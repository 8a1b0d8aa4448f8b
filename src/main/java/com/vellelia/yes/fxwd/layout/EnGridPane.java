/*
 * Lays out children on a grid whose row and column sizes come from two DefSize lists, with each
 * child's cell and span stored as integers in its properties map by addNode. On each layout pass,
 * layoutChildren removes insets and gaps from the pane size and computes one size per row and
 * column. Fixed and auto sizes come first, then percent and fill sizes are shares of what remains.
 * calcMargin turns those sizes into start offsets, and each child is resized over the cells it
 * spans. Children in a hidden single-row span are hidden, and a flag stored by setChildVisible is
 * applied again on every pass.
 */
package com.vellelia.yes.fxwd.layout;

import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.collections.ObservableMap;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

/**
 * It is NOT a GridPane like JavaFX GridPane.
 * <br>Software/Application is expected to explicitly set the x-index, y-index, x-span, y-span properties of children.
 */
public class EnGridPane extends Pane {
	// 每行的尺寸定义
	private ArrayList<DefSize> rowArray = null;

	// 每列的尺寸定义
	private ArrayList<DefSize> columnArray = null;

	/**
	 * Keys into each child's properties map; addNode writes the four integer entries, and layout
	 * and auto sizing read them back with casts, so every child must carry them.
	 */
	private static final String X = "x-index";

	private static final String Y = "y-index";

	private static final String X_SPAN = "x-span";

	private static final String Y_SPAN = "y-span";

	/**
	 * Optional Boolean written by setChildVisible; when it is false, layoutChildren keeps the
	 * child hidden even if its row is visible.
	 */
	private static final String VISIBLE = "visible";

	public EnGridPane() {
		rowArray = new ArrayList<DefSize>();
		columnArray = new ArrayList<DefSize>();
	}

	/**
	 * With defaultInit true, both gaps are 5 and the padding is 5 on every side; with false, both
	 * gaps stay 0 and the padding is left unchanged.
	 */
	public EnGridPane(boolean defaultInit) {
		rowArray = new ArrayList<DefSize>();
		columnArray = new ArrayList<DefSize>();
		if (defaultInit) {
			this.setHgap(5);
			this.setVgap(5);
			this.setPadding(new Insets(5, 5, 5, 5));
		}
	}
	
	/**
	 * Returns the new row's index, e.g. 0 for the first row added, which is the index that
	 * setRowVisible and a child's y-index refer to.
	 */
	public int addRow(DefSize row) {
		rowArray.add(row);
		return rowArray.size()-1;
	}
	
	public void clearRows() {
		rowArray.clear();
	}

	public void addColumn(DefSize column) {
		columnArray.add(column);
	}
	
	/**
	 * Only updates the row definition; the change takes effect when layoutChildren next runs.
	 */
	public void setRowVisible(int index, boolean visible) {
		rowArray.get(index).setVisible(visible);
	}
	
	/**
	 * Indexes are zero-based cell positions and spans count cells, so xSpan 2 at xIndex 1 covers
	 * columns 1 and 2. Any Region gets an unbounded max width and height.
	 */
	public void addNode(Node n, int xIndex, int yIndex, int xSpan, int ySpan) {
		ObservableMap<Object, Object> pro = n.getProperties();
		pro.put(X, xIndex);
		pro.put(Y, yIndex);
		pro.put(X_SPAN, xSpan);
		pro.put(Y_SPAN, ySpan);
		if (n instanceof Region) {
			Region r = (Region) n;
			r.setMaxWidth(Double.MAX_VALUE);
			r.setMaxHeight(Double.MAX_VALUE);
		}
		getChildren().add(n);
	}
	
	public void addNode(Node n, int xIndex, int yIndex) {
		addNode(n, xIndex, yIndex, 1, 1);
	}
		
	private double hgap = 0;

	/**
	 * A plain field rather than a JavaFX property, so setting it does not request a layout by
	 * itself.
	 */
	public final void setHgap(double value) {
		hgap = value;
	}

	public final double getHgap() {
		return hgap;
	}
	
	private double vgap = 0;

	public final void setVgap(double value) {
		vgap = value;
	}

	/**
	 * Returns the vertical gap between rows. The default value is {@code 0}
	 * 
	 * @return gap between rows.
	 */
	public final double getVgap() {
		return vgap;
	}
	
	/**
	 * Two passes over the definitions. The first stores fixed and auto sizes, subtracts them from
	 * the dimension, and counts fill rows. The second overwrites percent and fill entries using
	 * the remainder. Example: 300 high with rows fixed 100, fill, fill leaves 200, so each fill
	 * row gets 100.
	 */
	private ArrayList<Double> calcRowDimension(ArrayList<DefSize> defArray, double dimension, double ref) {
		ArrayList<Double> unitSizeArray = new ArrayList<Double>();
		// dimension left after subtracting the fixed and auto sizes
		double remainDimension = dimension;

		int size = defArray.size();

		DefSize def;
		double unitSize = 0;
		int autoCount = 0;

		// 0. compute fix and auto size
		for (int i = 0; i < size; i++) {
			def = defArray.get(i);
			// Hidden rows contribute 0 in this pass and are not counted as fill rows.
			if (def.isVisible()) {				
				switch (def.getSizeType()) {
				case 0:
				case 5:
					// fixed size
					unitSize = def.getSize();
					break;
				// Only children whose y-index is this row and that span exactly one row count; the
				// row takes the largest prefHeight(-1) among them, or 0 if there are none.
				case 2:
					// auto: compute max child pref height first
					List<Node> childList = this.getChildren();
					Node child = null;
					Iterator<Node> it = childList.iterator();
					unitSize = 0;
					while(it.hasNext()){
						child = it.next();
						Integer x = (Integer) child.getProperties().get(X);
						Integer y = (Integer) child.getProperties().get(Y);
						Integer xSpan = (Integer) child.getProperties().get(X_SPAN);
						Integer ySpan = (Integer) child.getProperties().get(Y_SPAN);	
						if (y.equals(i) && ySpan.equals(1)) {
							unitSize = Math.max(unitSize, child.prefHeight(-1));
						}
					}
					break;
				case 6:
					// fill: shares the remaining dimension
					autoCount++;
					unitSize = 0;
					break;
				default:
					unitSize = 0;
					break;
				}			
			} else {
				unitSize = 0;
			}
			// One entry is appended per definition, so the list index always equals the row index
			// used by calcMargin and calcSpanDimension.
			remainDimension = remainDimension - unitSize;
			unitSizeArray.add(unitSize);
		}
		// 1. compute percent and fill size
		for (int i = 0; i < size; i++) {
			def = defArray.get(i);
			if (def != null) {
				if (def.getSizeType() == 1) {
					// Percent of the remainder after fixed and auto rows, e.g. remainder 200 with
					// size 25 gives 50.
					unitSize = (remainDimension * def.getSize()) / 100;
					unitSizeArray.set(i, unitSize);
				} else if (def.getSizeType() == 6) {
					// The remainder is split equally among the fill rows counted in the first
					// pass.
					unitSize = remainDimension / autoCount;
					unitSizeArray.set(i, unitSize);
				}
			}			
		}
		return unitSizeArray;
	}
	
	/**
	 * Same two-pass scheme as calcRowDimension, applied to widths. This method does not consult
	 * visibility, and auto columns use prefWidth(-1) of children that start in that column and
	 * span one column.
	 */
	private ArrayList<Double> calcColumnDimension(ArrayList<DefSize> defArray, double dimension, double ref) {
		ArrayList<Double> unitSizeArray = new ArrayList<Double>();
		// dimension left after subtracting the fixed and auto sizes
		double remainDimension = dimension;

		int size = defArray.size();

		DefSize def;
		double unitSize = 0;
		int autoCount = 0;

		// 0. compute fix and auto size
		for (int i = 0; i < size; i++) {
			def = defArray.get(i);
			switch (def.getSizeType()) {
			case 0:
			case 5:
				// fixed size
				unitSize = def.getSize();
				break;
			case 2:
				// auto: compute max child pref width first
				List<Node> childList = this.getChildren();
				Node child = null;
				Iterator<Node> it = childList.iterator();
				unitSize = 0;
				while(it.hasNext()){
					child = it.next();
					Integer x = (Integer) child.getProperties().get(X);
					Integer y = (Integer) child.getProperties().get(Y);
					Integer xSpan = (Integer) child.getProperties().get(X_SPAN);
					Integer ySpan = (Integer) child.getProperties().get(Y_SPAN);		
					if (x.equals(i) && xSpan.equals(1)) {
						unitSize = Math.max(unitSize, child.prefWidth(-1));
					}
				}
				break;
			case 6:
				// fill: shares the remaining dimension
				autoCount++;
				unitSize = 0;
				break;
			default:
				unitSize = 0;
				break;
			}
			remainDimension = remainDimension - unitSize;
			unitSizeArray.add(unitSize);
		}
		// 1. compute percent and fill size
		for (int i = 0; i < size; i++) {
			def = defArray.get(i);
			if (def != null) {
				if (def.getSizeType() == 1) {
					unitSize = (remainDimension * def.getSize()) / 100;
					unitSizeArray.set(i, unitSize);
				} else if (def.getSizeType() == 6) {
					unitSize = remainDimension / autoCount;
					unitSizeArray.set(i, unitSize);
				}
			}
		}
		return unitSizeArray;
	}
	
	/**
	 * Each entry is the running offset before that index. Visible entries then add their size plus
	 * the gap, while hidden ones add nothing, so a hidden row starts where the next row does.
	 * Example: sizes 100 and 50 with gap 5 give offsets 0 and 105.
	 */
	private ArrayList<Double> calcMargin(ArrayList<DefSize> defArray, ArrayList<Double> dimensionArray, double gap) {
		ArrayList<Double> marginArray = new ArrayList<Double>();
		int size = dimensionArray.size();
		Double dimension = null;
		Double pos = 0.0;
		for (int i = 0; i < size; i++) {
			marginArray.add(pos);
			dimension = dimensionArray.get(i);
			DefSize def = defArray.get(i);
			if (def.isVisible()) {					
				pos = pos + dimension;
				pos = pos + gap;
			}
		}
		return marginArray;
	}
	
	/**
	 * computes the real dimension of SPAN component
	 */
	private Double calcSpanDimension(ArrayList<Double> dimensionArray, int pos, int span, double gap) {
		// Adds the sizes of span consecutive entries, plus one gap between each pair, e.g. 100 and
		// 50 with gap 5 give 155; pos + span must not exceed the list size.
		Double spanDimension = 0.0;
		for (int i = 0; i < span; i++) {
			spanDimension = spanDimension + dimensionArray.get(pos + i).doubleValue();
			if (i > 0) {
				spanDimension = spanDimension + gap;
			}
		}
		return spanDimension;
	}

	@Override
	protected double computePrefHeight(double width) {
		// Only visible rows of size type 0 add height, while vgap is added for every gap between
		// defined rows. Example: fixed rows 30 and 40, vgap 5 and insets 5 give 5 + 75 + 5 = 85.
		double h = 0;
		Iterator<DefSize> it = rowArray.iterator();
		DefSize s = null;
		while (it.hasNext()) {
			s = it.next();
			if (s.isVisible()) {
				// only fixed rows count
				if(s.getSizeType() == 0) {
					h = h + s.getSize();
				}			
			}
		}
		h = h + vgap*(rowArray.size()-1);
		return getInsets().getTop() + h + getInsets().getBottom();
	}

	@Override
	protected double computePrefWidth(double height) {
		// Counts only columns of size type 0, with no visibility check, plus hgap between every
		// pair of defined columns.
		double w = 0;
		Iterator<DefSize> it = columnArray.iterator();
		DefSize s = null;
		while (it.hasNext()) {
			s = it.next();
			// only fixed columns count
			if (s.getSizeType() == 0) {
				w = w + s.getSize();
			}
		}
		w = w + hgap*(columnArray.size()-1);
		return getInsets().getLeft() + w + getInsets().getRight();
	}
		
	/**
	 * <pre>
	 *                   col'1      col'2      col'3      col'4      col'5      col'6
	 *                |----------|----------|----------|----------|----------|----------|
	 *                |                               |          |          |          |
	 *     row'1      |---child'1(x=0,y=0,xspan=2)-----          |          |          |
	 *                |                               |          |          |          |
	 *                |                               |          |          |          |
	 *                |-------------------------------          |          |          |
	 *                |                                         |          |          |
	 *                |                                         |          |          |
	 *     row'2      |---child'2(x=2,y=1,xspan=2,------------------                   |
	 *                |   yspan=2)                              |          |          |
	 *                |                                         |          |          |
	 *     row'3      |                                         |          |          |
	 *                |------------------------------------------          |          |
	 *                |                               |                     |
	 *     row'4      |                               |                     |
	 *                |---child'3(x=0,y=3,xspan=2)-----                     |
	 *     row'5      |                               |                     |
	 *                |                               |                     |
	 *                |-------------------------------|                     |
	 * </pre>
	 */
	@Override
	protected void layoutChildren() {
		// Insets and total gaps come off the pane size first, so row and column sizes share only
		// the space left.
		final Insets insets = getInsets();
		final double width = getWidth();
		final double height = getHeight();
		final double top = insets.getTop();
		final double left = insets.getLeft();
		final double bottom = insets.getBottom();
		final double right = insets.getRight();

		double insideWidth = width - left - right;
		double insideHeight = height - top - bottom;

		// Example: width 400, left and right insets 5, 3 columns and hgap 5 give 390 - 10 = 380;
		// the gap is subtracted only when it is positive.
		if (hgap > 0 && !columnArray.isEmpty()) {
			insideWidth = insideWidth - (hgap * (columnArray.size() - 1));
		}

		if (vgap > 0 && !rowArray.isEmpty()) {
			insideHeight = insideHeight - (vgap * (rowArray.size() - 1));
		}
		
		// for every row, compute each dimension
		ArrayList<Double> rowHeightArray = calcRowDimension(rowArray, insideHeight, insideWidth);
		// for every column, compute each dimension
		ArrayList<Double> columnWidthArray = calcColumnDimension(columnArray, insideWidth, insideHeight);
			
		// Offsets are relative to the inner top-left corner, so the insets are added for each
		// child below.
		ArrayList<Double> rowMarginArray = calcMargin(rowArray, rowHeightArray, vgap);
		ArrayList<Double> columnMarginArray = calcMargin(columnArray, columnWidthArray, hgap);
		
		Insets childMoreMargin = new Insets(0, 0, 0, 0);
		Node child = null;

		List<Node> childList = this.getChildren();
		Iterator<Node> it = childList.iterator();
		
		while (it.hasNext()){
			child = it.next();
			Integer x = (Integer) child.getProperties().get(X);
			Integer y = (Integer) child.getProperties().get(Y);
			Integer xSpan = (Integer) child.getProperties().get(X_SPAN);
			Integer ySpan = (Integer) child.getProperties().get(Y_SPAN);

			// The child's start cell offsets plus the left and top insets give its position in
			// pane coordinates.
			Double x_pos = (Double) (columnMarginArray.get(x).doubleValue() + left);
			Double y_pos = (Double) (rowMarginArray.get(y).doubleValue() + top);
			Double child_width = calcSpanDimension(columnWidthArray, x, xSpan, hgap);
			Double child_height = calcSpanDimension(rowHeightArray, y, ySpan, vgap);

			// compute row visibility
			DefSize rowDef = rowArray.get(y);
			// A child whose start row is hidden and that spans one row is hidden. Otherwise the
			// stored VISIBLE flag decides, defaulting to visible, so calling setVisible directly
			// on a child is overridden on the next pass.
			if (!rowDef.isVisible() && ySpan.equals(1)) {
				child.setVisible(false);
			} else {
				Boolean visible = (Boolean) child.getProperties().get(VISIBLE);
				if (visible != null && !visible) {
					child.setVisible(false);
				} else {
					child.setVisible(true);
				}
			}
			
			// Width and height cover every spanned cell, including the gaps between them.
			child.resizeRelocate(x_pos, y_pos, child_width, child_height);
		}
	}
	
	/**
	 * Records the flag so that layoutChildren keeps honouring it, and also applies it immediately.
	 */
	public static void setChildVisible(Node child, boolean visible) {
		child.getProperties().put(VISIBLE, visible);
		child.setVisible(visible);
	}
}
