/*
 * Lays out child nodes in a grid whose row heights and column widths come from SizeSpec lists, not
 * from JavaFX constraints. Rows and columns are defined with addRow/addColumn or the array
 * constructor. Each node is attached with addNode, which stores its cell and span in the node's
 * properties map. On each layout pass, track sizes are computed for the inner area, offsets are
 * derived from them, and each child is placed over the tracks it spans. The preferred size sums
 * fixed and minimum track sizes, the gaps and the insets.
 */
package com.vellelia.yes.fxapp.form.fxext.pane;

import com.vellelia.yes.fxapp.form.tool.PanelLayoutUtils;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.collections.ObservableMap;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

public class GridPaneEx extends Pane {
	/**
	 * Row specs in top-to-bottom order. The list index is the y-index that children refer to, so
	 * every child's y-index plus y-span must stay within its size.
	 */
	private ArrayList<SizeSpec> rowArray = null;

	/**
	 * Column specs in left-to-right order, indexed by the children's x-index in the same way.
	 */
	private ArrayList<SizeSpec> columnArray = null;

	public GridPaneEx() {
		this.getStyleClass().setAll("ex-grid-pane");
		this.rowArray = new ArrayList<SizeSpec>();
		this.columnArray = new ArrayList<SizeSpec>();
	}

	/**
	 * Each entry of rowDefs and columnDefs must hold two Integers at positions 0 and 1, which are
	 * passed unchanged to the DefSize constructor. The resulting specs have no minimum size. With
	 * defaultInit the pane also gets 5-pixel gaps and 5-pixel padding on every side.
	 */
	public GridPaneEx(Object[][] rowDefs, Object[][] columnDefs, boolean defaultInit) {
		this.getStyleClass().setAll("ex-grid-pane");
		this.rowArray = new ArrayList<SizeSpec>();
		this.columnArray = new ArrayList<SizeSpec>();
		Object[] def = null;
		int size = rowDefs.length;
		for (int i = 0; i < size; i++) {
			def = rowDefs[i];
			this.rowArray.add(new SizeSpec(new DefSize((Integer) def[0], (Integer) def[1])));
		}
		size = columnDefs.length;
		for (int i = 0; i < size; i++) {
			def = columnDefs[i];
			this.columnArray.add(new SizeSpec(new DefSize((Integer) def[0], (Integer) def[1])));
		}

		if (defaultInit) {
			this.setHgap(5);
			this.setVgap(5);
			this.setPadding(new Insets(5, 5, 5, 5));
		}
	}

	/**
	 * Changes the shared DefSize in place. On the next layoutChildren pass the hidden row gets
	 * zero height and its single-row children are hidden, but its gap is still counted.
	 */
	public void setRowVisible(int index, boolean visible) {
		this.rowArray.get(index).getSize().setVisible(visible);
	}

	/**
	 * Children keep their stored indices, so rows and columns covering them must be added again
	 * before the next layout, or the index lookups throw.
	 */
	public void clearRowAndColumn() {
		this.rowArray.clear();
		this.columnArray.clear();
	}

	/**
	 * Returns the new row's index, usable as the y-index for addNode.
	 */
	public int addRow(SizeSpec spec) {
		this.rowArray.add(spec);
		return this.rowArray.size() - 1;
	}

	public void addColumn(SizeSpec spec) {
		this.columnArray.add(spec);
	}

	/**
	 * Replaces the spec at colIndex, which must already exist.
	 */
	public void setWidth(SizeSpec size, int colIndex) {
		this.columnArray.set(colIndex, size);
	}

	/**
	 * The four values are stored as Integer entries that layoutChildren and the content-sized
	 * tracks read back. A child added to getChildren() directly lacks them and fails with a
	 * NullPointerException at layout.
	 */
	public void addNode(Node node, int columnIndex, int rowIndex, int columnSpan, int rowSpan) {
		ObservableMap<Object, Object> properties = node.getProperties();
		properties.put("x-index", columnIndex);
		properties.put("y-index", rowIndex);
		properties.put("x-span", columnSpan);
		properties.put("y-span", rowSpan);
		this.getChildren().add(node);
	}

