/*
 * Lays out form components in rows of shared columns, repeated side by side repeatCount times, so
 * that consecutive components fill the copies across before moving down. Rows and columns are
 * defined with addRow and addColumn. Components are attached with addComponent, or with
 * addBuddyComponent for a node drawn alongside a main component identified by its key. Each layout
 * pass splits the width into equal copies and sizes the columns and display rows. It then places
 * each visible main component in the next free slot and lays its buddy, if any, at column 0 of
 * that same slot.
 */
package com.vellelia.yes.fxapp.form.fxext.pane;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.tool.PanelLayoutUtils;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

public class FluidTablePane extends Pane {
	/**
	 * Maps a main component's key to its buddy node. A later buddy for the same key replaces the
	 * earlier one here.
	 */
	private HashMap<String, Node> buddyComponentMap = new HashMap<String, Node>();

	public static final String I = "i";
	public static final String X = "x";
	public static final String X_SPAN = "x-span";
	public static final String ISBUDDY = "isbuddy";
	public static final String KEY = "key";

	public FluidTablePane() {
		this.columnArray = new ArrayList<DefSize>();
		this.rowArray = new ArrayList<DefSize>();
	}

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
	 * Number of side-by-side copies. It is used as a divisor, so it must be at least 1.
	 */
	private int repeatCount = 1;

	public final void setRepeatCount(int value) {
		this.repeatCount = value;
	}

	public final int getRepeatCount() {
		return this.repeatCount;
	}

	/**
	 * Horizontal space between neighbouring copies.
	 */
	private int repeatGap = 0;

	public final void setRepeatGap(int value) {
		this.repeatGap = value;
	}

	public final int getRepeatGap() {
		return this.repeatGap;
	}

	/**
	 * Column definitions shared by every copy. The column index stored under X refers to this
	 * list.
	 */
	private ArrayList<DefSize> columnArray = null;

	public void addColumn(DefSize width) {
		this.columnArray.add(width);
	}

	/**
	 * Definition rows. Each display row groups repeatCount consecutive entries.
	 */
	public ArrayList<DefSize> rowArray = null;

	public void addRow(DefSize height) {
		this.rowArray.add(height);
	}

	/**
	 * The i value is read only by computePrefHeight to size rows; layoutChildren places visible
	 * main components by their order among the children instead. Every child must be added through
	 * this method or addBuddyComponent, because layout unboxes ISBUDDY and reads X and X_SPAN for
	 * each one.
	 */
	public void addComponent(BaseComponent component, Node node, int i, int x, int x_span) {
		node.getProperties().put(I, i);
		node.getProperties().put(X, x);
		node.getProperties().put(X_SPAN, x_span);
		node.getProperties().put(ISBUDDY, false);
		String componentKey = component.getKey();
		node.getProperties().put(KEY, componentKey);
		this.getChildren().add(node);
	}

	/**
	 * The buddy is skipped in the main loop of layoutChildren. It is laid out right after the
	 * component whose key is mainComponentKey, so it is never placed if no such component was
	 * added.
	 */
	public void addBuddyComponent(String mainComponentKey, Node node, int i, int x, int x_span) {
		node.getProperties().put(I, i);
		node.getProperties().put(X, x);
		node.getProperties().put(X_SPAN, x_span);
		node.getProperties().put(ISBUDDY, true);
		this.buddyComponentMap.put(mainComponentKey, node);
		this.getChildren().add(node);
	}

	/**
	 * Reused across calls and reallocated only when the display row count changes.
	 */
	private double[] rowHeightArray = null;

	/**
	 * The number of display rows is rowArray.size() divided by repeatCount, rounded up: 5 rows
	 * with repeatCount 2 give 3. Each child's i picks its display row as i / repeatCount, so i
	 * must be below rowArray.size().
	 */
	protected double computePrefHeight(double width) {
		int rowCount = 0;
		if ((this.rowArray.size() % this.repeatCount) == 0) {
			rowCount = (this.rowArray.size() / this.repeatCount);
		} else {
			rowCount = (this.rowArray.size() / this.repeatCount) + 1;
		}
		if ((this.rowHeightArray == null) || (this.rowHeightArray.length != rowCount)) {
			this.rowHeightArray = new double[rowCount];
		}
		Arrays.fill(this.rowHeightArray, 0);
		double prefHeight = 0;
		Iterator<Node> it = this.getChildren().iterator();
		Node node = null;
		int rowIndex = -1;
		while (it.hasNext()) {
			node = it.next();
			int index = (Integer) node.getProperties().get(I);
			rowIndex = (index / this.repeatCount);
			// Each display row takes the largest defined row height among its children.
			this.rowHeightArray[rowIndex] = Math.max(this.rowHeightArray[rowIndex], this.rowArray.get(index).getSize());
		}
		// The result is the heights of all display rows, plus the gaps between them and the
		// vertical insets.
		for (int i = 0; i < rowCount; i++) {
			prefHeight += this.rowHeightArray[i];
		}
		prefHeight += this.vgap * (rowCount - 1);
		return this.getInsets().getTop() + prefHeight + this.getInsets().getBottom();
	}

	protected double computePrefWidth(double height) {
		return super.computePrefWidth(height);
	}

