package com.vellelia.yes.dev.dataobject;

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
 * 数据表控件布局类
 * 
 * 按照行列定义布局子控件; 除去固定行高(列宽)的部分后, 取剩余空间进行分配.
 */
class DataTablePane extends Pane {
	/*
	 * 行信息数组
	 */
	private ArrayList<DefSize> rowArray = null;

	/*
	 * 列信息数组
	 */
	private ArrayList<DefSize> columnArray = null;

	/*
	 * 子控件内容变化标记信息
	 */
	private ArrayList<Boolean> changeArray = null;

	/*
	 * coordinate definitions
	 */
	private static final String X = "x-index";
	/**
	 * These keys hold each child's grid cell in its properties map. Every child must carry all
	 * four as Integer values, or the layout code fails on unboxing.
	 */
	private static final String Y = "y-index";
	private static final String X_SPAN = "x-span";
	private static final String Y_SPAN = "y-span";
	
	private static final String VISIBLE = "visible";

	/*
	 * 每列最小宽度
	 */
	private static final double Min_Width = 60;

	/**
	 * Constructs a new DataTablePane
	 */
	public DataTablePane() {
		super();
		// init row, column, change array
		this.rowArray = new ArrayList<DefSize>();
		this.columnArray = new ArrayList<DefSize>();
		this.changeArray = new ArrayList<Boolean>();
	}

	public DataTablePane(boolean defaultInit) {
		super();
		// init row, column, change array
		this.rowArray = new ArrayList<DefSize>();
		this.columnArray = new ArrayList<DefSize>();
		this.changeArray = new ArrayList<Boolean>();
		if (defaultInit) {
			this.setHgap(5);
			this.setVgap(5);
			this.setPadding(new Insets(5, 5, 5, 5));
		}
	}

	/**
	 * Rows and the change flags are appended together so that index i always matches in both
	 * lists; adding a row any other way would break changeArray.get(y).
	 */
	public int addRow(DefSize size, boolean isChange) {
		rowArray.add(size);
		changeArray.add(isChange);
		return rowArray.size() - 1;
	}

	public void addColumn(DefSize size) {
		columnArray.add(size);
	}

	public void setRowVisible(int index, boolean visible) {
		DefSize defSize = rowArray.get(index);
		defSize.setVisible(visible);
	}

	/**
	 * 添加一个节点
	 * 
	 * @param node
	 *            节点
	 * @param columnIndex
	 *            控件所在的列
	 * @param rowIndex
	 *            控件所在的行
	 * @param columnSpan
	 *            所占据的横跨列数
	 * @param rowSpan
	 *            所占据的合并行数
	 */
	public void addNode(Node node, int columnIndex, int rowIndex,
			int columnSpan, int rowSpan) {
		ObservableMap<Object, Object> properties = node.getProperties();
		properties.put(X, columnIndex);
		properties.put(Y, rowIndex);
		properties.put(X_SPAN, columnSpan);
		properties.put(Y_SPAN, rowSpan);

		if (node instanceof Region) {
			Region control = (Region) node;
			control.setMaxWidth(Double.MAX_VALUE);
			control.setMaxHeight(Double.MAX_VALUE);
		}
		getChildren().add(node);
	}

	public void addNode(Node node, int columnIndex, int rowIndex) {
		addNode(node, columnIndex, rowIndex, 1, 1);
	}

	// --- hgap
	private double hgap = 0;

	/**
	 * Sets the width of the horizontal gaps between this layout's columns.
	 * 
	 * @param value
	 *            the width of the horizontal gaps.
	 */

	public final void setHgap(double value) {
		hgap = value;
	}

	/**
	 * Returns the width of the horizontal gaps between the columns.
	 * 
	 * @return the width of the horizontal gaps between the columns.
	 */

	public final double getHgap() {
		return hgap;
	}

	// --- vgap
	private double vgap = 0;

	/**
	 * Sets the height of the vertical gaps between the rows.
	 * 
	 * @param value
	 *            the height of the vertical gaps between the rows.
	 */
	public final void setVgap(double value) {
		vgap = value;
	}

	/**
	 * Returns the height of the vertical gaps between the rows.
	 * 
	 * @return the height of the vertical gaps between the rows.
	 */

	public final double getVgap() {
		return vgap;
	}