	public void removeNode(Node node) {
		this.getChildren().remove(node);
	}

	/**
	 * A plain field rather than an observable property, so changing it does not by itself trigger
	 * a new layout.
	 */
	private double hgap = 0;

	public final void setHgap(double value) {
		this.hgap = value;
	}

	public final double getHgap() {
		return this.hgap;
	}

	private double vgap = 0;

	public final void setVgap(double value) {
		this.vgap = value;
	}

	public final double getVgap() {
		return this.vgap;
	}

	/**
	 * Works in two passes over the row specs. The first pass gives visible type 0 and type 5 rows
	 * their own size. It gives type 2 rows the largest preferred height among children in that row
	 * with a y-span of 1, and gives hidden or other rows zero. Each size is subtracted from the
	 * remaining height, and visible type 6 rows are counted. The second pass sizes type 1 rows as
	 * that percentage of the remainder and type 6 rows as an equal share of it, each raised to the
	 * minimum size when one is set.
	 */
	private ArrayList<Double> calcRowDimension(ArrayList<SizeSpec> defArray, double dimension, double ref) {
		ArrayList<Double> unitSizeArray = new ArrayList<Double>();
		double remainDimension = dimension;
		int size = defArray.size();
		double unitSize = 0;
		int autoCount = 0;

		for (int i = 0; i < size; i++) {
			SizeSpec spec = defArray.get(i);
			DefSize def = spec.getSize();

			if (def.isVisible()) {
				switch (def.getSizeType()) {
					case 0:
					case 5:
						unitSize = def.getSize();
						break;
					case 2: {
						List<Node> childList = this.getChildren();
						Node child = null;
						Iterator<Node> it = childList.iterator();
						unitSize = 0;
						while (it.hasNext()) {
							child = it.next();
							Integer x = (Integer) child.getProperties().get("x-index");
							Integer y = (Integer) child.getProperties().get("y-index");
							Integer xSpan = (Integer) child.getProperties().get("x-span");
							Integer ySpan = (Integer) child.getProperties().get("y-span");
							if (y.equals(i) && (ySpan.equals(1))) {
								unitSize = Math.max(unitSize, child.prefHeight(-1));
							}
						}
					}
						break;
					case 6:
						unitSize = 0;
						autoCount++;
						break;
					default:
						unitSize = 0;
						break;
				}
			} else {
				unitSize = 0;
			}

			// Both later calculations read this one remainder. With 300 available and a 40-pixel
			// fixed row, 260 remains, so two type 6 rows get 130 each and a type 1 row of 25 gets
			// 65.
			remainDimension -= unitSize;

			unitSizeArray.add(unitSize);
		}

		for (int i = 0; i < size; i++) {
			SizeSpec spec = defArray.get(i);
			DefSize def = spec.getSize();
			DefSize minDef = spec.getMinSize();

			if (def != null && def.isVisible()) {
				if (def.getSizeType() == 1) {
					unitSize = (remainDimension * def.getSize()) / 100;
					if (minDef != null) {
						unitSize = Math.max(minDef.getSize(), unitSize);
					}
					unitSizeArray.set(i, unitSize);
				} else if (def.getSizeType() == 6) {
					// autoCount is at least 1 here, because this row was itself counted in the
					// first pass.
					unitSize = (remainDimension) / autoCount;
					if (minDef != null) {
						unitSize = Math.max(minDef.getSize(), unitSize);
					}
					unitSizeArray.set(i, unitSize);
				}
			}
		}
		return unitSizeArray;
	}