	/**
	 * Display row i takes the largest type 0 size among definition rows i * repeatCount through i
	 * * repeatCount + repeatCount - 1, skipping indices past the list. Rows of other types add
	 * nothing. With repeatCount 2 and sizes 30, 40, 25, the display rows get 40 and 25.
	 */
	private ArrayList<Double> calcRowDimension(int rowCount, double dimension) {
		ArrayList<Double> unitSizeArray = new ArrayList<Double>();
		for (int i = 0; i < rowCount; i++) {
			unitSizeArray.add(0d);
			double maxUnitSize = 0;
			double unitSize = 0;
			for (int j = 0; j < this.repeatCount; j++) {
				DefSize def = null;
				int index = (i * this.repeatCount) + j;
				if (index < this.rowArray.size()) {
					def = this.rowArray.get(index);
				}
				if (def != null) {
					switch (def.getSizeType()) {
						case 0:
							unitSize = def.getSize();
							if (unitSize > maxUnitSize) {
								unitSizeArray.set(i, unitSize);
								maxUnitSize = unitSize;
							}
							break;
					}
				}
			}
		}
		return unitSizeArray;
	}

	/**
	 * Type 0 columns take their own size, which is subtracted from the width. Type 1 columns then
	 * take that percentage of the remainder, and any other type gets zero.
	 */
	private ArrayList<Double> calcColumnDimension(double dimension) {
		ArrayList<Double> unitSizeArray = new ArrayList<Double>();
		double remainDimension = dimension;
		int size = this.columnArray.size();
		double unitSize = 0;
		for (int i = 0; i < size; i++) {
			DefSize def = this.columnArray.get(i);
			switch (def.getSizeType()) {
				case 0:
					unitSize = def.getSize();
					break;
				default:
					unitSize = 0;
					break;
			}
			remainDimension -= unitSize;
			unitSizeArray.add(unitSize);
		}

		for (int i = 0; i < size; i++) {
			DefSize def = this.columnArray.get(i);
			if (def != null) {
				if (def.getSizeType() == 1) {
					unitSize = (remainDimension * def.getSize()) / 100;
					unitSizeArray.set(i, unitSize);
				}
			}
		}
		return unitSizeArray;
	}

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
		if (this.repeatCount > 0) {
			insideWidth -= ((this.repeatCount - 1) * this.repeatGap);
		}
		// The inner width, less the repeat gaps, is split into equal copies. For example, 400
		// inner pixels with repeatCount 2 and repeatGap 20 give copies of 190, the second starting
		// 210 pixels after the first.
		double repeatWidth = insideWidth / this.repeatCount;
		insideWidth = repeatWidth;

		int rowCount = 0;
		if ((this.rowArray.size() % this.repeatCount) == 0) {
			rowCount = (this.rowArray.size() / this.repeatCount);
		} else {
			rowCount = (this.rowArray.size() / this.repeatCount) + 1;
		}
		// The horizontal gaps are taken out of one copy's width, because each copy repeats the
		// full column set.
		int columnCount = this.columnArray.size();
		if ((this.hgap > 0) && (columnCount > 0)) {
			insideWidth -= (this.hgap * (columnCount - 1));
		}
		if ((this.vgap > 0) && (rowCount > 0)) {
			insideHeight -= (this.vgap * (rowCount - 1));
		}
		ArrayList<Double> rowHeightArray = this.calcRowDimension(rowCount, insideHeight);
		ArrayList<Double> columnWidthArray = this.calcColumnDimension(insideWidth);

		ArrayList<Double> rowMarginArray = this.calcMargin(rowHeightArray, this.vgap);
		ArrayList<Double> columnMarginArray = this.calcMargin(columnWidthArray, this.hgap);
		Insets childInsets = new Insets(0, 0, 0, 0);
		List<Node> childList = this.getChildren();
		Node child = null;
		Iterator<Node> it = childList.iterator();
		int i = 0;
		while (it.hasNext()) {
			child = it.next();
			String componentKey = (String) child.getProperties().get(KEY);
			// Unboxing fails for a child without the ISBUDDY entry.
			boolean isBuddy = (Boolean) child.getProperties().get(ISBUDDY);
			boolean isVisible = true;
			if (child.getProperties().get("visible") != null) {
				isVisible = (Boolean) child.getProperties().get("visible");
			}
			// Buddies are laid out together with their main component below, not on their own.
			if (isBuddy) {
				continue;
			}
			// Hidden children do not consume a slot; they are laid out in row 0, column 0 of the
			// first copy.
			Integer y = 0;
			Integer x = 0;
			int repeatIndex = 0;
			if (isVisible) {
				x = (Integer) child.getProperties().get(X);
				// Slots fill across copies before moving down. With repeatCount 2, the fourth
				// visible main component (i = 3) goes to display row 1 in the second copy. That
				// row must exist, so visible main components may not outnumber rowCount times
				// repeatCount.
				y = (i / this.repeatCount);
				repeatIndex = (i % this.repeatCount);
				i++;
			}
			Integer xSpan = (Integer) child.getProperties().get(X_SPAN);

			Double x_pos = columnMarginArray.get(x) + left + (repeatIndex * (repeatWidth + this.repeatGap));
			Double y_pos = rowMarginArray.get(y) + top;

			Double child_width = calcSpanDimension(columnWidthArray, x, xSpan, this.hgap);
			// Every child occupies exactly one display row.
			Double child_height = this.calcSpanDimension(rowHeightArray, y, 1, this.vgap);
			this.layoutInArea(child, x_pos, y_pos, child_width, child_height, 0, childInsets, PanelLayoutUtils.getHPos(child),
					PanelLayoutUtils.getVPos(child));
			// The buddy shares the main component's row, copy and height, spans the same number of
			// columns starting from column 0, and takes the main component's alignment.
			Node buddy = this.buddyComponentMap.get(componentKey);
			if (buddy != null) {
				x = 0;
				x_pos = columnMarginArray.get(x) + left + (repeatIndex * (repeatWidth + this.repeatGap));
				child_width = calcSpanDimension(columnWidthArray, x, xSpan, this.hgap);
				this.layoutInArea(buddy, x_pos, y_pos, child_width, child_height, 0, childInsets, PanelLayoutUtils.getHPos(child),
						PanelLayoutUtils.getVPos(child));
			}
		}
	}

}
