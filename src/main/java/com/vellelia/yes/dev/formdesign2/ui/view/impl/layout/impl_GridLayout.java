/*
 * Lays out design-time components on a grid of row and column definitions, and draws the editor
 * chrome around that grid: grabber strip, right flag, menu button, selection tracker, focus and
 * highlight rectangles, and overlap marks. layoutChildren turns rowDefs, columnDefs and the
 * children's preferred sizes into row and column sizes through PrefCalc. It stores those sizes and
 * their spans in gridMetrics, then places every child node and rebuilds the grid lines. The hit
 * tests, the focus and highlight methods and the child resize drag all read gridMetrics and
 * xOffset/yOffset from the last layout pass, so their results match what was last laid out. A
 * child resize drag is expected to arrive as childTrackerMousePressed, then Dragged, then
 * Released: Released reads the start span that Pressed stored.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import com.vellelia.yes.dev.formdesign2.ui.form.DesignFormDeviceInfo;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ArrayUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellLocation;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellSpan;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;
import com.vellelia.yes.dev.formdesign2.ui.form.base.PrefCalc;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Span;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.IOverlapMarkListener;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_FocusAreaTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_OverlapGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_OverlapMark;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.vellelia.yes.dev.formdesign2.ui.view.DesignView;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.base.GridMetrics;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_GridLine;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_MoveGrabber;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_RightMenuButton;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.gridlayout.NewComponentState;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.gridlayout.NormalState;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.gridlayout.ResizeColumnState;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.gridlayout.ResizeRowState;
import com.vellelia.yes.dev.formdesign2.ui.view.tool.GridLinesUtil;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.geometry.Side;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Rectangle;

// 面板
public class impl_GridLayout extends Pane implements IOverlapMarkListener,
		IRectTrackerListener {

	// ===============================================布局元素
	private double rowHeight = 0;// 行高

	/**
	 * rowHeight is the starting height of rows of type -1 in calcRowDimension, and of types -1 and
	 * 4 in computePrefHeight. It is converted with getPx only when a height limit is set. Setting
	 * it does not request a layout, so the new value applies from the next layout pass.
	 */
	public void setRowHeight(double rowHeight) {
		this.rowHeight = rowHeight;
	}

	public double getRowHeight() {
		return rowHeight;
	}

	/**
	 * Each entry describes one row, and every component's CellLocation y and ySpan index into this
	 * list. The size types handled below are 0 fixed, 5 limited, 1 percentage and -1 preset; 4
	 * auto is handled only in computePrefHeight, and any other type gets the spanValue passed in.
	 */
	private ArrayList<DefSize> rowDefs = null; // 行定义
	private ArrayList<DefSize> columnDefs = null; // 列定义
	/**
	 * insertEmptyColumn keeps this list index-aligned with columnDefs by inserting a null
	 * placeholder.
	 */
	private ArrayList<DefSize> columnMinDefs = null; // 最小列宽

	/**
	 * addRow, removeRow and the column counterparts only change the definition lists. They neither
	 * shift component locations, as insertEmptyRow does, nor request a layout, as setRowDef does.
	 */
	public void addRow(DefSize def) {
		rowDefs.add(def);
	}

	public void addRow(int index, DefSize def) {
		rowDefs.add(index, def);
	}

	public void removeRow(int index) {
		rowDefs.remove(index);
	}

	public DefSize getRow(int index) {
		return rowDefs.get(index);
	}

	public void addColumn(DefSize def) {
		columnDefs.add(def);
	}

	public void addColumn(int index, DefSize def) {
		columnDefs.add(index, def);
	}

	public void removeColumn(int index) {
		columnDefs.remove(index);
	}

	public DefSize getColumn(int index) {
		return columnDefs.get(index);
	}

	/**
	 * The order of this list matters. In the overlap pass of layoutChildren, the earliest visible
	 * component that starts in a cell stays shown. hitTestDragTarget also asks components in this
	 * order.
	 */
	private ArrayList<BaseLayoutComponent> components = null; // 内部控件集
	/**
	 * The group is emptied and refilled by GridLinesUtil.install on every layout pass.
	 */
	private Group gridLines = null; // 格子线组件组

	/**
	 * Component nodes are appended after the chrome that the constructor adds, so in JavaFX they
	 * paint above it. invalidateInTop is then called on the highlight tracker each time a node is
	 * added.
	 */
	public void addComponent(BaseLayoutComponent comp) {
		components.add(comp);
		getChildren().add(comp.toNode());
		highlightTracker.invalidateInTop();
	}

	public void addComponent(int index, BaseLayoutComponent comp) {
		// An index of -1, as indexOf returns for an absent component, is treated as inserting at
		// the front.
		if (index == -1) {
			index = 0;
		}
		// The index sets only the position in the components list; the node itself always goes to
		// the end of getChildren.
		components.add(index, comp);
		getChildren().add(comp.toNode());
		highlightTracker.invalidateInTop();
	}

	/**
	 * The component's location is replaced by a new CellLocation built from the four arguments,
	 * and any lit focus rectangle is switched off.
	 */
	public void addComponent(BaseLayoutComponent comp, int x, int y, int xSpan,
			int ySpan) {
		CellLocation cl = new CellLocation(x, y, xSpan, ySpan);
		comp.setLocation(cl);
		components.add(comp);
		getChildren().add(comp.toNode());
		highlightTracker.invalidateInTop();
		focusTracker.lightOffRect();
	}

	/**
	 * Unlike the overload that takes a component, this one does not make the node visible again
	 * before removing it.
	 */
	public void removeComponent(int index) {
		BaseLayoutComponent comp = components.get(index);
		components.remove(index);
		getChildren().remove(comp.toNode());
	}

	public void removeComponent(BaseLayoutComponent comp) {
		// The node is made visible again before removal, because overlap handling may have hidden
		// it.
		comp.toNode().setVisible(true);
		components.remove(comp);
		getChildren().remove(comp.toNode());
	}

	public int indexOf(BaseLayoutComponent comp) {
		return components.indexOf(comp);
	}

	public ArrayList<BaseLayoutComponent> getComponents() {
		return components;
	}

	/**
	 * Scans the list in order and returns the first component whose key equals the argument, or
	 * null when none does.
	 */
	public BaseLayoutComponent getComponent(String key) {
		BaseLayoutComponent result = null;
		BaseLayoutComponent comp;

		for (int i = 0; i < components.size(); i++) {
			comp = components.get(i);
			if (comp.getKey().equals(key)) {
				result = comp;
				break;
			}
		}

		return result;
	}

	public BaseLayoutComponent getComponent(int index) {
		return components.get(index);
	}

	public int getComponentCount() {
		return components.size();
	}

	/**
	 * These are raw gap values. layoutChildren converts them with getPx when a height limit is set
	 * and then raises them to at least 5, so any value below 5 lays out as 5.
	 */
	private double hgap = 0;
	private double vgap = 0;

	final public void setHgap(double v) {
		hgap = v;
	}

	final public double getHgap() {
		return hgap;
	}

	final public void setVgap(double v) {
		vgap = v;
	}

	final public double getVgap() {
		return vgap;
	}

	/**
	 * PrefHeight and PrefWidth are passed as spanValue, the size given to rows or columns of an
	 * unlisted type. MinHeight and MinWidth are the minimum handed to PrefCalc.
	 */
	private static final int PrefHeight = 35;
	private static final int MinHeight = 10;
	private static final int PrefWidth = 80;
	private static final int MinWidth = 10;

	// 计算行尺寸
	private ArrayList<Double> calcRowDimension(ArrayList<DefSize> defs,
			double size, double gap, double spanValue) {
		// Builds a start size for each row, hands these sizes and the percentage specs to
		// PrefCalc, feeds it every component's start row, row span and preferred height, and
		// returns mySizes after finalize. Any change that PrefCalc makes to that array therefore
		// becomes the result. Invisible rows start at 0.
		ArrayList<Double> results = new ArrayList<Double>();

		int count = defs.size();
		// Every entry starts at -1, and only percentage rows get their percentage, so PrefCalc can
		// tell those rows apart from the rest.
		Integer[] specs = ArrayUtil.newIntArray(count, -1);

		for (int i = 0; i < count; i++) {
			DefSize def = defs.get(i);
			double v = 0;

			if (!def.isVisible()) {
				v = 0; // 不可见
			} else {
				// The site is cast to DesignView, so it must be one. A getLimitHeight of -1 uses
				// the raw size; any other value converts the size with getPx.
				DesignFormDeviceInfo deviceInfo = ((DesignView) component.getSite()).getDeviceInfo();
				switch (def.getSizeType()) {
				case 0: // 固定像素
				case 5: // 限制像素
					v = deviceInfo.getLimitHeight() == -1 ? def.getSize()
							: deviceInfo.getPx(def.getSize());
					break;
				case 1: // 百分比
					v = 0;
					specs[i] = def.getSize();
					break;
				case -1: // 设定值
					v = deviceInfo.getLimitHeight() == -1 ? rowHeight
							: deviceInfo.getPx(rowHeight);
					break;
				default:
					v = spanValue;
					break;
				}
			}

			results.add(v);
		}

		// PrefCalc works on this boxed array, not on results, which is why the values are copied
		// back after finalize.
		Double[] mySizes = results.toArray(new Double[0]);
		PrefCalc pc = new PrefCalc(specs, mySizes, MinHeight);

		// Every component counts here, hidden overlapped ones included, and size is the inside
		// height after gaps are taken off.
		for (BaseLayoutComponent comp : components) {
			CellLocation location = (CellLocation) comp.getLocation();
			pc.adjust(location.getY(), location.getYSpan(),
					comp.computePrefHeight(size));
		}

		pc.finalize();

		for (int i = 0; i < count; i++) {
			results.set(i, mySizes[i]);
		}

		return results;
	}

	// 计算列尺寸
	private ArrayList<Double> calcColumnDimension(ArrayList<DefSize> defs,
			double size, double gap, double spanValue) {
		// Follows the same path as calcRowDimension, with two differences: PrefCalc adjusts the
		// sizes only when the width is unlimited, and percentage columns are then sized from the
		// width left over after the fixed and limited columns.
		ArrayList<Double> results = new ArrayList<Double>();

		// fixedSize starts at the given inside width and drops by the final size of each fixed or
		// limited column. Percentage columns then take their share of what is left.
		double fixedSize = size;
		int count = defs.size();

		Integer[] specs = ArrayUtil.newIntArray(count, -1);
		DesignFormDeviceInfo deviceInfo = ((DesignView) component.getSite()).getDeviceInfo();

		for (int i = 0; i < count; i++) {
			DefSize def = defs.get(i);
			double v = 0;

			if (!def.isVisible()) {
				v = 0;
			} else {
				switch (def.getSizeType()) {
				case 0: // 固定像素
				case 5: // 限制像素
					v = deviceInfo.getLimitWidth() == -1 ? def.getSize()
							: deviceInfo.getPx(def.getSize());
					break;
				case 1: // 百分比
					v = 0;
					specs[i] = def.getSize();
					break;
				default:
					v = spanValue;
					break;
				}
			}

			results.add(v);
		}

		// With a width limit set, the next block is skipped, so columns keep their
		// definition-based sizes and children's preferred widths are ignored.
		Double[] mySizes = results.toArray(new Double[0]);

		if (deviceInfo.getLimitWidth() == -1) {
			// 未限制宽度时按控件首选宽度调整
			PrefCalc pc = new PrefCalc(specs, mySizes, MinWidth);

			for (BaseLayoutComponent comp : components) {
				CellLocation location = (CellLocation) comp.getLocation();
				double pref = comp.computePrefWidth(size);
				pc.adjust(location.getX(), location.getXSpan(), pref);
			}

			pc.finalize();
		}

		// Only fixed and limited columns reduce fixedSize. Example: 300 inside width with fixed
		// columns of 100 and 50 leaves 150, so a 40% column gets max(60, its computed size).
		for (int i = 0; i < count; i++) {
			results.set(i, mySizes[i]);

			// The type is read from columnDefs, not from defs; the two are the same list only when
			// called from layoutChildren.
			DefSize def = columnDefs.get(i);
			if (def.getSizeType() == 0 || def.getSizeType() == 5) {// 固定像素,限制像素
				fixedSize -= mySizes[i];
			}
		}

		// 平均百分比
		for (int i = 0; i < count; i++) {
			DefSize def = defs.get(i);
			// Math.max keeps the size computed before this step when it is larger than the
			// percentage share. Percentages summing past 100 can make the columns wider than the
			// inside width.
			if (def.getSizeType() == 1) {
				results.set(i, Math.max(fixedSize * def.getSize() / 100,
						results.get(i)));
			}
		}

		return results;
	}

	// 计算首选高度
	protected double computePrefHeight(double size) {
		// Sums PrefCalc's total, the 17 px of chrome, the row gaps and the insets. Unlike
		// calcRowDimension, invisible rows are not zeroed and unlisted types start at 0. Example:
		// two rows with vgap 0 and pc.getTotal() of 60 give vg 5 and 60 + 17 + 5 = 82, plus the
		// top and bottom insets.
		DesignFormDeviceInfo deviceInfo = ((DesignView) component.getSite()).getDeviceInfo();
		double vg = deviceInfo.getLimitHeight() == -1 ? vgap : deviceInfo.getPx(vgap);
		vg = Math.max(vg, 5.0);

		int count = rowDefs.size();
		Integer[] specs = ArrayUtil.newIntArray(count, -1);
		Double[] mySizes = ArrayUtil.newDoubleArray(count);
		PrefCalc pc = new PrefCalc(specs, mySizes, MinHeight);

		for (int i = 0; i < count; i++) {
			DefSize def = rowDefs.get(i);
			switch (def.getSizeType()) {
			case 0: // 固定像素
			case 5: // 限制像素
				mySizes[i] = deviceInfo.getLimitHeight() == -1 ? (double) def.getSize()
						: (double) deviceInfo.getPx(def.getSize());
				break;
			case 1: // 百分比
				specs[i] = def.getSize();
				break;
			// Auto rows (4) use rowHeight as a starting size; other types not listed here start at
			// 0.
			case 4: // 自动
				mySizes[i] = rowHeight;
				break;
			case -1: // 设定值
				mySizes[i] = deviceInfo.getLimitHeight() == -1 ? rowHeight
						: (double) deviceInfo.getPx(rowHeight);
				break;
			default:
				break;
			}
		}

		// Every child is relaid before its preferred height is read, so this method triggers
		// layout work on all children.
		for (BaseLayoutComponent comp : components) {
			// Each child lays itself out first, so its computed preferred height reflects its
			// current content.
			comp.requestLayout(); // 使组件重新布局，保证计算的最小值是真实值
			CellLocation location = (CellLocation) comp.getLocation();
			pc.adjust(location.getY(), location.getYSpan(),
					comp.computePrefHeight(size));
		}

		pc.finalize();

		double result = 0;
		result += pc.getTotal(); // 行总高度
		result += 10.0 + 2.0 + 5.0; // 抓手高度、边框及下边距

		// With an empty rowDefs the factor is -1, so one gap is subtracted instead of added.
		result += vg * (rowDefs.size() - 1); // 行间距之和
		return getInsets().getTop() + result + getInsets().getBottom();
	}

	// 计算首选宽度
	@Override
	protected double computePrefWidth(double size) {
		// Unlike the height path, hgap and the fixed sizes are used raw, with no getPx conversion.
		// Each percentage column adds PrefWidth on top of the PrefCalc total. Example: one fixed
		// 100 column and one percentage column with hgap 0 give hg 5; if getTotal is 100, the
		// result is 100 + 9 + 5 + 80 = 194 plus insets.
		double hg = Math.max(hgap, 5.0);

		int count = columnDefs.size();
		Integer[] specs = ArrayUtil.newIntArray(count, -1);

		for (int i = 0; i < count; i++) {
			DefSize def = columnDefs.get(i);
			if (def.getSizeType() == 1) {
				specs[i] = def.getSize();
			}
		}

		// mySizes starts with zeros; only fixed and limited columns get their defined size in the
		// loop below.
		Double[] mySizes = ArrayUtil.newDoubleArray(count);
		PrefCalc pc = new PrefCalc(specs, mySizes, MinWidth);
		int spanSpecs = 0;

		for (int i = 0; i < count; i++) {
			DefSize def = columnDefs.get(i);
			switch (def.getSizeType()) {
			case 0: // 固定像素
			case 5: // 限制像素
				mySizes[i] = (double) def.getSize();
				break;
			case 1: // 百分比
				spanSpecs++;
				break;
			}
		}

		for (BaseLayoutComponent comp : components) {
			CellLocation location = (CellLocation) comp.getLocation();
			double pref = comp.computePrefWidth(size);
			pc.adjust(location.getX(), location.getXSpan(), pref);
		}

		pc.finalize();

		double result = 0;
		result += pc.getTotal(); // 总宽度
		result += 2.0 + 2.0 + 5.0; // 边距、边框及右边距

		result += hg * (columnDefs.size() - 1); // 列间距之和
		result += spanSpecs * PrefWidth; // 默认列宽
		return getInsets().getLeft() + result + getInsets().getRight();
	}

	// 根据格子尺寸计算其边框
	private ArrayList<Span> calcMargin(ArrayList<DefSize> defs,
			ArrayList<Double> sizes, double gap) {
		// Produces one Span per size, holding start, end and end plus gap, where each start is the
		// previous start plus size plus gap, and then one trailing span for the right or bottom
		// edge. The list is therefore one longer than sizes. Example: sizes 80 and 80 with gap 5
		// give (0, 80, 85) and (85, 165, 170), then a trailing span at 170 - (5 - 3) = 168. The
		// defs argument is not read.
		ArrayList<Span> results = new ArrayList<Span>();
		int count = sizes.size();

		Double start = 0D;

		for (int i = 0; i < count; i++) {
			double size = sizes.get(i);

			double now = start;
			start = start + size + gap;

			Span s = new Span(now, now + size, now + size + gap, false);
			results.add(s);
		}

		// 右/下边距
		double now = start - (gap - 2.0 - 1.0);

		Span s = new Span(now, now, now, false);
		results.add(s);

		return results;
	}

	// 计算指定一段格子的尺寸
	private Double calcSpanDimension(ArrayList<Double> sizes, int index,
			int count, double gap) {
		// Adds count sizes starting at index, with one gap between each pair. A count of 0 gives
		// 0. ArrayList.get throws when index + count runs past the list.
		Double result = 0D;

		for (int i = 0; i < count; i++) {
			int ix = index + i;
			double size = sizes.get(ix);

			result += size;

			if (i > 0) {
				result += gap;
			}
		}

		return result;
	}

	// 面板布局
	@Override
	protected void layoutChildren() {
		Insets insets = getInsets();
		double w = getWidth();
		double h = getHeight();

		// left, top and the container sizes are kept in fields because the base-line and move-line
		// methods draw across the whole container using them.
		left = insets.getLeft();
		double right = insets.getRight();
		top = insets.getTop();
		double bottom = insets.getBottom();

		// Usable width takes off 2 px of left border, 2 px of right border and a 5 px right
		// margin, the same 2.0 + 2.0 + 5.0 that computePrefWidth adds back. Example: w = 300 with
		// zero insets gives 291.
		containerWidth = w - left - right;
		insideWidth = w - left - right - 2.0 - 2.0 - 5.0;

		containerHeight = h - top - bottom;
		// Usable height takes off the 10 px grabber strip, a 2 px border and a 5 px bottom margin,
		// matching the 10.0 + 2.0 + 5.0 in computePrefHeight.
		insideHeight = h - top - bottom - 10.0 - 2.0 - 5.0;

		DesignFormDeviceInfo deviceInfo = ((DesignView) component.getSite()).getDeviceInfo();
		// The horizontal gap is converted to device pixels whenever a height limit is set, because
		// both gaps key off getLimitHeight, not getLimitWidth. Either gap is then forced to at
		// least 5 px.
		double hg = deviceInfo.getLimitHeight() == -1 ? hgap : deviceInfo.getPx(hgap);
		hg = Math.max(hg, 5.0);

		double vg = deviceInfo.getLimitHeight() == -1 ? vgap : deviceInfo.getPx(vgap);
		vg = Math.max(vg, 5.0);

		// 扣除间距前的内部尺寸，用于格子线
		double fullWidth = insideWidth;
		// Example: with insideWidth 291, three columns and hg 5, insideWidth becomes 281 for the
		// cells, while fullWidth stays 291 for the grid lines.
		if (hg > 0 && !columnDefs.isEmpty()) {
			insideWidth -= hg * (columnDefs.size() - 1); // 如果有列定义，减去列间距
		}

		double fullHeight = insideHeight;
		if (vg > 0 && !rowDefs.isEmpty()) {
			insideHeight -= vg * (rowDefs.size() - 1); // 如果有行定义，减去行间距
		}

		// Tracker, grabber, flag and menu are placed before the cells, which are offset below the
		// 10 px grabber and inside the 2 px border.
		tracker.locate(left, top, containerWidth, containerHeight);

		// The grabber spans the container width from left. The flag and the menu button are placed
		// from w, the full width, so they ignore the right inset: the menu covers w - 36 to w - 12
		// and the flag covers the last 10 px.
		grabber.resizeRelocate(left, top, containerWidth, 10.0);
		flag.resizeRelocate(w - 10.0, top, 10.0, 10.0);
		rightMenu.resizeRelocate(w - 30.0 - 6.0, top, 24.0, 10.0);

		// xOffset and yOffset are the pane position of cell (0, 0). Every later conversion between
		// grid and pane coordinates adds or subtracts them.
		xOffset = left + 2.0;
		yOffset = top + 10.0;

		// The gap arguments here (10.0 and 30.0) are passed to the calc methods, which never read
		// them; the real gaps vg and hg go only to calcMargin.
		gridMetrics.setRowSizes(calcRowDimension(rowDefs, insideHeight, 10.0,
				PrefHeight));
		gridMetrics.setColumnSizes(calcColumnDimension(columnDefs,
				insideWidth, 30.0, PrefWidth));

		// The spans are built from the size lists just stored, so they must be computed after the
		// sizes.
		gridMetrics.setRowSpans(calcMargin(rowDefs,
				gridMetrics.getRowSizes(), vg));
		gridMetrics.setColumnSpans(calcMargin(columnDefs,
				gridMetrics.getColumnSizes(), hg));
		// Overlap counts are built per top-left cell. Only the start cell (y, x) of each component
		// counts, so spans reaching into other cells do not.
		gridMetrics.finalize();

		// Each component adds one to the count of its start cell only.
		for (BaseLayoutComponent comp : components) {
			CellLocation location = (CellLocation) comp.getLocation();
			int x = location.getX();
			int y = location.getY();
			gridMetrics.inc(y, x);
		}

		// Overlap marks are thrown away and recreated on each pass, so no mark outlives the layout
		// that made it.
		overlapGroup.getChildren().clear();

		// Visibility pass: of the components that start in the same cell, the first one still
		// visible is kept and the rest are hidden. Components that were already hidden are
		// remembered as fallbacks.
		for (BaseLayoutComponent comp : components) {
			CellLocation location = (CellLocation) comp.getLocation();

			int x = location.getX();
			int y = location.getY();

			int xSpan = location.getXSpan();
			int ySpan = location.getYSpan();

			int count = gridMetrics.getCount(y, x);
			// A count of 1 makes the component visible again, so a component that was hidden
			// earlier reappears once it is alone in its cell.
			if (count == 1) {
				comp.setVisible(true); // 重叠数量为1时，所有的控件都可见
			} else if (comp.isVisible()) { // 重叠个数大于1
				if (gridMetrics.getVisibleComponent(y, x) != null) { // 已有可见的控件
					comp.setVisible(false); // 隐藏掉
				} else {
					gridMetrics.setVisibleComponent(y, x, comp); // 不然就设置为可见
				}
			} else {
				gridMetrics.setNotVisibleComponent(y, x, comp); // 记下不可见的格子
			}

			// Position comes from the start spans, and size adds the spanned sizes plus one gap
			// between each pair. Example: xSpan = 2 with widths 80 and 80 and hg = 5 gives 165.
			Double layoutLeft = gridMetrics.getColumnSpan(x).getFirst() + xOffset;
			Double layoutTop = gridMetrics.getRowSpan(y).getFirst() + yOffset;
			Double layoutWidth = calcSpanDimension(gridMetrics.getColumnSizes(), x, xSpan, hg);
			Double layoutHeight = calcSpanDimension(gridMetrics.getRowSizes(), y, ySpan, vg);

			// The component's recorded bounds and its JavaFX node get the same rectangle.
			comp.setBounds(layoutLeft, layoutTop, layoutWidth, layoutHeight);
			comp.toNode().resizeRelocate(layoutLeft, layoutTop, layoutWidth, layoutHeight);
		}

		// These counts hold only real rows and columns; calcMargin's extra trailing span is not in
		// the size lists.
		int rowCount = gridMetrics.getRowSizes().size();
		int columnCount = gridMetrics.getColumnSizes().size();

		// 重叠标记
		for (int i = 0; i < rowCount; i++) {
			// When no component in an overlapped cell is visible, the remembered hidden one is
			// shown. Each overlapped cell then gets one mark, placed 5 px in from the cell's
			// top-left corner.
			for (int j = 0; j < columnCount; j++) {
				if (gridMetrics.getCount(i, j) > 1) { // 如果重叠
					BaseLayoutComponent comp = gridMetrics.getVisibleComponent(i, j);
					if (comp == null) {
						// 不可见的决定它可见，并且以一个标记来表示重叠
						comp = gridMetrics.getNotVisibleComponent(i, j);
						comp.setVisible(true);
					}
					// 重叠标记
					CellID data = new CellID(i, j);
					impl_OverlapMark mark = new impl_OverlapMark(this, data);
					mark.setManaged(false);
					overlapGroup.getChildren().add(mark);
					overlapGroup.show();

					Double layoutLeft = gridMetrics.getColumnSpan(j).getFirst()
							+ xOffset;
					Double layoutTop = gridMetrics.getRowSpan(i).getFirst()
							+ yOffset;

					mark.relocate(layoutLeft + 5, layoutTop + 5);
				}
			}
		}

		// Grid lines are rebuilt on every layout pass, and they fill rowGridLines and
		// columnGridLines, which the resize hit tests read.
		GridLinesUtil.install(component, gridLines, gridMetrics, xOffset,
				yOffset, fullWidth, fullHeight, rowGridLines,
				columnGridLines);

		// 更新焦点区域
		if (focusRowIndex != -1 && focusColumnIndex != -1
				&& gridMetrics.isRowValid(focusRowIndex)
				&& gridMetrics.isColumnValid(focusColumnIndex)) {
			// 合法
			double focusAreaLeft = gridMetrics.getColumnSpan(focusColumnIndex).getFirst() + xOffset;
			double focusAreaTop = gridMetrics.getRowSpan(focusRowIndex).getFirst() + yOffset;
			double focusAreaWidth = gridMetrics.calcColumnSize(focusColumnIndex, focusColumnIndex);
			double focusAreaHeight = gridMetrics.calcRowSize(focusRowIndex, focusRowIndex);
			// When the stored focus cell no longer exists, this branch is skipped and the focus
			// rectangle is left as it was.
			focusTracker.lightOnRect(focusAreaLeft, focusAreaTop, focusAreaWidth, focusAreaHeight);
		}
	}

	// ===========================================边框及组件边框
	// 控件
	private BaseLayoutComponent component = null; // 组件自身

	/**
	 * The owning design component. Its getSite supplies the device info, the listener, the
	 * selection model and the new-mode flag used throughout this pane.
	 */
	public BaseLayoutComponent getComponent() {
		return component;
	}

	private impl_MoveGrabber grabber = null; // 抓手
	private StackPane flag = null; // 右侧标识
	private impl_RightMenuButton rightMenu = null; // 右方菜单
	private impl_TrackerGroup focusTrackerGroup = new impl_TrackerGroup();
	private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();
	/**
	 * tracker, highlightTracker and overlapGroup are all installed into the same trackerGroup by
	 * the constructor; the focus tracker has a group of its own.
	 */
	private ControlRectTracker tracker = null; // 跟踪器
	private impl_HighlightTracker highlightTracker = null; // 高亮跟踪器 - 用来试验拖放
	private impl_FocusAreaTracker focusTracker = null; // 焦点区域
	// 重叠组
	private impl_OverlapGroup overlapGroup = null;

	// ============================拖放需要的监听类
	private IDesignState normalState = null; // 普通状态
	private IDesignState newComponentState = null; // 添加组件状态
	private IDesignState resizeRowState = null; // 行调整状态
	private IDesignState resizeColumnState = null; // 列调整状态

	// 状态切换
	IDesignState currentState = null; // 当前状态

	/**
	 * Returns the state it was given. The state objects built in the constructor each receive this
	 * pane.
	 */
	public IDesignState setCurrentState(IDesignState state) {
		currentState = state;
		return state;
	}

	public IDesignState getCurrentState() {
		return currentState;
	}

	public IDesignState getNormalState() {
		return normalState;
	}

	public IDesignState getNewComponentState() {
		return newComponentState;
	}

	public IDesignState getResizeRowState() {
		return resizeRowState;
	}

	public IDesignState getResizeColumnState() {
		return resizeColumnState;
	}

	// ============================成员
	public impl_GridLayout(BaseLayoutComponent component) {
		// Children are added in this order: grid lines, grabber, flag, menu button, tracker group,
		// then focus group. Components added later come after all of them. Both style classes stay
		// on the pane.
		this.getStyleClass().add("control-area-border");
		this.component = component;

		columnMinDefs = new ArrayList<DefSize>();
		rowDefs = new ArrayList<DefSize>();
		columnDefs = new ArrayList<DefSize>();
		components = new ArrayList<BaseLayoutComponent>();
		gridLines = new Group();
		gridLines.setManaged(true);
		getChildren().add(gridLines);

		// 抓手
		this.getStyleClass().add("widget-default-border");
		grabber = new impl_MoveGrabber(component);
		getChildren().add(grabber);

		// 右侧标记
		flag = new StackPane();
		flag.getStyleClass().add("move-grabber-rightflag-false");
		getChildren().add(flag);

		// 右方菜单
		rightMenu = new impl_RightMenuButton(component);
		getChildren().add(rightMenu);

		// 对布局框
		trackerGroup = new impl_TrackerGroup();
		getChildren().add(trackerGroup);
		trackerGroup.setManaged(true);
		tracker = new ControlRectTracker(this); // 跟踪面板
		tracker.install(trackerGroup);

		// 焦点区域
		getChildren().add(focusTrackerGroup);
		focusTracker = new impl_FocusAreaTracker();
		focusTracker.install(focusTrackerGroup);

		highlightTracker = new impl_HighlightTracker(); // 安装高亮跟踪器
		highlightTracker.install(trackerGroup);

		overlapGroup = new impl_OverlapGroup();
		overlapGroup.install(trackerGroup);

		// 监听
		normalState = new NormalState(this);
		newComponentState = new NewComponentState(this);
		resizeRowState = new ResizeRowState(this);
		resizeColumnState = new ResizeColumnState(this);

		// The pane starts in normal state, and resetMouseState returns it there.
		currentState = normalState;

		// Each mouse and key handler is built with this pane.
		setOnMousePressed(new GridLayoutPressHandler(this));

		setOnMouseReleased(new GridLayoutReleaseHandler(this));

		setOnMouseDragged(new GridLayoutDragHandler(this));

		setOnMouseMoved(new GridLayoutCursorHandler(this));

		setOnKeyPressed(new GridLayoutEscapeHandler(this));

	}

	// =======================样式
	// ====================光标
	private Cursor currentCursor = Cursor.DEFAULT;

	/**
	 * The cursor depends only on whether the site is in new mode; the pointer position plays no
	 * part.
	 */
	final void handleCursor(MouseEvent e) {
		e.getX();
		e.getY();

		Cursor cursor;
		// Design Component
		if (component.getSite().isNewMode()) {
			cursor = Cursor.CROSSHAIR;
		} else {
			cursor = Cursor.DEFAULT;
		}

		// The cached cursor avoids calling setCursor again when nothing changed.
		if (currentCursor != cursor) {
			currentCursor = cursor;
			setCursor(cursor);
		}
	}

	// 左,上的坐标
	private double left, top;
	/**
	 * These fields are all set by layoutChildren and stay 0 until the first layout pass.
	 */
	private double xOffset, yOffset;
	private double insideWidth, insideHeight;
	private double containerWidth, containerHeight;

	/**
	 * Rebuilt on every layout pass. All hit tests and highlight positions read it, so they reflect
	 * the last layout.
	 */
	private GridMetrics gridMetrics = new GridMetrics(); // 度量

	// ==========================焦点格式值
	private int focusRowIndex = -1;
	/**
	 * -1 in either index means no focus cell. layoutChildren redraws the focus rectangle only when
	 * both indices are set and still valid.
	 */
	private int focusColumnIndex = -1;

	/**
	 * Redraws only when the cell changes. The indices must refer to cells of the last layout,
	 * since gridMetrics is read here without the validity check that layoutChildren makes.
	 */
	public void setFocusCell(int rowIndex, int columnIndex) {
		if (rowIndex != focusRowIndex || columnIndex != focusColumnIndex) {
			double left = gridMetrics.getColumnSpan(columnIndex).getFirst() + xOffset;
			double top = gridMetrics.getRowSpan(rowIndex).getFirst() + yOffset;
			double width = gridMetrics.calcColumnSize(columnIndex, columnIndex);
			double height = gridMetrics.calcRowSize(rowIndex, rowIndex);
			focusTracker.lightOnRect(left, top, width, height);
			focusRowIndex = rowIndex;
			focusColumnIndex = columnIndex;
		}
	}

	public CellID getFocusCell() {
		return new CellID(focusRowIndex, focusColumnIndex);
	}

	/**
	 * If no column is focused yet, -1 is passed on as the column index; setFocusColumnIndex
	 * behaves the same way for rows.
	 */
	public void setFocusRowIndex(int rowIndex) {
		setFocusCell(rowIndex, focusColumnIndex);
	}

	public void setFocusColumnIndex(int columnIndex) {
		setFocusCell(focusRowIndex, columnIndex);
	}

	// ===========================格子度量值
	private static final double BOTTOM_MARGIN = 5;
	private static final double RIGHT_MARGIN = 5;

	// ==========================拖放需要的格子值
	// 原来的与修改后的
	private int oldRowIndex = -1;
	/**
	 * The last cell the pointer was over. It is shared by the child resize drag and
	 * hitTestDragTarget, which redraw the highlight only when the cell changes, and
	 * childTrackerMouseReleased resets it to -1.
	 */
	private int oldColumnIndex = -1;

	/**
	 * oldCellSpan is the inclusive start span recorded on press. newCellSpan is the last span
	 * computed while dragging inside the grid.
	 */
	private CellSpan oldCellSpan = null;
	private CellSpan newCellSpan = null;

	/**
	 * Filled by GridLinesUtil.install on each layout; the resize hit tests below read them.
	 */
	private ArrayList<impl_GridLine> rowGridLines = new ArrayList<impl_GridLine>();
	private ArrayList<impl_GridLine> columnGridLines = new ArrayList<impl_GridLine>();

	public int hitTestRow(double x, double y) {
		// The y offset of 10 matches the grabber height. x is not offset here, so the caller must
		// already have taken off the 2 px border.
		return gridMetrics.getRowIndex(0, gridMetrics.getRowSpanCount() - 1, y
				- 10, true);
	}

	/**
	 * y is not read; the column comes from x alone, in grid coordinates.
	 */
	public int hitTestColumn(double x, double y) {
		return gridMetrics.getColumnIndex(0, gridMetrics.getColumnSpanCount()
				- 1, x, true);
	}

	/**
	 * Returns the index of the first row grid line under the point, or -1. Indexes follow the
	 * order GridLinesUtil filled the list.
	 */
	public int hitTestResizeRow(double x, double y) {
		int result = -1;

		int count = rowGridLines.size();
		for (int i = 0; i < count; i++) {
			impl_GridLine line = rowGridLines.get(i);
			if (line.contains(x, y)) {
				result = i;
				break;
			}
		}

		return result;
	}

	/**
	 * Returns the index of the first column grid line under the point, or -1.
	 */
	public int hitTestResizeColumn(double x, double y) {
		int result = -1;

		int count = columnGridLines.size();
		for (int i = 0; i < count; i++) {
			impl_GridLine line = columnGridLines.get(i);
			if (line.contains(x, y)) {
				result = i;
				break;
			}
		}

		return result;
	}

	// 收取控件的调整大小发送过来的消息
	public void childTrackerMousePressed(BaseLayoutComponent comp, double x,
			double y, int handle) {
		// Stores inclusive bounds. Example: x 2 with xSpan 3 gives left 2 and right 4. The pointer
		// position and the handle are not used here.
		CellLocation location = (CellLocation) comp.getLocation();
		oldCellSpan = new CellSpan(location.getX(), location.getY(),
				location.getX() + location.getXSpan() - 1, location.getY()
						+ location.getYSpan() - 1);
	}

	/**
	 * Both span fields are cleared whatever the outcome. The listener is told about the new range
	 * only when a drag produced one and it differs from the start range.
	 */
	public void childTrackerMouseReleased(BaseLayoutComponent comp, double x,
			double y, int handle) {
		// Resetting the last cell makes the next drag or drag-drop test redraw its highlight.
		oldRowIndex = -1;
		oldColumnIndex = -1;

		int oldLeft = oldCellSpan.getLeft();
		int oldTop = oldCellSpan.getTop();
		int oldRight = oldCellSpan.getRight();
		int oldBottom = oldCellSpan.getBottom();

		oldCellSpan = null;

		highlightTracker.lightOffRect();

		// newCellSpan is null when the drag never reached a cell inside the grid.
		boolean okToMove = newCellSpan != null;

		int newLeft = 0;
		int newTop = 0;
		int newRight = 0;
		int newBottom = 0;

		if (okToMove) {
			newLeft = newCellSpan.getLeft();
			newTop = newCellSpan.getTop();
			newRight = newCellSpan.getRight();
			newBottom = newCellSpan.getBottom();
		}

		// 消息
		newCellSpan = null;

		// 处理事件
		IDesignLayoutListener listener = getComponent().getSite().getListener();

		if (okToMove
				&& (oldLeft != newLeft || oldTop != newTop
						|| oldRight != newRight || oldBottom != newBottom)) {

			// The listener gets inclusive cell bounds; the component's location itself is not
			// changed here.
			listener.fireGridLayoutResizeComponent(comp, newLeft, newTop,
					newRight, newBottom);
		}

	}

	// 按拖动的控制点调整格子范围，handle 0-7 依次为左上、上、右上、左、右、左下、下、右下
	private CellSpan adjustTrackerSpan(CellSpan oldCellSpan, int handle,
			int rowIndex, int columnIndex) {
		// Works on a copy so that the press span stays intact. Each edge moves only when it would
		// not pass the opposite edge, and the two may meet, leaving one cell. Example: handle 0 on
		// span 2..4 with the pointer in column 5 keeps left at 2. Any handle outside 0 to 7
		// returns an unchanged copy.
		CellSpan result = new CellSpan(oldCellSpan.getLeft(),
				oldCellSpan.getTop(), oldCellSpan.getRight(),
				oldCellSpan.getBottom());

		switch (handle) {
		case 0: {
			if (columnIndex <= oldCellSpan.getRight()) {
				result.setLeft(columnIndex);
			}

			if (rowIndex <= oldCellSpan.getBottom()) {
				result.setTop(rowIndex);
			}
			break;
		}
		case 1: {
			if (rowIndex <= oldCellSpan.getBottom()) {
				result.setTop(rowIndex);
			}

			// 如果超过了序号顶多只能是记录起位置点的序号
			break;
		}
		case 2: {
			if (columnIndex >= oldCellSpan.getLeft()) {
				result.setRight(columnIndex);
			}
			if (rowIndex <= oldCellSpan.getBottom()) {
				result.setTop(rowIndex);
			}
			break;
		}
		case 3: {
			if (columnIndex <= oldCellSpan.getRight()) {
				result.setLeft(columnIndex);
			}
			break;
		}
		case 4: {
			if (columnIndex >= oldCellSpan.getLeft()) {
				result.setRight(columnIndex);
			}
			break;
		}
		case 5: {
			if (columnIndex <= oldCellSpan.getRight()) {
				result.setLeft(columnIndex);
			}
			if (rowIndex >= oldCellSpan.getTop()) {
				result.setBottom(rowIndex);
			}
			break;
		}
		case 6: {
			if (rowIndex >= oldCellSpan.getTop()) {
				result.setBottom(rowIndex);
			}
			break;
		}
		case 7: {
			if (columnIndex >= oldCellSpan.getLeft()) {
				result.setRight(columnIndex);
			}
			if (rowIndex >= oldCellSpan.getTop()) {
				result.setBottom(rowIndex);
			}
			break;
		}
		}

		return result;
	}

	/**
	 * Turns the pointer position into a grid cell and, on each change of cell, recomputes
	 * newCellSpan and moves the highlight over it.
	 */
	public void childTrackerMouseDragged(BaseLayoutComponent comp, double x,
			double y, int handle) {
		// 只读
		BaseLayoutComponent widget = getComponent();
		if (!widget.isModified()) {
			return;
		}
		// Beyond being modified, the owning widget must also be an inner layout or a modify source
		// before the drag is handled.
		if (!widget.isInnerLayout() && !widget.isModifySource()) {
			return;
		}

		// The point is mapped from the child's local space into this pane, then into grid space by
		// taking off the offsets. yOffset already covers the 10 px grabber.
		double X = comp.localToParentX(x);
		double Y = comp.localToParentY(y);

		double dX = X - xOffset;
		double dY = Y - yOffset;

		int rowIndex = gridMetrics.getRowIndex(0,
				gridMetrics.getRowSpanCount() - 1, dY, true);
		int columnIndex = gridMetrics.getColumnIndex(0,
				gridMetrics.getColumnSpanCount() - 1, dX, true);

		// The highlight is only recomputed when the pointer enters a different cell. Outside the
		// grid it is cleared, and newCellSpan keeps its last valid value.
		if (rowIndex != oldRowIndex || columnIndex != oldColumnIndex) {
			// 消息
			if (rowIndex != -1 && columnIndex != -1) {
				// The span is always derived from the press span, not from the previous drag span,
				// so dragging back shrinks it again.
				newCellSpan = adjustTrackerSpan(oldCellSpan, handle, rowIndex,
						columnIndex);
				double curLeft = gridMetrics.getColumnSpan(
						newCellSpan.getLeft()).getFirst()
						+ xOffset;
				double curTop = gridMetrics.getRowSpan(newCellSpan.getTop())
						.getFirst()
						+ yOffset;
				double curWidth = gridMetrics.calcColumnSize(
						newCellSpan.getLeft(), newCellSpan.getRight());
				double curHeight = gridMetrics.calcRowSize(newCellSpan.getTop(),
						newCellSpan.getBottom());

				highlightTracker.lightOnRect(curLeft, curTop, curWidth,
						curHeight);
			} else {
				highlightTracker.lightOffRect();
			}
			oldRowIndex = rowIndex;
			oldColumnIndex = columnIndex;
		}

	}

	// 确定边界值
	@Override
	public void relocate(double x, double y) {
		super.relocate(x, y);
	}

	// 确定尺寸值
	@Override
	public void resize(double w, double h) {
		super.resize(w, h);
	}

	// 选中标记
	public void markSelect(boolean show, boolean currentOnly) {
		// Focus is requested only when showing; hiding leaves focus where it is.
		if (show) {
			requestFocus();
		}

		grabber.markSelect(show);

		if (show) {
			tracker.show();
		} else {
			tracker.hide();
		}
	}

	// 拖放测试
	public DragDropTarget hitTestDragTarget(double X, double Y, boolean over) {
		// Nested components get the first chance, in list order, with the point converted into
		// their local space; the first non-null target wins. Otherwise the target is the single
		// grid cell under the point, and a point outside every cell gives null.
		DragDropTarget result = null;

		for (BaseLayoutComponent comp : components) {
			if (!comp.ptInBounds(X, Y)) {
				continue;
			}

			double x = comp.parentToLocalX(X);
			double y = comp.parentToLocalY(Y);

			if ((result = comp.hitTestDragTarget(x, y, over)) == null) {
				continue;
			}

			break;
		}
		if (result == null) {
			double dX = X - xOffset;
			double dY = Y - yOffset;

			int curRowIndex = gridMetrics.getRowIndex(0,
					gridMetrics.getRowSpanCount() - 1, dY, true);
			int curColumnIndex = gridMetrics.getColumnIndex(0,
					gridMetrics.getColumnSpanCount() - 1, dX, true);

			// Shares the last-cell fields with the child drag, so the highlight is redrawn only
			// when the pointer moves to another cell.
			if (curRowIndex != oldRowIndex || curColumnIndex != oldColumnIndex) {
				if (curRowIndex != -1 && curColumnIndex != -1) {
					Span rowSpan = gridMetrics.getRowSpan(curRowIndex);
					Span columnSpan = gridMetrics.getColumnSpan(curColumnIndex);
					highlightTracker.lightOnRect(
							columnSpan.getFirst() + xOffset,
							rowSpan.getFirst() + yOffset, columnSpan.getSize(),
							rowSpan.getSize());
				} else {
					highlightTracker.lightOffRect();
				}

				oldRowIndex = curRowIndex;
				oldColumnIndex = curColumnIndex;
			}

			if (curRowIndex != -1 && curColumnIndex != -1) {
				result = new DragDropTarget(component, new CellID(curRowIndex,
						curColumnIndex));
			}
		}
		return result;
	}

	// 隐藏拖放时的对象
	public void clearDragTargetMark() {
		highlightTracker.lightOffRect();
	}

	// =========================================界面显示高亮区域
	// 显示高亮区域
	public void showHighlightArea(int columnIndex, int rowIndex, int endColumnIndex, int endRowIndex) {
		// Index arguments come in column-then-row order, unlike most methods here.
		double left = gridMetrics.getColumnSpan(columnIndex).getFirst() + xOffset;
		double top = gridMetrics.getRowSpan(rowIndex).getFirst() + yOffset;
		double width = gridMetrics.calcColumnSize(columnIndex, endColumnIndex);
		double height = gridMetrics.calcRowSize(rowIndex, endRowIndex);
		highlightTracker.lightOnRect(left, top, width, height);
	}

	// 隐藏高亮区域
	public void hideHighlightArea() {
		highlightTracker.lightOffRect();
	}

	/**
	 * Goes back to normal state and clears every highlight, line and rectangle, as well as the
	 * listener's state.
	 */
	public void resetMouseState() {
		currentState = normalState;
		highlightTracker.lightOffLine();
		highlightTracker.lightOffRect();
		component.getSite().getListener().resetState();
	}

	// 显示水平基准线
	public void showHighlightHorzBaseLine(double Y) {
		// Draws across the full container width at the given pane Y, starting from the left inset.
		double x1 = left;
		double y1 = Y;

		double x2 = left + containerWidth;
		double y2 = y1;

		highlightTracker.lightOnBaseLine(x1, y1, x2, y2);
	}

	/**
	 * text, length and gap are passed straight to the tracker; true marks a horizontal line, and
	 * the vertical variant passes false.
	 */
	public void showHighlightHorzLine(String text, double Y, double length,
			double gap) {
		double x1 = left;
		double y1 = Y;

		double x2 = left + containerWidth;
		double y2 = y1;

		highlightTracker.lightOnMoveLine(text, x1, y1, x2, y2, length, gap,
				true);
	}

	// 显示垂直基准线
	public void showHighlightVertBaseLine(double X) {
		// The vertical base line runs from the top inset down the full container height at the
		// given pane X.
		double x1 = X;
		double y1 = top;

		double x2 = x1;
		double y2 = top + containerHeight;

		highlightTracker.lightOnBaseLine(x1, y1, x2, y2);
	}

	public void showHighlightVertLine(String text, double X, double length,
			double gap) {
		double x1 = X;
		double y1 = top;

		double x2 = x1;
		double y2 = top + containerHeight;

		highlightTracker.lightOnMoveLine(text, x1, y1, x2, y2, length, gap,
				false);
	}

	// 隐藏高亮线
	public void hideHighlightLine() {
		highlightTracker.lightOffLine();
	}

	// 跟踪器的回调
	@Override
	public void trackerMousePressed(final MouseEvent e, final Rectangle hit,
			final int index) {
		// The pointer is converted out of the hit rectangle and forwarded to the parent layout's
		// childTracker method. A grid nested in another grid is therefore resized by its parent,
		// and a component with no parent ignores the event.
		double x = tracker.pointToParentX(hit, e.getX());
		double y = tracker.pointToParentY(hit, e.getY());
		BaseLayoutComponent layout = component.getParent();
		if (layout != null) {
			layout.childTrackerMousePressed(component, x, y, index);
		}
	}

	@Override
	public void trackerMouseReleased(final MouseEvent e, final Rectangle hit,
			final int index) {
		double x = tracker.pointToParentX(hit, e.getX());
		double y = tracker.pointToParentY(hit, e.getY());

		BaseLayoutComponent layout = component.getParent();
		if (layout != null) {
			layout.childTrackerMouseReleased(component, x, y, index);
		}
	}

	@Override
	public void trackerMouseDragged(MouseEvent e, Rectangle hit, int index) {
		double x = tracker.pointToParentX(hit, e.getX());
		double y = tracker.pointToParentY(hit, e.getY());

		BaseLayoutComponent layout = component.getParent();
		if (layout != null) {
			layout.childTrackerMouseDragged(component, x, y, index);
		}
	}

	// 插入或追加空行
	public void insertEmptyRow(int rowIndex, DefSize def) {
		// Example: a component at y 2 with ySpan 3 covers rows 2 to 4. Inserting at 3 makes ySpan
		// 4, inserting at 2 or above moves y to 3, and inserting at 5 leaves it alone.
		rowDefs.add(rowIndex, def);
		for (BaseLayoutComponent comp : components) {
			CellLocation location = (CellLocation) comp.getLocation();
			int y = location.getY();
			int ySpan = location.getYSpan();

			// A row inserted strictly inside a component's span makes that span one longer. A row
			// inserted at or above the component's top pushes the whole component down.
			if (rowIndex > y && rowIndex < (y + ySpan)) {
				location.setYSpan(ySpan + 1); // 扩展Y的跨度
			} else if (y >= rowIndex) { // 如果都不是，而坐标大于新行的话，那就把所有的大于这个值的往下移一格
				location.setY(y + 1);
			}
		}
		requestLayout();
	}

	// 插入空列
	public void insertEmptyColumn(int columnIndex, DefSize def) {
		columnDefs.add(columnIndex, def);
		// A null placeholder keeps columnMinDefs index-aligned with columnDefs.
		columnMinDefs.add(columnIndex, null);
		// The same rule as insertEmptyRow applies to columns: inside a span the span grows, and at
		// or left of x the component moves right.
		for (BaseLayoutComponent comp : components) {
			CellLocation location = (CellLocation) comp.getLocation();
			int x = location.getX();
			int xSpan = location.getXSpan();

			if (columnIndex > x && columnIndex < (x + xSpan)) {
				location.setXSpan(xSpan + 1); // 扩展X的跨度
			} else if (x >= columnIndex) {
				location.setX(x + 1);
			}
		}
		requestLayout();
	}

	// 获得指定行的高度
	public double getRowLayoutHeight(int rowIndex) {
		// Returns the size from the last layout pass, not the size in the definition.
		return gridMetrics.getRowSize(rowIndex);
	}

	// 获得指定行的上坐标
	public double getRowLayoutTop(int rowIndex, boolean real) {
		double result = gridMetrics.getRowSpan(rowIndex).getFirst();
		if (real) {
			// Real coordinates add the offset, less the 2 px border, to the grid-relative start.
			result += yOffset - 2.0;
		}
		return result;
	}

	// 获得列宽
	public double getColumnLayoutWidth(int columnIndex) {
		return gridMetrics.getColumnSize(columnIndex);
	}

	// 获得列左坐标
	public double getColumnLayoutLeft(int columnIndex, boolean real) {
		// Real coordinates add xOffset less the 2 px border to the grid-relative start, as
		// getRowLayoutTop does for rows.
		double result = gridMetrics.getColumnSpan(columnIndex).getFirst();
		if (real) {
			result += xOffset - 2.0;
		}
		return result;
	}

	/**
	 * Replaces the definition and requests a layout, unlike addRow.
	 */
	public void setRowDef(int index, DefSize value) {
		rowDefs.set(index, value);
		requestLayout(); // 请求布局
	}

	public void setColumnDef(int index, DefSize value) {
		columnDefs.set(index, value);
		requestLayout(); // 请求布局
	}

	/**
	 * Component locations are left as they are.
	 */
	public void clearRows() {
		rowDefs.clear();
	}

	public void clearColumns() {
		columnDefs.clear();
	}

	public ArrayList<DefSize> getRowDefs() {
		return rowDefs;
	}

	public ArrayList<DefSize> getColumnDefs() {
		return columnDefs;
	}

	// 更新位置
	public void updateLocation(BaseLayoutComponent component,
			CellLocation location) {
		// The parameter shadows the component field, so the location is set on the argument. No
		// layout is requested.
		component.setLocation(location);
		focusTracker.lightOffRect();
	}

	// ================================
	public int getRowDefSize() {
		return rowDefs.size();
	}

	public int getColumnDefSize() {
		return columnDefs.size();
	}

	// ======================重叠类
	private ContextMenu markMenu = null;

	@Override
	public void fireMarkClicked(Node anchor, double x, double y, Object data) {
		CellID ci = (CellID) data;
		// Any open menu is hidden first, so only one overlap menu shows at a time.
		if (markMenu != null) {
			markMenu.hide();
		}
		markMenu = new ContextMenu();
		int rowIndex = ci.getRowIndex();
		int columnIndex = ci.getColumnIndex();

		// Only hidden components whose start cell matches the mark are listed. Each menu item
		// carries its component as user data for the action handler.
		for (BaseLayoutComponent comp : components) {
			CellLocation location = (CellLocation) comp.getLocation();
			int X = location.getX();
			int Y = location.getY();
			if (X == columnIndex && Y == rowIndex) {
				if (!comp.isVisible()) {
					String text = comp.getKey() + "," + comp.getCaption();
					MenuItem item = new MenuItem(text);
					item.setUserData(comp);
					item.setOnAction(new GridLayoutOverlapHandler(this));
					markMenu.getItems().add(item);
				}
			}
		}
		markMenu.show(anchor, Side.BOTTOM, x, y);
	}

	/**
	 * Shows the chosen component, selects it if needed, and hides every other component that
	 * starts in the same cell.
	 */
	final void overlapMarkSelected(BaseLayoutComponent comp) {
		CellLocation location = (CellLocation) comp.getLocation();
		int columnIndex = location.getX();
		int rowIndex = location.getY();

		if (!comp.isSelected()) {
			getComponent().getSite().getSelectionModel().add(comp, true);
		}
		comp.setVisible(true);

		for (BaseLayoutComponent object : components) {
			BaseLayoutComponent otherComp = object;
			if (otherComp == comp) {
				continue;
			}

			CellLocation otherLocation = (CellLocation) otherComp.getLocation();
			int otherColumnIndex = otherLocation.getX();
			int otherRowIndex = otherLocation.getY();

			if (otherColumnIndex == columnIndex && otherRowIndex == rowIndex) {
				otherComp.setVisible(false);
			}
		}
		// Dropping the reference lets the next mark click build a fresh menu without hiding this
		// one.
		markMenu = null;
	}

	// ==========================================
	// 最小列宽
	public DefSize getMinColumnWidth(int index) {
		// The min-width accessors change only columnMinDefs and do not request a layout.
		return columnMinDefs.get(index);
	}

	public void setMinColumnWidth(int columnIndex, DefSize minColumnWidth) {
		columnMinDefs.set(columnIndex, minColumnWidth);
	}

	public void addMinColumnWidth(int columnIndex, DefSize minColumnWidth) {
		columnMinDefs.add(columnIndex, minColumnWidth);
	}

	public void addMinColumnWidth(DefSize minColumnWidth) {
		columnMinDefs.add(minColumnWidth);
	}

	public ArrayList<DefSize> getColumnMinDefs() {
		return columnMinDefs;
	}

	// 设置根层Layout的可见标志
	public void setHeadRightState(boolean visible) {
		if (visible) {
			// setAll replaces every style class on the flag, so only one of the two classes is
			// ever present.
			flag.getStyleClass().setAll("move-grabber-rightflag-true");
		} else {
			flag.getStyleClass().setAll("move-grabber-rightflag-false");
		}
	}

	// 设置根层控件的标志可见性
	public void setHeadRightVisible(boolean visible) {
		// The flag and menu are shown when the argument is false.
		flag.setVisible(!visible);
		rightMenu.setVisible(!visible);
	}

}