	/**
	 * Uses the same two-pass scheme as the rows, with two differences. No column is treated as
	 * hidden, and type 2 columns take the largest preferred width of children in that column with
	 * an x-span of 1.
	 */
	private ArrayList<Double> calcColumnDimension(ArrayList<SizeSpec> defArray, double dimension, double ref) {
		ArrayList<Double> unitSizeArray = new ArrayList<Double>();
		double remainDimension = dimension;
		int size = defArray.size();
		double unitSize = 0;
		int autoCount = 0;
		for (int i = 0; i < size; i++) {
			SizeSpec spec = defArray.get(i);
			DefSize def = spec.getSize();

			switch (def.getSizeType()) {
				case 0:
				case 5:
					unitSize = def.getSize();
					break;
				case 2: {
					List<Node> childList = this.getChildren();
					Node child = null;
					Iterator<Node> it = childList.iterator();
					unitSize = 0;
					while (it.hasNext()) {
						child = it.next();
						Integer x = (Integer) child.getProperties().get("x-index");
						Integer y = (Integer) child.getProperties().get("y-index");
						Integer xSpan = (Integer) child.getProperties().get("x-span");
						Integer ySpan = (Integer) child.getProperties().get("y-span");
						if (x.equals(i) && (xSpan.equals(1))) {
							unitSize = Math.max(unitSize, child.prefWidth(-1));
						}
					}
				}
					break;
				case 6:
					unitSize = 0;
					autoCount++;
					break;
				default:
					unitSize = 0;
					break;
			}
			remainDimension -= unitSize;
			unitSizeArray.add(unitSize);
		}

		for (int i = 0; i < size; i++) {
			SizeSpec spec = defArray.get(i);
			DefSize def = spec.getSize();
			DefSize minDef = spec.getMinSize();

			if (def != null) {
				if (def.getSizeType() == 1) {
					unitSize = (remainDimension * def.getSize()) / 100;
					if (minDef != null) {
						unitSize = Math.max(minDef.getSize(), unitSize);
					}
					unitSizeArray.set(i, unitSize);
				} else if (def.getSizeType() == 6) {
					unitSize = (remainDimension) / autoCount;
					if (minDef != null) {
						unitSize = Math.max(minDef.getSize(), unitSize);
					}
					unitSizeArray.set(i, unitSize);
				}
			}
		}
		return unitSizeArray;
	}

	/**
	 * Returns each track's start offset from the inner edge: the running sum of earlier sizes plus
	 * one gap after each. Sizes 100, 50, 80 with gap 5 give offsets 0, 105, 160.
	 */
	private ArrayList<Double> calcMargin(ArrayList<Double> dimensionArray, double gap) {
		ArrayList<Double> marginArray = new ArrayList<Double>();
		int size = dimensionArray.size();
		Double dimension = null;
		Double pos = 0d;
		for (int i = 0; i < size; i++) {
			marginArray.add(pos);
			dimension = dimensionArray.get(i);
			pos += dimension;
			pos += gap;
		}
		return marginArray;
	}

	/**
	 * Sums span consecutive sizes starting at pos, plus one gap between each pair. Position 0 with
	 * span 2 over sizes 100 and 50 and gap 5 gives 155. A pos + span beyond the list throws
	 * IndexOutOfBoundsException.
	 */
	private Double calcSpanDimension(ArrayList<Double> dimensionArray, int pos, int span, double gap) {
		Double spanDimension = 0d;
		for (int i = 0; i < span; i++) {
			spanDimension += dimensionArray.get(pos + i);
			if (i > 0) {
				spanDimension += gap;
			}
		}
		return spanDimension;
	}

	/**
	 * Ignores width. Visible type 0 rows add their size, and any other visible row adds its
	 * minimum size when one is set. Gaps are counted between all rows, hidden or not, and the
	 * vertical insets are added.
	 */
	@Override
	protected double computePrefHeight(double width) {
		double h = 0;
		Iterator<SizeSpec> it = this.rowArray.iterator();
		SizeSpec spec = null;
		DefSize size = null;
		DefSize minSize = null;
		while (it.hasNext()) {
			spec = it.next();
			size = spec.getSize();
			if (size.isVisible()) {
				minSize = spec.getMinSize();
				if (size.getSizeType() == 0) {// 绝对大小
					h += size.getSize();
				} else {
					if (minSize != null) {
						h += minSize.getSize();
					}
				}
			}
		}
		h += (this.vgap * (this.rowArray.size() - 1));

		return this.getInsets().getTop() + h + this.getInsets().getBottom();
	}