	/**
	 * 返回每行最实际的高度
	 * 
	 * @param defArray
	 *            定义的行数组
	 * @param dimension
	 *            当前可用的高度
	 * @param ref
	 *            当前已知的另一维度的大小
	 * @return 行的高度
	 */
	private ArrayList<Double> calcRowDimension(
			ArrayList<DefSize> defArray, double dimension, double ref) {

		// Sizes are filled in two passes: the first pass assigns fixed and content-sized rows and
		// subtracts them from the available height, and the second pass shares whatever remains
		// among percentage (type 1) and auto (type 6) rows. With 300 available and fixed rows of
		// 100 and 50, the remainder is 150, so a 40% row gets 60 and two auto rows get 45 each.
		ArrayList<Double> unitSizeArray = new ArrayList<Double>();
		double percentTotal = 0;
		double remainDimension = dimension;
		int size = defArray.size();

		double unitSize = 0;
		int autoCount = 0;

		for (int i = 0; i < size; i++) {
			DefSize def = defArray.get(i);
			
			// A hidden row takes no space, so its whole height stays in the remainder for the
			// other rows. Its percentage share, and its auto share while any auto row is visible,
			// is still written in the second pass.
			if (def.isVisible()) {
				switch (def.getSizeType()) {
				case 0:
				case 5:
					unitSize = def.getSize();
					break;
				case 2:
					// 取本行单行控件的最大首选高度
					List<Node> childList = getChildren();
					Node child = null;
					Iterator<Node> it = childList.iterator();
					unitSize = 0;
					while (it.hasNext()) {
						child = it.next();
						Integer x = (Integer) child.getProperties().get(X);
						Integer y = (Integer) child.getProperties().get(Y);
						Integer xSpan = (Integer) child.getProperties().get(
								X_SPAN);
						Integer ySpan = (Integer) child.getProperties().get(
								Y_SPAN);
						// Only children that start in this row and span a single row count; a
						// multi-row child has no single row to size against.
						if (y.equals(i) && ySpan.equals(1)) {
							unitSize = Math.max(unitSize, child
									.prefHeight(-1));
						}
					}
					break;
				case 1:
					unitSize = 0;
					percentTotal += def.getSize();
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

			remainDimension = remainDimension - unitSize;
			unitSizeArray.add(unitSize);
		}

		// 百分比及剩余空间的行按剩余高度分配
		for (int i = 0; i < size; i++) {
			DefSize def = defArray.get(i);
			if (def == null) {
				continue;
			}
			if (def.getSizeType() == 1) {
				unitSize = remainDimension * (def.getSize()) / 100;
				unitSizeArray.set(i, unitSize);
			} else if (def.getSizeType() == 6 && autoCount > 0) {
				// autoCount counts only visible type 6 rows, so when none is visible a hidden type 6
				// row keeps its height of 0. Auto rows share what the percentage rows leave.
				unitSize = remainDimension * (100 - percentTotal) / 100 / autoCount;
				unitSizeArray.set(i, unitSize);
			}
		}

		return unitSizeArray;
	}

	/**
	 * 返回每列最实际的宽度
	 * 
	 * @param defArray
	 *            定义的列数组
	 * @param dimension
	 *            当前可用的宽度
	 * @param ref
	 *            当前已知的另一维度的大小
	 * @return 列的宽度
	 */
	private ArrayList<Double> calcColumnDimension(
			ArrayList<DefSize> defArray, double dimension, double ref) {
		double percentTotal = 0;

		ArrayList<Double> unitSizeArray = new ArrayList<Double>();
		double remainDimension = dimension;
		int size = defArray.size();

		double unitSize = 0;
		int autoCount = 0;

		for (int i = 0; i < size; i++) {
			DefSize def = defArray.get(i);
			switch (def.getSizeType()) {
			case 0:
			case 5:
				unitSize = def.getSize();
				break;
			case 2:
				// 取本列单列控件的最大首选宽度
				List<Node> childList = getChildren();
				Node child = null;
				Iterator<Node> it = childList.iterator();
				unitSize = 0;
				while (it.hasNext()) {
					child = it.next();
					Integer x = (Integer) child.getProperties().get(X);
					Integer y = (Integer) child.getProperties().get(Y);
					Integer xSpan = (Integer) child.getProperties().get(X_SPAN);
					Integer ySpan = (Integer) child.getProperties().get(Y_SPAN);
					// Only children starting in this column and spanning one column set the
					// content width.
					if (x.equals(i) && xSpan.equals(1)) {
						unitSize = Math.max(unitSize, child.prefWidth(-1));
					}
				}
				break;
			case 1:
				unitSize = 0;
				percentTotal += def.getSize();
				break;
			case 6:
				unitSize = 0;
				autoCount++;
				break;
			default:
				unitSize = 0;
				break;
			}

			remainDimension = remainDimension - unitSize;
			unitSizeArray.add(unitSize);
		}

		// 百分比及剩余空间的列按剩余宽度分配
		for (int i = 0; i < size; i++) {
			DefSize def = defArray.get(i);
			if (def == null) {
				continue;
			}
			if (def.getSizeType() == 1) {
				unitSize = remainDimension * (def.getSize()) / 100;
				unitSizeArray.set(i, unitSize);
			} else if (def.getSizeType() == 6) {
				unitSize = remainDimension * (100 - percentTotal) / 100 / autoCount;
				unitSizeArray.set(i, unitSize);
			}
		}

		// Every column, including hidden, fixed and auto ones, is raised to at least Min_Width.
		// The result can therefore be wider than the available width, in which case the columns
		// overflow the pane.
		for (int i = 0; i < unitSizeArray.size(); i++) {
			double unit = unitSizeArray.get(i);
			if (unit < Min_Width) {
				unitSizeArray.set(i, Min_Width);
			}
		}

		return unitSizeArray;
	}

	/**
	 * Returns each entry's start offset as a running sum of the preceding visible sizes plus gaps.
	 * With sizes 40, 30, 20, all visible and gap 5, the offsets are 0, 45, 80. A hidden entry adds
	 * nothing, so it shares its start with the next entry.
	 */
	private ArrayList<Double> calcMargin(ArrayList<DefSize> defArray,
			ArrayList<Double> rowDimensionArray, double gap) {
		ArrayList<Double> marginArray = new ArrayList<Double>();

		int size = rowDimensionArray.size();

		Double dimension = null;
		Double pos = (double) 0;

		for (int i = 0; i < size; i++) {
			marginArray.add(pos);
			dimension = rowDimensionArray.get(i);

			DefSize def = defArray.get(i);
			if (def.isVisible()) {
				pos = pos + dimension;
				pos = pos + gap;
			}
		}

		return marginArray;
	}

	/**
	 * 子控件首选高度超出所在行的高度时, 将后续行的坐标往后推
	 * 
	 * @param rowHeightArray
	 *            行高
	 * @param columnWidthArray
	 *            列宽
	 * @param rowMarginArray
	 *            行的坐标边界
	 */
	private void reCalcRowMargin(ArrayList<Double> rowHeightArray,
			ArrayList<Double> columnWidthArray, ArrayList<Double> rowMarginArray) {
		double[] excess = new double[rowMarginArray.size()];
		List<Node> childList = getChildren();
		Node child = null;
		Iterator<Node> it = childList.iterator();
		while (it.hasNext()) {
			child = it.next();
			Integer x = (Integer) child.getProperties().get(X);
			Integer y = (Integer) child.getProperties().get(Y);
			Integer ySpan = (Integer) child.getProperties().get(Y_SPAN);

			// The spanned height uses the computed row heights, not the shifted margins, so the
			// growth of earlier rows is not counted here.
			Double child_height = calcSpanDimension(rowHeightArray, y, ySpan,
					vgap);

			// The preferred height is measured against only the first column's width, even for a
			// child that spans several columns.
			double prefHeight = child.prefHeight(columnWidthArray.get(x));
			// 计算如果预设的高度大于可用的高度, 往后推
			if (changeArray.get(y) && rowArray.get(y).isVisible()
					&& child_height < prefHeight) {
				double v = prefHeight - child_height;
				// Only the largest excess among the children starting in a row pushes the later rows.
				excess[y] = Math.max(excess[y], v);
			}
		}
		double shift = 0;
		for (int i = 0; i < rowMarginArray.size(); i++) {
			rowMarginArray.set(i, rowMarginArray.get(i) + shift);
			shift += excess[i];
		}
	}

	/**
	 * 通过起始位置和跨越个数返回子节点所占的尺寸
	 * 
	 * @param dimensionArray
	 *            各行(列)的尺寸
	 * @param pos
	 *            起始位置
	 * @param span
	 *            跨越个数
	 * @param gap
	 *            间隔
	 * @return 跨越的尺寸
	 */
	private Double calcSpanDimension(ArrayList<Double> dimensionArray, int pos,
			int span, double gap) {
		Double spanDimension = (double) 0;

		// 累计跨越的广义高度(横向合并则亦可表现为广义的宽度)
		for (int i = 0; i < span; i++) {
			// The caller must ensure that pos + span stays within the array, or get() throws.
			spanDimension = spanDimension + dimensionArray.get(pos + i);

			// 如果不是第一个控件,则累加layoutgap
			if (i > 0)
				spanDimension = spanDimension + gap;
		}
		return spanDimension;
	}

	@Override
	protected double computePrefHeight(double width) {
		double h = 0;

		Iterator<DefSize> it = rowArray.iterator();
		DefSize size = null;
		int index = 0;
		while (it.hasNext()) {
			size = it.next();
			// Only fixed rows (type 0) add to the preferred height; percentage, auto and content
			// rows add nothing. A row marked as changeable can grow to the tallest preferred
			// height of its children, measured at Min_Width.
			if (size.getSizeType() == 0) {
				if (size.isVisible()) {
					List<Node> childList = getChildren();
					Node child = null;
					Iterator<Node> it1 = childList.iterator();
					double max = size.getSize();
					while (it1.hasNext()) {
						child = it1.next();
						Integer y = (Integer) child.getProperties().get(Y);
						
						double prefHeight = child.prefHeight(Min_Width);
						if (y.equals(index)) {
							if (changeArray.get(y) && max < prefHeight) {
								max = prefHeight;
							}
						}
					}
					h = h + max;
				}
			}
			index++;
		}

		// Gaps are counted for every row, hidden or not. With no rows this gives -vgap.
		h += vgap * (rowArray.size() - 1);
		return getInsets().getTop() + h + getInsets().getBottom();
	}

	@Override
	protected double computePrefWidth(double height) {
		double w = 0;

		Iterator<DefSize> it = columnArray.iterator();
		DefSize size = null;
		while (it.hasNext()) {
			size = it.next();
			if (size.getSizeType() == 0) {
				w = w + (double) size.getSize();
			}
		}

		w += hgap * (columnArray.size() - 1);
		return getInsets().getLeft() + w + getInsets().getRight();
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

		// Gap space is reserved up front so that the remainder shared out later excludes the gaps.
		// It is subtracted only when there is at least one column, which avoids a negative gap
		// count.
		if (hgap > 0 && !columnArray.isEmpty()) {
			insideWidth -= hgap * (columnArray.size() - 1);
		}

		if (vgap > 0 && !rowArray.isEmpty()) {
			insideHeight -= vgap * (rowArray.size() - 1);
		}

		// 计算行高
		ArrayList<Double> rowHeightArray = calcRowDimension(
				rowArray, insideHeight, insideWidth);

		// 计算列宽
		ArrayList<Double> columnWidthArray = calcColumnDimension(
				columnArray, insideWidth, insideHeight);

		// --- 重新计算布局
		ArrayList<Double> rowMarginArray = calcMargin(rowArray,
				rowHeightArray, vgap);

		// 重新计算并更新x列的坐标边界
		ArrayList<Double> columnMarginArray = calcMargin(columnArray,
				columnWidthArray, hgap);

		// 重新计算y行的坐标边界
		reCalcRowMargin(rowHeightArray,
				columnWidthArray, rowMarginArray);

		List<Node> childList = getChildren();
		Node child = null;
		Iterator<Node> it = childList.iterator();
		while (it.hasNext()) {
			child = it.next();
			Integer x = (Integer) child.getProperties().get(X);
			Integer y = (Integer) child.getProperties().get(Y);
			Integer xSpan = (Integer) child.getProperties().get(X_SPAN);
			Integer ySpan = (Integer) child.getProperties().get(Y_SPAN);

			Double x_pos = columnMarginArray.get(x) + left;
			Double y_pos = rowMarginArray.get(y) + top;
			Double child_width = calcSpanDimension(columnWidthArray,
					x, xSpan, hgap);
			Double child_height = calcSpanDimension(rowHeightArray,
					y, ySpan, vgap);

			// 设置子控件可见性
			DefSize rowDef = rowArray.get(y);
			// A child hidden by a single hidden row is hidden regardless of its own flag. A child
			// spanning several rows follows only the flag stored by setChildVisible.
			if (!rowDef.isVisible() && ySpan.equals(1)) {
				child.setVisible(false);
			} else {
				Boolean visible = (Boolean) child.getProperties().get(VISIBLE);
				if (visible != null && !visible) {
					child.setVisible(false);	
				}
				else {
					child.setVisible(true);
				}
				
			}

			double prefHeight = child.prefHeight(columnWidthArray.get(x));
			// 如果该行内容可变化, 并且首选高度大于计算的高度, 则使用首选高度
			if (changeArray.get(y) && child_height < prefHeight) {
				child_height = prefHeight;
			}
			child.resizeRelocate(x_pos, y_pos, child_width, child_height);
		}
	}
	
	/**
	 * The flag is stored in the properties as well, because layoutChildren resets visibility on
	 * every pass and reads it back from there.
	 */
	public static void setChildVisible(Node child, boolean visible) {
		child.getProperties().put(VISIBLE, visible);
		child.setVisible(visible);
	}
}
