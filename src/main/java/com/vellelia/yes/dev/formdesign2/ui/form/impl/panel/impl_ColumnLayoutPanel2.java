/*
 * Lays out design components as rows on a 12-column grid inside a JavaFX pane, and handles
 * dropping onto cells and resizing a child's column span. rowDefs and rows are parallel lists, so
 * index i in each is the same row. layoutChildren rebuilds gridMetrics through calcMetrics and
 * places each child from its ColumnPos. Drag highlighting, cell hit tests and span resizing all
 * read that gridMetrics, so they match the last layout pass. A resize needs the pressed, dragged
 * and released calls in that order, because pressed stores the oldColumnPos that the other two
 * read.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel;

import com.vellelia.yes.dev.formdesign2.ui.form.base.ArrayUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ColumnPos;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.GridMetrics;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.PrefCalc;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Span;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_FocusAreaTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_GridLine;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_MoveGrabber;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.columnlayoutpanel.NewComponentState;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.columnlayoutpanel.NormalState;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.GridLinesUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;

public class impl_ColumnLayoutPanel2 extends Pane implements IRectTrackerListener {
	private impl_MoveGrabber grabber = null;
	/**
	 * Row size definitions, one per entry in rows; every insert and remove changes both lists at
	 * the same index.
	 */
	private ArrayList<DefSize> rowDefs = null;
	/**
	 * Components of each row; each component's ColumnPos row index is expected to match the list
	 * holding it.
	 */
	private ArrayList<ArrayList<BaseDesignComponent2>> rows = null;
	private BaseDesignComponent2 component = null;
	private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();
	private ControlRectTracker tracker = null;
	private GridMetrics gridMetrics = new GridMetrics(); //栅格信息
	private Group gridLines = null; // 网格线
	private impl_HighlightTracker highlightTracker = null; // 背景高亮
	private impl_FocusAreaTracker focusTracker = null; // 具有焦点做背景高亮
	// states
	IDesignState2 currentState = null;
	private IDesignState2 normalState = null;
	private IDesignState2 newComponentState = null;

	/**
	 * Height of the extra drop row that calcMetrics always appends below the real rows.
	 */
	private double EmptyHeight = 30;

	private Cursor currentCursor = Cursor.DEFAULT;

	private static final int hgap = 5;
	private static final int vgap = 5;
	/**
	 * Minimum height of any real row, applied in both computePrefHeight and calcMetrics.
	 */
	private static final int min = 25;
	private final static double MIN_WIDTH = 50;

	/**
	 * Grid origin inside the pane (left inset + 2, top inset + 10), set in layoutChildren; it
	 * stays 0 until the first layout.
	 */
	private double xOffset = 0;
	private double yOffset = 0;
	/*
	 * 存储栅格线的列表
	 */
	private ArrayList<impl_GridLine> rowGridLines = new ArrayList<impl_GridLine>();
	private ArrayList<impl_GridLine> columnGridLines = new ArrayList<impl_GridLine>();

	// 当前栅格行索引
	private int oldRowIndex = -1;
	private int oldColumnIndex = -1;
	/**
	 * Span of the child being resized, captured on press; newColumnPos holds the span last
	 * proposed by a drag.
	 */
	private ColumnPos oldColumnPos = null;
	private ColumnPos newColumnPos = null;
	// 当前焦点行索引
	private int focusRowIndex = -1;
	private int focusColumnIndex = -1;

	public impl_ColumnLayoutPanel2(BaseDesignComponent2 component) {
		getStyleClass().add("control-area-border");
		gridLines = new Group();
		gridLines.setManaged(true);
		// Grid lines are added first, so the grabber and the tracker layers added after them are
		// drawn on top.
		getChildren().add(gridLines);
		this.component = component;
		rowDefs = new ArrayList<DefSize>();
		rows = new ArrayList<ArrayList<BaseDesignComponent2>>();
		grabber = new impl_MoveGrabber(component);
		getChildren().add(grabber);
		getChildren().add(this.trackerGroup);
		this.tracker = new ControlRectTracker(this);
		// All three overlay trackers share trackerGroup, so they move together in the child order.
		this.tracker.install(this.trackerGroup);
		// 安装具有焦点高亮
		this.focusTracker = new impl_FocusAreaTracker();
		this.focusTracker.install(this.trackerGroup);
		this.highlightTracker = new impl_HighlightTracker();
		this.highlightTracker.install(trackerGroup);
		this.normalState = new NormalState(this);
		this.newComponentState = new NewComponentState(this);
		// Mouse handling starts in the normal state; resetMouseState returns to it.
		this.currentState = this.normalState;
		// 鼠标事件
		setOnMousePressed(new ColumnLayoutPressHandler(this));
		setOnMouseReleased(new ColumnLayoutReleaseHandler(this));
		setOnMouseDragged(new ColumnLayoutDragHandler(this));
		setOnMouseMoved(new ColumnLayoutCursorHandler(this));
		setOnKeyPressed(new ColumnLayoutEscapeHandler(this));
	}

	/*
	 * 递归遍历每一个组件
	 */
	public void traverse(IDesignComponentAction action) {

		// The panel's own component is visited before any child, and each child then recurses into
		// its own subtree; null slots are skipped.
		action.doAction(component);
		for (ArrayList<BaseDesignComponent2> components : rows) {
			for (int index = 0, length = components.size(); index < length; index++) {
				BaseDesignComponent2 child = components.get(index);
				if (child != null)
					child.traverse(action);
			}
		}

	}

	// handlers
	final void handleCursor(MouseEvent e) {
		double xm = e.getX();
		double ym = e.getY();
		Cursor cursor = null;
		// 判断组件是否处于新增状态
		if (this.component.getSite().isNewMode()) {
			cursor = Cursor.CROSSHAIR;
		} else {
			cursor = Cursor.DEFAULT;
		}
		if (currentCursor != cursor) {
			currentCursor = cursor;
			setCursor(cursor);
		}
	}

	/**
	 * 添加空行
	 */
	public void addRow(int index, DefSize rowSize) {
		// An index of -1 appends; any other index must be between 0 and the row count, as with
		// ArrayList.add. No layout is requested here, unlike insertEmptyRow.
		if (index == -1) {
			rowDefs.add(rowSize);
		} else {
			rowDefs.add(index, rowSize);
		}
		rows.add(index == -1 ? rows.size() : index, new ArrayList<BaseDesignComponent2>());
	}

	/**
	 * 添加不为空的行
	 */
	public void insertNotEmptyRow(int index, DefSize rowSize, ArrayList<BaseDesignComponent2> components) {
		if (index == -1) {
			rowDefs.add(rowSize);
			rows.add(components);
		} else {
			rowDefs.add(index, rowSize);
			rows.add(index, components);
		}

		// The caller's list becomes the row itself, and its nodes are added to the pane, but no
		// layout is requested.
		for (int i = 0; i < components.size(); i++) {
			this.getChildren().add(components.get(i).toNode());
		}
	}

	/**
	 * 添加空的行
	 */
	public void insertEmptyRow(int index, DefSize rowSize) {
		if (index == -1) {
			rowDefs.add(rowSize);
			rows.add(new ArrayList<BaseDesignComponent2>());
		} else {
			rowDefs.add(index, rowSize);
			rows.add(index, new ArrayList<BaseDesignComponent2>());
		}
		this.requestLayout();
	}

	/**
	 * 删除行
	 */
	public void removeRow(int index) {
		// An index of -1 removes the last row; the row's nodes are taken off the pane before its
		// list is dropped.
		if (index == -1) {
			index = rowDefs.size() - 1;
		}
		rowDefs.remove(index);
		ArrayList<BaseDesignComponent2> components = rows.get(index);
		for (BaseDesignComponent2 component : components) {
			this.getChildren().remove(component.toNode());
		}
		rows.remove(index);
		this.requestLayout();
	}

	public DefSize getRowDef(int index) {
		return rowDefs.get(index);
	}

	public ArrayList<BaseDesignComponent2> getRowComponent(int index) {
		return rows.get(index);
	}

	public int getRowCount() {
		return rows.size();
	}

	/**
	 * 在某一行添加组件，必要时新建该行
	 */
	public boolean addComponent(BaseDesignComponent2 component, int row, int x, int xSpan) {
		// The span is inclusive, so x = 3 with xSpan = 4 gives columns 3 to 6.
		component.setLocation(new ColumnPos(row, x, x + xSpan - 1));
		boolean newline = false;
		// Creates a row with DefSize(0, 30) when row is past the end; the row must equal the
		// current count, because ArrayList.add rejects a larger index.
		if (rows.size() <= row) {
			rows.add(row, new ArrayList<BaseDesignComponent2>());
			rowDefs.add(row, new DefSize(0, 30));
			newline = true;
		}
		rows.get(row).add(component);
		this.getChildren().add(component.toNode());
		// 界面层级操作，添加后标记一下组件，放置背景高亮层级在组件上面
		this.highlightTracker.invalidateInTop();
		return newline;
	}

	/**
	 * Inserts at a position within the row taken from the component's own location; -1 means the
	 * front of the row.
	 */
	public void addComponent(int index, BaseDesignComponent2 component) {
		int row = ((ColumnPos) component.getLocation()).getRowIndex();
		if (rows.size() <= row) {
			rows.add(row, new ArrayList<BaseDesignComponent2>());
			rowDefs.add(row, new DefSize(0, 30));
		}
		if (index == -1)
			index = 0;
		rows.get(row).add(index, component);
		this.getChildren().add(component.toNode());
		this.highlightTracker.invalidateInTop();
	}

	public void removeComponent(int row, BaseDesignComponent2 component) {
		rows.get(row).remove(component);
		this.getChildren().remove(component.toNode());
	}

	/**
	 * Searches rows in order and returns the first component with a matching key, or null if none
	 * matches.
	 */
	public BaseDesignComponent2 getComponent(final String key) {
		int i, j;
		for (i = 0; i < rows.size(); i++) {
			ArrayList<BaseDesignComponent2> compList = rows.get(i);
			for (j = 0; j < compList.size(); j++) {
				BaseDesignComponent2 comp = compList.get(j);
				if (comp.getKey().equals(key)) {
					return comp;
				}
			}
		}
		return null;
	}

	public ArrayList<BaseDesignComponent2> getComponents() {
		ArrayList<BaseDesignComponent2> comps = new ArrayList<BaseDesignComponent2>();
		for (int i = 0; i < rows.size(); i++) {
			comps.addAll(rows.get(i));
		}
		return comps;
	}

	/**
	 * True for any index at or past the last defined row, such as the trailing drop row of the
	 * grid.
	 */
	public boolean isLastNewRow(int row) {
		if (rowDefs.size() > row) {
			return false;
		} else {
			return true;
		}
	}

	/*
	 * 判断一个组件在所在行中的位置
	 */
	public int indexOf(BaseDesignComponent2 component) {
		int row = ((ColumnPos) component.getLocation()).getRowIndex();
		return rows.get(row).indexOf(component);
	}

	@Override
	protected double computePrefHeight(double width) {
		double height = 0;
		int rowSize = rowDefs.size();
		for (int row = 0; row < rowSize; row++) {

			DefSize defSize = rowDefs.get(row);
			ArrayList<BaseDesignComponent2> components = rows.get(row);
			// Size type 0 is treated as fixed, but a fixed row still grows to its tallest
			// component; every row is at least min high.
			switch (defSize.getSizeType()) {
			case 0: // 固定大小
				height += Math.max(min, Math.max(defSize.toFixSize(), calcRowPrefHeight(width, components)));
				break;
			default:
				height += Math.max(min, calcRowPrefHeight(width, components));
				break;
			}
		}
		// Adds the 10-unit grabber strip, 2 for the border, the drop row and one vgap between each
		// pair of rows. Example: two flexible rows with preferred heights 20 and 40 give 25 + 40 +
		// 10 + 2 + 30 + 5 = 112, plus insets.
		double borderHeight = 10 + 2 + EmptyHeight + vgap * (rowDefs.size() - 1);
		// 加上边框高度与间距高度
		height = height + borderHeight;
		Insets insets = getInsets();
		return insets.getTop() + height + insets.getBottom();
	}

	/**
	 * Row height is the tallest preferred height in the row, raised to any fixed height (size type
	 * 0) that a component declares; an empty row yields 0.
	 */
	private double calcRowPrefHeight(double width, ArrayList<BaseDesignComponent2> components) {
		double ret = 0.0d;

		for (BaseDesignComponent2 component : components) {
			BaseDesignComponent2 component2 = component;
			ret = Math.max(component2.computePrefHeight(width), ret);
			if (component2.getSize() != null) {
				DefSize defSize = component2.getSize().getHeight();
				if (defSize != null)
					if (defSize.getSizeType() == 0) // 固定大小
						ret = Math.max(defSize.getSize(), ret);
			}
		}
		return ret;
	}

	/*
	 * 计算每一行 控件的最佳宽度
	 */
	private Double[] calcRowWidths(double width, ArrayList<BaseDesignComponent2> components) {
		// One slot per grid column. Each component's start column, span and preferred width are
		// passed to PrefCalc, and the same array is returned after finalize.
		Double[] ret = ArrayUtil.newDoubleArray(12, 0.0d);
		PrefCalc pc = new PrefCalc(null, ret, MIN_WIDTH);
		for (BaseDesignComponent2 component : components) {
			BaseDesignComponent2 component2 = component;
			ColumnPos location = (ColumnPos) component2.getLocation();
			pc.adjust(location.getX1(), location.getXSpan(), component2.computePrefWidth(width));
		}
		pc.finalize();
		return ret;
	}

	@Override
	protected double computePrefWidth(double width) {
		// Total width is 12 columns plus 2 + 2 + 55 of border and margin. With no rows each column
		// is MIN_WIDTH, giving 600 + 59 = 659 before insets.
		double gridWidth = calcColumnWidths(width);
		double borderWidth = 2 + 2 + 55;
		double columnWidth = gridWidth + borderWidth;
		Insets insets = getInsets();
		return insets.getLeft() + columnWidth + insets.getRight();
	}

	/**
	 * Every column gets the widest per-column value found in any row, so the grid stays uniform;
	 * the sum is that value times 12.
	 */
	private double calcColumnWidths(double width) {
		double ret = 0.0d;
		double maxWidth = 0.0d;
		int rowSize = rows.size();
		if (rowSize > 0) {
			for (int row = 0; row < rowSize; row++) {
				Double[] rowWidths = calcRowWidths(width, rows.get(row));
				for (int column = 0; column < 12; column++) {
					maxWidth = Math.max(maxWidth, rowWidths[column]);
				}
			}
		} else {
			maxWidth = MIN_WIDTH;
		}

		for (int i = 0; i < 12; i++) {
			ret += maxWidth;
		}
		return ret;
	}

	/*
	 * 计算栅格模型
	 */
	private void calcMetrics(double width, double height) {
		/*
		 * 栅格尺寸
		 */
		Double columns[] = ArrayUtil.newDoubleArray(12, 0.0d);
		double columnSize = 0.0;
		/*
		 * 栅格行数
		 */
		int rowSize = rows.size();
		if (rowSize > 0) {
			for (int row = 0; row < rowSize; row++) {
				Double[] rowWidths = calcRowWidths(height, rows.get(row));
				for (int column = 0; column < 12; column++) {
					columnSize = Math.max(columnSize, rowWidths[column]);
				}
			}
		} else {
			columnSize = MIN_WIDTH;
		}
		for (int index = 0; index < 12; index++) {
			columns[index] = columnSize;
		}
		/*
		 * 列线信息
		 */
		ArrayList<Double> columnSizes = new ArrayList<Double>();
		ArrayList<Span> columnSpans = new ArrayList<Span>();
		/*
		 * 每一列的位置
		 */
		double columnPosition = 0;
		for (int index = 0; index < 12; index++) {
			columnSizes.add(columns[index]);
			/*
			 * 记录每一列的信息
			 */
			columnSpans.add(new Span(columnPosition, columnPosition + columns[index],
					columnPosition + columns[index] + hgap, false));
			columnPosition += columns[index] + hgap;
		}
		// A zero-width span after the last column closes the column list for gridMetrics hit
		// tests.
		columnSpans.add(new Span(columnPosition, columnPosition, columnPosition, false));

		gridMetrics.setColumnSizes(columnSizes);
		gridMetrics.setColumnSpans(columnSpans);
		double currentHeight = 0.0;
		// 存在行线的信息
		ArrayList<Double> rowSizes = new ArrayList<Double>();
		ArrayList<Span> rowSpans = new ArrayList<Span>();
		for (int index = 0; index < rowSize; index++) {
			DefSize defSize = rowDefs.get(index);
			ArrayList<BaseDesignComponent2> components = rows.get(index);
			double rowHeight = 0.0;
			// Row heights follow the same rules as computePrefHeight, so the preferred size and
			// the placed grid agree.
			switch (defSize.getSizeType()) {
			case 0: { // 固定大小
				double actualHeight = Math.max(defSize.toFixSize(), calcRowPrefHeight(width, components));
				rowHeight = Math.max(min, actualHeight);
			}
				break;
			default: {
				rowHeight = Math.max(min, calcRowPrefHeight(width, components));
			}
				break;
			}
			rowSizes.add(Double.valueOf(rowHeight));
			rowSpans.add(new Span(currentHeight, currentHeight + rowHeight, currentHeight + rowHeight + vgap, false));
			// 加上间隔
			currentHeight += rowHeight + vgap;
		}
		rowSizes.add(Double.valueOf(EmptyHeight));
		// The drop row is appended after the real rows and is the only span flagged true; a
		// zero-height span follows to close the list.
		rowSpans.add(new Span(currentHeight, currentHeight + EmptyHeight, currentHeight + EmptyHeight, true));
		currentHeight += EmptyHeight;
		rowSpans.add(new Span(currentHeight, currentHeight, currentHeight, false));

		gridMetrics.setRowSizes(rowSizes);
		gridMetrics.setRowSpans(rowSpans);
	}

	@Override
	public void layoutChildren() {
		Insets insets = getInsets();
		double containerWidth = getWidth();
		double containerHeight = getHeight();
		double left = insets.getLeft();
		double right = insets.getRight();
		double top = insets.getTop();
		double bottom = insets.getBottom();
		// Component widths exclude the 2-unit border on each side, and heights exclude the 10-unit
		// grabber strip and 2 for the border.
		double width = containerWidth - left - right;
		/*
		 * 计算所有子组件的宽度的时候需要去除间隙
		 * 边框宽度 
		 */
		double actualWidth = width - 2 - 2;
		double height = containerHeight - top - bottom;
		/*
		 * 高度值
		 */
		double actualHeight = height - 10 - 2;


		/*
		 * 栏组件边框Border
		 */
		this.xOffset = left + 2;
		this.yOffset = top + 10;

		// The tracker frames the whole content area, while the grabber occupies only the top 10
		// units, above the grid origin.
		this.tracker.locate(left, top, width, height);
		this.grabber.resizeRelocate(left, top, width, 10);
		// 计算栅格信息
		this.calcMetrics(actualWidth, actualHeight);
		/*
		 * 计算每一个Span
		 */
		int rowCount = rows.size();
		for (int row = 0; row < rowCount; row++) {
			ArrayList<BaseDesignComponent2> rowComps = rows.get(row);
			for (BaseDesignComponent2 component : rowComps) {
				Node node = component.toNode();
				ColumnPos location = (ColumnPos) component.getLocation();
				/*
				 * 每一列的位置的位置信息是需要计算的
				 */
				double nodeX = this.xOffset + this.gridMetrics.getColumnSpan(location.getX1()).getFirst();
				double nodeY = this.yOffset + this.gridMetrics.getRowSpan(row).getFirst();
				double nodeWidth = this.gridMetrics.calcColumnSize(location.getX1(),
						location.getX1() + location.getXSpan() - 1);
				double nodeHeight = this.gridMetrics.getRowSize(row);
				/*
				 * 这是为了设置组建的相关信息 设置边框
				 */
				component.setBounds(nodeX, nodeY, nodeWidth, nodeHeight);
				node.resizeRelocate(nodeX, nodeY, nodeWidth, nodeHeight);
			}
		}
		// Grid lines are redrawn from the new metrics, reusing the stored row and column line
		// lists.
		GridLinesUtil.install(this.component, this.gridLines, this.gridMetrics, this.xOffset, this.yOffset,
				actualWidth, actualHeight, this.rowGridLines, this.columnGridLines);

	}

	public void markSelect(boolean isSelect, boolean isDoubleSelect) {
		if (isSelect)
			requestFocus();
		grabber.markSelect(isSelect);
		// Selection shows or hides the frame tracker and sets the grabber to match; only selection
		// requests keyboard focus.
		if (isSelect) {
			tracker.show();
		} else {
			tracker.hide();
		}
	}

	// 处理拖动到列布局上面的组件
	public DragDropTarget hitTestDragTarget(double localX, double localY, boolean realComponent) {
		DragDropTarget ret = null;
		// 子组件拖放
		for (ArrayList<BaseDesignComponent2> components : rows) {
			for (Iterator<?> iterator = components.iterator(); iterator.hasNext();) {
				BaseDesignComponent2 component = (BaseDesignComponent2) iterator.next();
				if (component.ptInBounds(localX, localY)) {
					if ((ret = component.hitTestDragTarget(component.parentToLocalX(localX),
							component.parentToLocalY(localY), realComponent)) != null)
						break;
				}
			}
			if (ret != null)
				break;
		}
		// If no child accepts, the point is moved into grid coordinates and matched to a cell,
		// which may be the trailing drop row.
		if (ret == null) { // 当前布局拖放，Cell
			// 转换为栅格模型的X和Y坐标
			double gridX = localX - xOffset;
			double gridY = localY - yOffset;
			int rowIndex = gridMetrics.getRowIndex(0, gridMetrics.getRowSpanCount() - 1, gridY, true);
			int columnIndex = gridMetrics.getColumnIndex(0, gridMetrics.getColumnSpanCount() - 1, gridX, true);
			System.out.println("rowIndex = " + rowIndex + ", columnIndex = " + columnIndex);
			// The highlight is redrawn or cleared only when the cell changes, and the old indices
			// are updated either way.
			if (rowIndex != oldRowIndex || columnIndex != oldColumnIndex) {
				// 增加拖动高亮显示
				if (rowIndex != -1 && columnIndex != -1) {
					Span rowSpan = gridMetrics.getRowSpan(rowIndex);
					Span columnSpan = gridMetrics.getColumnSpan(columnIndex);
					double rectX = columnSpan.getFirst() + xOffset;
					double rectY = rowSpan.getFirst() + yOffset;
					double rectWidth = columnSpan.getSize();
					double rectHeight = rowSpan.getSize();
					this.highlightTracker.lightOnRect(rectX, rectY, rectWidth, rectHeight);
				} else
					this.highlightTracker.lightOffRect();
				oldRowIndex = rowIndex;
				oldColumnIndex = columnIndex;
			}
			// A hit yields a target for this panel's component with the cell; a miss on either
			// axis returns null.
			if (rowIndex != -1 && columnIndex != -1)
				ret = new DragDropTarget(component, new CellID(rowIndex, columnIndex));
		}
		return ret;
	}

	// 清除拖动时候的显示
	public void clearDragTargetMark() {
		this.highlightTracker.lightOffRect();
	}

	/**
	 * 子组件拖动处理
	 * 
	 */
	public void childTrackerMousePressed(BaseDesignComponent2 component, double x, double y, int handle) {
		// 当前组建的信息
		ColumnPos location = (ColumnPos) component.getLocation();
		// A copy is kept, so later changes to the child's location do not alter the span used as
		// the resize base.
		oldColumnPos = new ColumnPos(location.getRowIndex(), location.getX1(), location.getX2());
	}

	public void childTrackerMouseReleased(BaseDesignComponent2 component, double x, double y, int handle) {
		// Clearing the old indices makes the next drag redraw its highlight on the first move.
		oldRowIndex = -1;
		oldColumnIndex = -1;
		int oldX1 = oldColumnPos.getX1();
		int oldX2 = oldColumnPos.getX2();
		oldColumnPos = null;
		boolean isChanged = newColumnPos != null;
		int newX1 = 0;
		int newX2 = 0;
		if (isChanged) {
			newX1 = newColumnPos.getX1();
			newX2 = newColumnPos.getX2();
		}
		newColumnPos = null;

		this.highlightTracker.lightOffRect();
		IDesignFormListener2 listener = getComponent().getSite().getListener();
		// The listener fires only when a drag proposed a span and that span differs from the one
		// at press time.
		if (isChanged && (oldX1 != newX1 || oldX2 != newX2))
			listener.fireColumnLayoutPanelResizeComponent(component, newX1, newX2); // 拖动后通知矫正编辑器状态
	}

	/**
	 * Moves one edge of the span to the column under the pointer. Handles 0, 3 and 5 move X1, and
	 * handles 2, 4 and 7 move X2; any other handle leaves the span unchanged. An edge never moves
	 * past the other edge: for (r, 2, 5), handle 2 at column 7 gives (r, 2, 7), but at column 1 it
	 * gives (r, 2, 5). The row is kept.
	 */
	private ColumnPos adjustTrackerSpan(ColumnPos columnPos, int adjusting, int rowIndex, int columnIndex) {
		ColumnPos newColumnPos = new ColumnPos(columnPos.getRowIndex(), columnPos.getX1(), columnPos.getX2());
		switch (adjusting) {
		case 0:
			// 调整第一列
			if (columnIndex <= columnPos.getX2())
				newColumnPos.setX1(columnIndex);
			break;
		case 2:
			// 调整第二列
			if (columnIndex >= columnPos.getX1())
				newColumnPos.setX2(columnIndex);
			break;
		case 3:
			// 调整第一列
			if (columnIndex <= columnPos.getX2())
				newColumnPos.setX1(columnIndex);
			break;
		case 4:
			// 调整第二列
			if (columnIndex >= columnPos.getX1())
				newColumnPos.setX2(columnIndex);
			break;
		case 5:
			// 调整第一列
			if (columnIndex <= columnPos.getX2())
				newColumnPos.setX1(columnIndex);
			break;
		case 7:
			// 调整第二列
			if (columnIndex >= columnPos.getX1())
				newColumnPos.setX2(columnIndex);
			break;
		}
		return newColumnPos;
	}

	public void childTrackerMouseDragged(BaseDesignComponent2 component, double x, double y, int handle) {
		// The child's point is brought into this pane's coordinates and then into grid coordinates
		// before the cell lookup.
		double localX = component.localToParentX(x);
		double localY = component.localToParentY(y);
		// 计算栅格位置
		double gridX = localX - xOffset;
		double gridY = localY - yOffset;
		int rowIndex = gridMetrics.getRowIndex(0, gridMetrics.getRowSpanCount() - 1, gridY, true);
		int columnIndex = gridMetrics.getColumnIndex(0, gridMetrics.getColumnSpanCount() - 1, gridX, true);
		if (rowIndex != oldRowIndex || columnIndex != oldColumnIndex) {
			// 增加拖动高亮显示
			if (rowIndex != -1 && columnIndex != -1) {
				// Each proposal starts from the span captured on press, not from the last
				// proposal, so dragging back undoes earlier growth.
				newColumnPos = adjustTrackerSpan(oldColumnPos, handle, rowIndex, columnIndex);
				Span columnSpan = gridMetrics.getColumnSpan(newColumnPos.getX1());
				double rectX = columnSpan.getFirst() + xOffset;
				double rectY = gridMetrics.getRowSpan(newColumnPos.getRowIndex()).getFirst() + yOffset;
				double rectWidth = gridMetrics.calcColumnSize(newColumnPos.getX1(), newColumnPos.getX2());
				double rectHeight = gridMetrics.getRowSize(newColumnPos.getRowIndex());
				this.highlightTracker.lightOnRect(rectX, rectY, rectWidth, rectHeight);
			} else
				this.highlightTracker.lightOffRect();
			oldRowIndex = rowIndex;
			oldColumnIndex = columnIndex;
		}
	}

	public BaseDesignComponent2 getComponent() {
		return this.component;
	}

	public IDesignState2 setCurrentState(IDesignState2 state) {
		this.currentState = state;
		return state;
	}

	public IDesignState2 getCurrentState() {
		return this.currentState;
	}

	public IDesignState2 getNormalState() {
		return this.normalState;
	}

	public IDesignState2 getNewComponentState() {
		return this.newComponentState;
	}

	/*
	 * 根据高度求得某一行的索引
	 */
	public int hitTestRow(double localX, double localY) {
		return gridMetrics.getRowIndex(0, gridMetrics.getRowSpanCount() - 1, localY, true);
	}

	public int hitTestColumn(double localX, double localY) {
		return gridMetrics.getColumnIndex(0, gridMetrics.getColumnSpanCount() - 1, localX, true);
	}

	/**
	 * Highlights the block from (column, row) through (lastColumn, lastRow), including the gaps
	 * between cells.
	 */
	public void showHighlightArea(int column, int row, int lastColumn, int lastRow) {
		/*
		 * 置为高亮
		 */
		double rectX = this.gridMetrics.getColumnSpan(column).getFirst() + xOffset;
		double rectY = this.gridMetrics.getRowSpan(row).getFirst() + yOffset;
		double rectWidth = this.gridMetrics.calcColumnSize(column, lastColumn);
		double rectHeight = this.gridMetrics.calcRowSize(row, lastRow);
		this.highlightTracker.lightOnRect(rectX, rectY, rectWidth, rectHeight);
	}

	public void hideHighlightArea() {
		/*
		 * 隐藏高亮
		 */
		this.highlightTracker.lightOffRect();
	}

	public void resetMouseState() {
		this.currentState = this.normalState;
	}

	public void setFocusCell(int rowIndex, int columnIndex) {
		// Redraws only when the focused cell changes; the rectangle is drawn 1 unit lower than the
		// cell's top.
		if ((rowIndex != this.focusRowIndex) || (columnIndex != this.focusColumnIndex)) {
			// 重新设置焦点区域
			double rectX = this.gridMetrics.getColumnSpan(columnIndex).getFirst() + xOffset;
			double rectY = this.gridMetrics.getRowSpan(rowIndex).getFirst() + yOffset;
			double rectWidth = this.gridMetrics.calcColumnSize(columnIndex, columnIndex);
			double rectHeight = this.gridMetrics.calcRowSize(rowIndex, rowIndex);
			this.focusTracker.lightOnRect(rectX, rectY + 1, rectWidth, rectHeight);
			this.focusRowIndex = rowIndex;
			this.focusColumnIndex = columnIndex;
		}
	}

	@Override
	public void trackerMousePressed(MouseEvent e, Rectangle owner, int adjusting) {
		// Tracker points are converted to parent coordinates and passed to the parent, which
		// resizes this panel within its own layout; a panel with no parent ignores them.
		double localX = this.tracker.pointToParentX(owner, e.getX());
		double localY = this.tracker.pointToParentY(owner, e.getY());
		BaseDesignComponent2 parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMousePressed(this.component, localX, localY, adjusting);
		}
	}

	@Override
	public void trackerMouseReleased(MouseEvent e, Rectangle owner, int adjusting) {
		// 框架矩形响应整个Canvas坐标系，这里应该进行转换
		double localX = this.tracker.pointToParentX(owner, e.getX());
		double localY = this.tracker.pointToParentY(owner, e.getY());
		BaseDesignComponent2 parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMouseReleased(this.component, localX, localY, adjusting);
		}
	}

	@Override
	public void trackerMouseDragged(MouseEvent e, Rectangle owner, int adjusting) {
		// 框架矩形响应整个Canvas坐标系，这里应该进行转换
		double localX = this.tracker.pointToParentX(owner, e.getX());
		double localY = this.tracker.pointToParentY(owner, e.getY());
		BaseDesignComponent2 parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMouseDragged(this.component, localX, localY, adjusting);
		}
	}

	public CellID getFocusCell() {
		// Returns (-1, -1) until a cell has been focused.
		return new CellID(this.focusRowIndex, this.focusColumnIndex);
	}

}