	/**
	 * Works like computePrefHeight, but over the columns and without a visibility check.
	 */
	@Override
	protected double computePrefWidth(double height) {
		double w = 0;
		Iterator<SizeSpec> it = this.columnArray.iterator();
		SizeSpec spec = null;
		DefSize size = null;
		DefSize minSize = null;
		while (it.hasNext()) {
			spec = it.next();
			size = spec.getSize();
			minSize = spec.getMinSize();
			if (size.getSizeType() == 0) {// 绝对大小
				w += size.getSize();
			} else {
				if (minSize != null) {
					w += minSize.getSize();
				}
			}
		}
		w += (this.hgap * (this.columnArray.size() - 1));
		return this.getInsets().getLeft() + w + this.getInsets().getRight();
	}

	public static final void setHPos(Node node, HPos value) {
		node.getProperties().put("h-pos", value);
	}

	public static final void setVPos(Node node, VPos value) {
		node.getProperties().put("v-pos", value);
	}

	/**
	 * Computes the inner area by removing the insets and, only when the gap is positive, the gaps
	 * between tracks. It then derives track sizes and offsets and places each child over its
	 * spanned cells, shifted by the left and top insets.
	 */
	@Override
	protected void layoutChildren() {
		Insets insets = this.getInsets();
		double width = this.getWidth();
		double height = this.getHeight();
		double top = insets.getTop();
		double left = insets.getLeft();
		double bottom = insets.getBottom();
		double right = insets.getRight();
		double insideWidth = width - left - right;
		double insideHeight = height - top - bottom;
		if ((this.hgap > 0) && !this.columnArray.isEmpty()) {
			insideWidth -= (this.hgap * (this.columnArray.size() - 1));
		}
		if ((this.vgap > 0) && !this.rowArray.isEmpty()) {
			insideHeight -= (this.vgap * (this.rowArray.size() - 1));
		}
		ArrayList<Double> rowHeightArray = this.calcRowDimension(this.rowArray, insideHeight, insideWidth);
		ArrayList<Double> columnWidthArray = this.calcColumnDimension(this.columnArray, insideWidth, insideHeight);

		ArrayList<Double> rowMarginArray = this.calcMargin(rowHeightArray, this.vgap);
		ArrayList<Double> columnMarginArray = this.calcMargin(columnWidthArray, this.hgap);
		Insets childInsets = new Insets(0, 0, 0, 0);
		List<Node> childList = this.getChildren();
		Node child = null;
		Iterator<Node> it = childList.iterator();
		while (it.hasNext()) {
			child = it.next();
			Integer x = (Integer) child.getProperties().get("x-index");
			Integer y = (Integer) child.getProperties().get("y-index");
			Integer xSpan = (Integer) child.getProperties().get("x-span");
			Integer ySpan = (Integer) child.getProperties().get("y-span");
			// A cell's origin is its track offset plus the inset. Its size covers every spanned
			// track and the gaps inside the span.
			Double x_pos = columnMarginArray.get(x) + left;
			Double y_pos = rowMarginArray.get(y) + top;
			Double child_width = calcSpanDimension(columnWidthArray, x, xSpan, this.hgap);
			Double child_height = this.calcSpanDimension(rowHeightArray, y, ySpan, this.vgap);
			DefSize rowDef = this.rowArray.get(y).getSize();
			// Visibility is reset on every pass. A child confined to one hidden row is hidden.
			// Otherwise its "visible" property hides it when set to false and shows it in all
			// other cases, so a direct setVisible call on a child is overwritten here.
			if (!rowDef.isVisible() && ySpan.equals(1)) {
				child.setVisible(false);
			} else {
				Boolean visible = (Boolean) child.getProperties().get("visible");
				if (visible != null && !visible) {
					child.setVisible(false);
				} else {
					child.setVisible(true);
				}
			}

			// The cell is passed with zero baseline offset and zero margin. Horizontal and
			// vertical alignment come from PanelLayoutUtils for each child.
			this.layoutInArea(child, x_pos, y_pos, child_width, child_height, 0, childInsets, PanelLayoutUtils.getHPos(child), PanelLayoutUtils.getVPos(child));
		}
	}
}
