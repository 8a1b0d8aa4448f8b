/*
 * Lays out design-time child components on a fixed grid of 12 equal-width columns, grouped into
 * rows. Row heights come from each row's DefSize and its components' preferred heights. Every
 * layout pass stores column and row spans in gridMetrics, including one extra empty row at the
 * bottom, and hit testing, highlighting and focus drawing read those spans. The lists rowDefs and
 * rows must stay aligned by index, so every row operation changes both. Resizing a child's column
 * span needs a fixed call order: childTrackerMousePressed records the old span,
 * childTrackerMouseDragged computes a new one, and childTrackerMouseReleased reports any change to
 * the design listener.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import com.vellelia.yes.dev.formdesign2.ui.form.base.ArrayUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ColumnPos;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;
import com.vellelia.yes.dev.formdesign2.ui.form.base.PrefCalc;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Span;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_FocusAreaTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.base.GridMetrics;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_GridLine;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_MoveGrabber;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_RightMenuButton;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.columnlayout.NewComponentState;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.columnlayout.NormalState;
import com.vellelia.yes.dev.formdesign2.ui.view.tool.GridLinesUtil;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Rectangle;

/**
 * Implements IRectTrackerListener so the outer ControlRectTracker reports mouse events on this
 * layout's frame; the tracker* methods forward them to the parent component.
 */
public class impl_ColumnLayout extends Pane implements IRectTrackerListener
{
	private impl_MoveGrabber grabber = null; // 拖动手柄
	/**
	 * Entry i holds the height definition of the row whose components are rows.get(i); the two
	 * lists must have the same length.
	 */
	private ArrayList<DefSize> rowDefs = null; // 行高度
	/**
	 * Each inner list holds the components of one row; a component's ColumnPos gives its columns
	 * x1..x2 within that row.
	 */
	private ArrayList<ArrayList<BaseLayoutComponent>> rows = null; // 每行对应的组件
	private BaseLayoutComponent component = null; // 关联的组件
	private impl_TrackerGroup trackerGroup = new impl_TrackerGroup(); // 追踪组
	private ControlRectTracker tracker = null;// 追踪器(外部框)
	private GridMetrics gridMetrics = new GridMetrics(); // 格信息
	private Group gridLines = null; // 容器格虚线
	private impl_HighlightTracker highlightTracker = null;// 高亮框
	private impl_FocusAreaTracker focusTracker = null;// 焦点框
	private StackPane flag = null;// 当为右组且可折叠则有该标志
	private impl_RightMenuButton rightMenu = null; // 右键浮动菜单

	/**
	 * Package-private and starts as normalState; setCurrentState replaces it and resetMouseState
	 * puts normalState back.
	 */
	IDesignState currentState = null;
	private IDesignState normalState = null; // 普通态
	private IDesignState newComponentState = null; //添加组件态
	
	/**
	 * Height of the trailing blank row that computePrefHeight and calcMetrics add after the real
	 * rows, so there is always an empty band below the last row.
	 */
	private double EmptyHeight = 30; // 空白行的高度
	private Cursor currentCursor = Cursor.DEFAULT; // 当前鼠标
 
	// 常量
	private static final int hgap = 5;
	/**
	 * hgap is added after every column and vgap after every real row when spans are built.
	 */
	private static final int vgap = 5;
	/**
	 * Lower bound for every real row's height, whatever its definition or content.
	 */
	private static final int min = 25;
	/**
	 * Minimum column width given to PrefCalc; it is also the column width when the layout has no
	 * rows.
	 */
	private static final double MIN_WIDTH = 50;

	// 偏移量
	private double xOffset = 0;
	/**
	 * Origin of the grid inside this pane, set in layoutChildren to the left inset plus 2 and the
	 * top inset plus 10; pane coordinates minus these offsets are grid coordinates.
	 */
	private double yOffset = 0;

	/**
	 * Passed to GridLinesUtil.install on each layout pass together with the gridLines group.
	 */
	private ArrayList<impl_GridLine> rowGridLines = new ArrayList<impl_GridLine>(); // 可以重用
	private ArrayList<impl_GridLine> columnGridLines = new ArrayList<impl_GridLine>(); // 可以重用

	// 记录上一次拖动时的位置
	private int oldRowIndex = -1;
	/**
	 * Last cell seen by drag hit testing, so the highlight is redrawn only when the pointer enters
	 * a new cell; both are reset to -1 when a child drag is released.
	 */
	private int oldColumnIndex = -1;

	private ColumnPos oldColumnPos = null;
	/**
	 * oldColumnPos is a copy of the child's span taken on press; newColumnPos stays null until a
	 * drag reaches a valid cell.
	 */
	private ColumnPos newColumnPos = null;

	// 焦点单元格
	private int focusRowIndex = -1;
	/**
	 * -1 means no cell has focus yet; setFocusCell compares against these to skip redundant
	 * redraws.
	 */
	private int focusColumnIndex = -1;

	/**
	 * Children are added in a fixed order, and JavaFX paints them in list order, so the grid lines
	 * added first sit beneath everything added later.
	 */
	public impl_ColumnLayout(BaseLayoutComponent component)
	{
		getStyleClass().add("control-area-border");

		gridLines = new Group();
		gridLines.setManaged(true);
		getChildren().add(gridLines);

		this.component = component;
		this.rowDefs = new ArrayList<DefSize>();
		this.rows = new ArrayList<ArrayList<BaseLayoutComponent>>();

		// 拖动手柄
		grabber = new impl_MoveGrabber(component);
		getChildren().add(grabber);

		// 右侧标志
		flag = new StackPane();
		flag.getStyleClass().add("move-grabber-rightflag-false");
		getChildren().add(flag);

		// 右键浮动菜单
		rightMenu = new impl_RightMenuButton(component);
		getChildren().add(rightMenu);

		getChildren().add(trackerGroup);

		// The tracker gets this pane as its listener, which routes its mouse events to
		// trackerMousePressed, trackerMouseDragged and trackerMouseReleased.
		tracker = new ControlRectTracker(this);
		tracker.install(trackerGroup);

		focusTracker = new impl_FocusAreaTracker();
		focusTracker.install(trackerGroup);

		highlightTracker = new impl_HighlightTracker();
		highlightTracker.install(trackerGroup);

		normalState = new NormalState(this);
		newComponentState = new NewComponentState(this);
		currentState = normalState;

		// configure handlers
		setOnMousePressed(new ColumnMousePressedHandler(this));
		setOnMouseReleased(new ColumnMouseReleasedHandler(this));
		setOnMouseDragged(new ColumnMouseDraggedHandler(this));
		setOnMouseMoved(new ColumnCursorHandler(this));

		// 键盘事件
		setOnKeyPressed(new ColumnEscapeKeyHandler(this));
	}

	/**
	 * Uses a crosshair while the site is in new mode and the default cursor otherwise; setCursor
	 * is called only when the chosen cursor changes.
	 */
	final void handleCursor(MouseEvent event)
	{
		Cursor cursor = Cursor.DEFAULT;

		if (component.getSite().isNewMode())
			cursor = Cursor.CROSSHAIR;

		if (currentCursor != cursor)
		{
			currentCursor = cursor;
			setCursor(currentCursor);
		}
	}
	
	// /////////////////////////////////////////////////////////
	// 行操作（包含空行）
	public void addRow(int rowIndex, DefSize rowDef)
	{
		if (rowIndex == -1)
		{
			rowDefs.add(rowDef);
		}
		else
		{
			rowDefs.add(rowIndex, rowDef);
		}
		rows.add(rowIndex == -1 ? rows.size() : rowIndex, new ArrayList<BaseLayoutComponent>());
	}

	/**
	 * The given list itself becomes the row's list, so later changes to it change the row. Each
	 * component's node is also added to this pane's children.
	 */
	public void insertNotEmptyRow(int rowIndex, DefSize rowDef, ArrayList<BaseLayoutComponent> components)
	{
		// 添加行
		if (rowIndex == -1)
		{
			rowDefs.add(rowDef);
			rows.add(components);
		}
		else
		{
			rowDefs.add(rowIndex, rowDef);
			rows.add(rowIndex, components);
		}

		// 增加行中的组件
		for (int i = 0; i < components.size(); i++)
		{
			getChildren().add(components.get(i).toNode());
		}
	}

	/**
	 * Same as addRow with an empty component list, but it also asks for a new layout pass.
	 */
	public void insertEmptyRow(int rowIndex, DefSize rowDef)
	{
		// 添加行
		if (rowIndex == -1)
		{
			rowDefs.add(rowDef);
			rows.add(new ArrayList<BaseLayoutComponent>());
		}
		else
		{
			rowDefs.add(rowIndex, rowDef);
			rows.add(rowIndex, new ArrayList<BaseLayoutComponent>());
		}

		// 重新布局
		requestLayout();
	}

	/**
	 * An index of -1 means the last row. The nodes of the row's components are removed from the
	 * children before the row list is dropped.
	 */
	public void removeRow(int rowIndex)
	{
		if (rowIndex == -1)
			rowIndex = rowDefs.size() - 1;

		rowDefs.remove(rowIndex);
		ArrayList<BaseLayoutComponent> ins = rows.get(rowIndex);

		for (BaseLayoutComponent in : ins)
		{
			getChildren().remove(in.toNode());
		}

		rows.remove(rowIndex);

		requestLayout();
	}

	public DefSize getRowDef(int rowIndex)
	{
		return rowDefs.get(rowIndex);
	}

	public ArrayList<BaseLayoutComponent> getRowComponent(int rowIndex)
	{
		return rows.get(rowIndex);
	}

	public int getRowCount()
	{
		return rows.size();
	}

	// /////////////////////////////////////////////////////////
	// 组件操作
	public boolean addComponent(BaseLayoutComponent component, int rowIndex, int columnIndex, int columnSpan)
	{
		// The span becomes an inclusive column range; for example column 3 with span 2 gives x1 =
		// 3 and x2 = 4.
		component.setLocation(new ColumnPos(rowIndex, columnIndex, columnIndex + columnSpan - 1));

		boolean bRowAdded = false;
		// When rowIndex is not below the row count, a row with DefSize(0, 30) is inserted at
		// rowIndex. List.add needs rowIndex to be at most the current count, so this can only
		// append one row. The method returns true in that case.
		if (rows.size() <= rowIndex)
		{
			ArrayList<BaseLayoutComponent> components = new ArrayList<BaseLayoutComponent>();
			rows.add(rowIndex, components);
			rowDefs.add(rowIndex, new DefSize(0, 30));
			bRowAdded = true;
		}

		rows.get(rowIndex).add(component);
		getChildren().add(component.toNode());
		
		highlightTracker.invalidateInTop();
		
		return bRowAdded;
	}
	
	/**
	 * The row comes from the component's existing ColumnPos. A missing row is created the same way
	 * as in the other addComponent.
	 */
	public void addComponent(int componentIndex, BaseLayoutComponent component)
	{
		int rowIndex = ((ColumnPos) component.getLocation()).getRowIndex();
		
		if (rows.size() <= rowIndex)
		{
			ArrayList<BaseLayoutComponent> components = new ArrayList<BaseLayoutComponent>();
			rows.add(rowIndex, components);
			rowDefs.add(rowIndex, new DefSize(0, 30));
		}
		
		// -1 inserts the component at the front of its row, not at the end.
		if(componentIndex==-1) componentIndex = 0;
		rows.get(rowIndex).add(componentIndex, component);
		getChildren().add(component.toNode());
		
		highlightTracker.invalidateInTop();
	}

	/**
	 * The caller must pass the row that actually holds the component; no other row is searched.
	 */
	public void removeComponent(int rowIndex, BaseLayoutComponent component)
	{
		rows.get(rowIndex).remove(component);
		getChildren().remove(component.toNode());
	}

	/**
	 * Scans rows in order and returns the first component whose key equals the given key, or null
	 * if none matches.
	 */
	public BaseLayoutComponent getComponent(String key)
	{
		BaseLayoutComponent component = null;

		for (int i = 0; i < rows.size(); i++)
		{
			ArrayList<BaseLayoutComponent> components = rows.get(i);
			for (int j = 0; j < components.size(); j++)
			{
				component = components.get(j);
				if (component.getKey().equals(key))
					return component;
			}
		}
		return null;
	}

	/**
	 * Returns a new list holding all components in row order, then in the order within each row.
	 */
	public ArrayList<BaseLayoutComponent> getComponents()
	{
		ArrayList<BaseLayoutComponent> result = new ArrayList<BaseLayoutComponent>();

		for (int i = 0; i < rows.size(); i++)
		{
			ArrayList<BaseLayoutComponent> components = rows.get(i);
			result.addAll(components);
		}
		return result;
	}

	/**
	 * True when rowIndex is at or past the last real row, for example index 3 in a layout with 3
	 * rows, which is the trailing empty row.
	 */
	public boolean isLastNewRow(int rowIndex)
	{
		if (rowDefs.size() > rowIndex)
			return false;
		return true;
	}

	/**
	 * Searches only the row named by the component's location and returns -1 if the component is
	 * not there.
	 */
	public int indexOf(BaseLayoutComponent component)
	{
		int rowIndex = ((ColumnPos) component.getLocation()).getRowIndex();
		return rows.get(rowIndex).indexOf(component);
	}

	/**
	 * Sums row heights using the same rule as calcMetrics, then adds 10 for the grabber strip, 2
	 * for the bottom border, the empty row and one vgap between each pair of rows. For example,
	 * two auto rows with content heights 20 and 40 give 25 + 40 + 10 + 2 + 30 + 5 = 112, plus the
	 * insets.
	 */
	protected double computePrefHeight(double width)
	{
		double height = 0;

		for (int i = 0, size = rowDefs.size(); i < size; i++)
		{
			DefSize rowDef = rowDefs.get(i);
			ArrayList<BaseLayoutComponent> components = rows.get(i);

			// 行高度
			switch (rowDef.getSizeType())
			{
			case 0:
				height += Math.max(min, Math.max(rowDef.toFixSize(), calcRowPrefHeight(width, components)));
				break;
			default:
				height += Math.max(min, calcRowPrefHeight(width, components));
				break;
			}
		}
		height = height + 10 + 2 + EmptyHeight + vgap * (rowDefs.size() - 1);
		return getInsets().getTop() + height + getInsets().getBottom();
	}

	/**
	 * The height is the largest component preferred height, raised to any fixed (size type 0)
	 * height in a component's own size. An empty row gives 0, which callers then raise to min.
	 */
	private double calcRowPrefHeight(double width, ArrayList<BaseLayoutComponent> rowComponents)
	{
		double rowPrefHeight = 0;

		for (BaseLayoutComponent component : rowComponents)
		{
			rowPrefHeight = Math.max(component.computePrefHeight(width), rowPrefHeight);
			if (component.getSize() != null)
			{
				DefSize defSize;

				if ((defSize = component.getSize().getHeight()) != null)
				{
					if (defSize.getSizeType() == 0)
						rowPrefHeight = Math.max(defSize.getSize(), rowPrefHeight);
				}
			}
		}
		return rowPrefHeight;
	}

	/**
	 * Each component's preferred width is passed to PrefCalc with its start column and span. The
	 * same 12-slot array handed to PrefCalc is returned after finalize, so its contents are what
	 * PrefCalc wrote.
	 */
	private Double[] calcRowWidths(double height, ArrayList<BaseLayoutComponent> rowComponents)
	{
		Double[] widths = ArrayUtil.newDoubleArray(12, 0d);
		
		PrefCalc prefCalc = new PrefCalc(null, widths, MIN_WIDTH);

		for (BaseLayoutComponent component : rowComponents)
		{
			ColumnPos pos = (ColumnPos) component.getLocation();
			prefCalc.adjust(pos.getX1(), pos.getXSpan(), component.computePrefWidth(height));
		}

		prefCalc.finalize();

		return widths;
	}

	@Override
	protected double computePrefWidth(double height)
	{
		double width = 0;

		// Adds 2 + 2 for the side borders and a fixed 55 to the width of the 12 columns.
		width = calcColumnWidths(height) + 2 + 2 + 55;
		return getInsets().getLeft() + width + getInsets().getRight();
	}

	/**
	 * Every column gets the single widest column width found in any row, so the 12 columns are
	 * always equal; for example a widest slot of 80 gives 960. With no rows the result is 12 × 50
	 * = 600.
	 */
	private double calcColumnWidths(double height)
	{
		double width = 0;

		double maxWith = 0;
		int size;

		if ((size = rows.size()) > 0)
		{
			// 计算每一列的最大宽度
			for (int row = 0; row < size; row++)
			{
				Double[] widths = calcRowWidths(height, rows.get(row));
				for (int i = 0; i < 12; i++)
				{
					maxWith = Math.max(maxWith, widths[i]);
				}
			}
		}
		else
		{
			maxWith = MIN_WIDTH;
		}

		for (int i = 0; i < 12; i++)
		{
			width += maxWith;
		}
		return width;
	}

	/**
	 * Column widths follow the same uniform rule as calcColumnWidths. Each column span runs from
	 * its start to its end and then to end plus hgap; with width 50, column 0 is 0..50..55 and
	 * column 1 is 55..105..110. A zero-size span is appended after the 12 columns, giving 13
	 * column spans.
	 */
	private void calcMetrics(double width, double height)
	{
		Double[] columnWidths = ArrayUtil.newDoubleArray(12, 0d);
		double maxWith = 0;
		int size;

		if ((size = rows.size()) > 0)
		{
			for (int row = 0; row < size; row++)
			{
				Double[] widths = calcRowWidths(height, rows.get(row));
				for (int i = 0; i < 12; i++)
				{
					maxWith = Math.max(maxWith, widths[i]);
				}
			}
		}
		else
		{
			maxWith = MIN_WIDTH;
		}

		// 每列的大小
		for (int i = 0; i < 12; i++)
		{
			columnWidths[i] = maxWith;
		}

		// 列大小
		ArrayList<Double> columns = new ArrayList<Double>();
		ArrayList<Span> columnSpans = new ArrayList<Span>();

		// location -- size
		double location = 0;

		for (int i = 0; i < 12; i++)
		{
			columns.add(columnWidths[i]);
			Span span = new Span(location, location + columnWidths[i], location + columnWidths[i] + hgap, false);
			columnSpans.add(span);
			location += columnWidths[i] + hgap;
		}
		columnSpans.add(new Span(location, location, location, false));

		gridMetrics.setColumnSizes(columns);
		gridMetrics.setColumnSpans(columnSpans);

		location = 0;

		// 行大小
		ArrayList<Double> rows = new ArrayList<Double>();
		ArrayList<Span> rowSpans = new ArrayList<Span>();

		// The loop count comes from the component rows and is also used to index rowDefs, which
		// relies on the two lists staying aligned.
		for (int row = 0; row < size; row++)
		{
			double rowHeight = 0;
			DefSize rowDef = rowDefs.get(row);
			ArrayList<BaseLayoutComponent> components = this.rows.get(row);
			// 行高度
			switch (rowDef.getSizeType())
			{
			case 0:
				rowHeight = Math.max(min, Math.max(rowDef.toFixSize(), calcRowPrefHeight(width, components)));
				break;
			default:
				rowHeight = Math.max(min, calcRowPrefHeight(width, components));
				break;
			}
			rows.add(rowHeight);
			rowSpans.add(new Span(location, location + rowHeight, location + rowHeight + vgap, false));
			location += rowHeight + vgap;
		}

		// The trailing empty row is the only span created with the last flag set to true; a
		// zero-size span closes the row spans the same way as the columns.
		rows.add(EmptyHeight);
		rowSpans.add(new Span(location, location + EmptyHeight, location + EmptyHeight, true));
		location += EmptyHeight;
		rowSpans.add(new Span(location, location, location, false));

		gridMetrics.setRowSizes(rows);
		gridMetrics.setRowSpans(rowSpans);
	}

	@Override
	public void layoutChildren()
	{
		double width = getWidth();
		double height = getHeight();
		Insets insets = getInsets();
		double top = insets.getTop();
		double left = insets.getLeft();
		double right = insets.getRight();
		double bottom = insets.getBottom();

		// Removes the insets, then a 2-pixel border on each side, 10 at the top for the grabber
		// strip and 2 at the bottom; the offsets below point at the resulting content corner.
		width = width - left - right;
		height = height - top - bottom;

		// 扣除四周边框
		width = width - 2 - 2;
		height = height - 10 - 2;

		xOffset = left + 2;
		yOffset = top + 10;

		// 外部框
		tracker.locate(left, top, width + 2 + 2, height + 10 + 2);
		// 移动手柄
		grabber.resizeRelocate(left, top, width + 2 + 2, 10);
		// 右侧标志
		flag.resizeRelocate(getWidth() - 10, top, 10, 10);
		// 右键浮动菜单
		rightMenu.resizeRelocate(getWidth() - 30 - 6, top, 24, 10);

		// 计算格信息
		calcMetrics(width, height);

		// 布局组件
		for (int row = 0, size = rows.size(); row < size; row++)
		{
			for (BaseLayoutComponent component : rows.get(row))
			{
				Node child = component.toNode();
				ColumnPos pos = (ColumnPos) component.getLocation();

				// 单元格位置与尺寸
				double x = gridMetrics.getColumnSpan(pos.getX1()).getFirst() + xOffset;
				double y = gridMetrics.getRowSpan(row).getFirst() + yOffset;

				double w = gridMetrics.calcColumnSize(pos.getX1(), pos.getX1() + pos.getXSpan() - 1);
				double h = gridMetrics.getRowSize(row);

				component.setBounds(x, y, w, h);
				
				child.resizeRelocate(x, y, w, h);
			}
		}

		// 格子线
		GridLinesUtil.install(component, gridLines, gridMetrics, xOffset, yOffset, width, height, rowGridLines, columnGridLines);
	}

	/**
	 * Focus is requested only when selecting. The outer tracker frame is shown or hidden to match
	 * the selection.
	 */
	public void markSelect(boolean select, boolean dragSelect)
	{
		if (select)
			requestFocus();

		grabber.markSelect(select);
		if (select)
		{
			tracker.show();
		}
		else
		{
			tracker.hide();
		}
	}

	// 返回拖动目的地
	public DragDropTarget hitTestDragTarget(double x, double y, boolean readOnly)
	{
		DragDropTarget dropTarget = null;

		for (ArrayList<BaseLayoutComponent> row : rows)
		{
			for (BaseLayoutComponent component : row)
			{
				if (component.ptInBounds(x, y))
				{
					double newX = component.parentToLocalX(x);
					double newY = component.parentToLocalY(y);

					dropTarget = component.hitTestDragTarget(newX, newY, readOnly);

					if (dropTarget != null)
						break;
				}
			}

			if (dropTarget != null)
			{
				break;
			}
		}

		if (dropTarget == null)
		{
			// 以当前单元格作为放置点
			double newX = x - xOffset;
			double newY = y - yOffset;

			int rowIndex = gridMetrics.getRowIndex(0, gridMetrics.getRowSpanCount() - 1, newY, true);
			int columnIndex = gridMetrics.getColumnIndex(0, gridMetrics.getColumnSpanCount() - 1, newX, true);
			
			System.out.println("rowIndex = "+rowIndex+", columnIndex = "+columnIndex);

			if (rowIndex != oldRowIndex || columnIndex != oldColumnIndex)
			{
				if (rowIndex != -1 && columnIndex != -1)
				{
					// 单元格位置与尺寸
					Span rowSpan = gridMetrics.getRowSpan(rowIndex);
					Span columnSpan = gridMetrics.getColumnSpan(columnIndex);

					// 根据左上角的位置确定范围
					double tlx = columnSpan.getFirst() + xOffset;
					double tly = rowSpan.getFirst() + yOffset;
					double w = columnSpan.getSize();
					double h = rowSpan.getSize();

					highlightTracker.lightOnRect(tlx, tly, w, h);
				}
				else
				{
					highlightTracker.lightOffRect();
				}

				oldRowIndex = rowIndex;
				oldColumnIndex = columnIndex;
			}

			// A target is returned for any valid cell, even when the highlight was not redrawn
			// because the cell did not change.
			if (rowIndex != -1 && columnIndex != -1)
			{
				dropTarget = new DragDropTarget(component, new CellID(rowIndex, columnIndex));
			}
		}

		return dropTarget;
	}

	public void clearDragTargetMark()
	{
		// 关闭高亮框
		highlightTracker.lightOffRect();
	}

	/**
	 * The position is copied so that changes to the child's own location during the drag do not
	 * alter the starting span.
	 */
	public void childTrackerMousePressed(BaseLayoutComponent component, double x, double y, int handle)
	{
		ColumnPos pos = (ColumnPos) component.getLocation();
		oldColumnPos = new ColumnPos(pos.getRowIndex(), pos.getX1(), pos.getX2());
		newColumnPos = null;
	}

	/**
	 * Must follow childTrackerMousePressed for the same drag, because oldColumnPos is read without
	 * a null check and then cleared.
	 */
	public void childTrackerMouseReleased(BaseLayoutComponent component, double x, double y, int handle)
	{
		oldRowIndex = -1;
		oldColumnIndex = -1;

		int old_x1 = oldColumnPos.getX1();
		int old_x2 = oldColumnPos.getX2();

		oldColumnPos = null;

		boolean newColumnFull = newColumnPos != null;
		int new_x1 = 0;
		int new_x2 = 0;

		if (newColumnFull)
		{
			new_x1 = newColumnPos.getX1();
			new_x2 = newColumnPos.getX2();
		}

		// 关闭高亮框
		highlightTracker.lightOffRect();

		BaseLayoutComponent cpt = getComponent();
		// The listener is told only when this layout's component is modified, is an inner layout
		// or the modify source, the drag reached a valid cell, and the span changed. For example,
		// 2..4 dragged to 2..6 fires with 2 and 6.
		if (cpt.isModified() && (cpt.isInnerLayout() || cpt.isModifySource()))
		{
			IDesignLayoutListener listener = cpt.getSite().getListener();
			if (newColumnFull)
			{
				if ((old_x1 != new_x1) || (old_x2 != new_x2))
				{
					listener.fireColumnLayoutResizeComponent(component, new_x1, new_x2);
				}
			}
		}
	}

	// 根据当前列调整span
	private ColumnPos adjustTrackerSpan(ColumnPos position, int direction, int rowIndex, int columnIndex)
	{
		ColumnPos newPos = new ColumnPos(position.getRowIndex(), position.getX1(), position.getX2());

		switch (direction)
		{
		case 4:
			if (columnIndex >= position.getX1())
				newPos.setX2(columnIndex);
			break;
		// 左边界
		case 0:
			if (columnIndex <= position.getX2())
				newPos.setX1(columnIndex);
			break;
		case 3:
			if (columnIndex <= position.getX2())
				newPos.setX1(columnIndex);
			break;
		case 5:
			if (columnIndex <= position.getX2())
				newPos.setX1(columnIndex);
			break;
		// 右边界
		case 2:
			if (columnIndex >= position.getX1())
				newPos.setX2(columnIndex);
			break;
		case 7:
			if (columnIndex >= position.getX1())
				newPos.setX2(columnIndex);
			break;
		}

		return newPos;
	}

	/**
	 * The child-local point is converted into this pane, then into grid indices. Each new span is
	 * computed from the span recorded on press, not from the previous drag step. If the pointer
	 * leaves the grid, only the highlight is cleared and the last valid newColumnPos is kept.
	 */
	public void childTrackerMouseDragged(BaseLayoutComponent component, double xx, double yy, int direction)
	{
		BaseLayoutComponent cpt = getComponent();
		if (cpt.isModified() && (cpt.isInnerLayout() || cpt.isModifySource()))
		{
			double x = component.localToParentX(xx);
			double y = component.localToParentY(yy);

			// 转为行列索引
			double newX = x - xOffset;
			double newY = y - yOffset;

			int rowIndex = gridMetrics.getRowIndex(0, gridMetrics.getRowSpanCount() - 1, newY, true);
			int columnIndex = gridMetrics.getColumnIndex(0, gridMetrics.getColumnSpanCount() - 1, newX, true);

			if (rowIndex != oldRowIndex || columnIndex != oldColumnIndex)
			{
				if (rowIndex != -1 && columnIndex != -1)
				{
					// 单元格位置与尺寸
					newColumnPos = adjustTrackerSpan(oldColumnPos, direction, rowIndex, columnIndex);

					Span columnSpan = gridMetrics.getColumnSpan(newColumnPos.getX1());
					// The highlight uses the row recorded on press, so vertical movement never
					// changes which row is outlined.
					Span rowSpan = gridMetrics.getRowSpan(newColumnPos.getRowIndex());

					// 根据左上角的位置确定范围
					double tlx = columnSpan.getFirst() + xOffset;
					double tly = rowSpan.getFirst() + yOffset;
					double w = gridMetrics.calcColumnSize(newColumnPos.getX1(), newColumnPos.getX2());
					double h = gridMetrics.getRowSize(newColumnPos.getRowIndex());

					highlightTracker.lightOnRect(tlx, tly, w, h);
				}
				else
				{
					highlightTracker.lightOffRect();
				}

				oldRowIndex = rowIndex;
				oldColumnIndex = columnIndex;
			}
		}
	}

	public BaseLayoutComponent getComponent()
	{
		return component;
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// 状态控制
	public IDesignState setCurrentState(IDesignState state)
	{
		currentState = state;
		return state;
	}

	public IDesignState getCurrentState()
	{
		return currentState;
	}

	public IDesignState getNormalState()
	{
		return normalState;
	}

	public IDesignState getNewComponentState()
	{
		return newComponentState;
	}

	// ///////////////////////////////////////////////////////////////////////////////
	public int hitTestRow(double x, double y)
	{
		return gridMetrics.getRowIndex(0, gridMetrics.getRowSpanCount() - 1, y, true);
	}

	public int hitTestColumn(double x, double y)
	{
		return gridMetrics.getColumnIndex(0, gridMetrics.getColumnSpanCount() - 1, x, true);
	}

	/**
	 * Both ranges are inclusive, and the rectangle is shifted by the pane offsets.
	 */
	public void showHighlightArea(int columnIn, int rowIn, int columnOut, int rowOut)
	{
		// 高亮指定的单元格区域
		double tlx = gridMetrics.getColumnSpan(columnIn).getFirst() + xOffset;
		double tly = gridMetrics.getRowSpan(rowIn).getFirst() + yOffset;
		double w = gridMetrics.calcColumnSize(columnIn, columnOut);
		double h = gridMetrics.calcRowSize(rowIn, rowOut);

		highlightTracker.lightOnRect(tlx, tly, w, h);
	}

	public void hideHighlightArea()
	{
		// 关闭高亮框
		highlightTracker.lightOffRect();
	}

	public void resetMouseState()
	{
		currentState = normalState;
	}

	// //////////////////////////////////////////////////////////////////////////////////
	// 设置焦点单元格
	public void setFocusCell(int rowIndex, int columnIndex)
	{
		// 焦点改变时才调整
		if (rowIndex != focusRowIndex || columnIndex != focusColumnIndex)
		{
			Span columnSpan = gridMetrics.getColumnSpan(columnIndex);
			Span rowSpan = gridMetrics.getRowSpan(rowIndex);

			// 根据左上角的位置确定范围
			double tlx = columnSpan.getFirst() + xOffset;
			double tly = rowSpan.getFirst() + yOffset;
			double w = gridMetrics.calcColumnSize(columnIndex, columnIndex);
			double h = gridMetrics.calcRowSize(rowIndex, rowIndex);

			focusTracker.lightOnRect(tlx, tly + 1, w, h);

			// 设置焦点单元
			this.focusRowIndex = rowIndex;
			this.focusColumnIndex = columnIndex;
		}
	}

	/**
	 * The point is converted from the tracker region into parent coordinates and reported with
	 * this layout's component. Nothing happens when the component has no parent; the released and
	 * dragged handlers below follow the same pattern.
	 */
	@Override
	public void trackerMousePressed(MouseEvent event, Rectangle region, int handle)
	{
		// 传递给父布局
		double x = tracker.pointToParentX(region, event.getX());
		double y = tracker.pointToParentY(region, event.getY());

		BaseLayoutComponent parent = this.component.getParent();
		if (parent != null)
		{
			parent.childTrackerMousePressed(component, x, y, handle);
		}
	}

	@Override
	public void trackerMouseReleased(MouseEvent event, Rectangle region, int handle)
	{
		// 传递给父布局
		double x = tracker.pointToParentX(region, event.getX());
		double y = tracker.pointToParentY(region, event.getY());

		BaseLayoutComponent parent = this.component.getParent();
		if (parent != null)
		{
			parent.childTrackerMouseReleased(component, x, y, handle);
		}
	}

	@Override
	public void trackerMouseDragged(MouseEvent event, Rectangle region, int handle)
	{
		// 传递给父布局
		double x = tracker.pointToParentX(region, event.getX());
		double y = tracker.pointToParentY(region, event.getY());

		BaseLayoutComponent parent = this.component.getParent();
		if (parent != null)
		{
			parent.childTrackerMouseDragged(component, x, y, handle);
		}
	}

	/**
	 * Returns a new CellID each call, which is (-1, -1) until setFocusCell has run.
	 */
	public CellID getFocusCell()
	{
		return new CellID(focusRowIndex, focusColumnIndex);
	}

	/*
	 * 设置右侧标志的状态
	 */
	public void setHeadRightState(boolean right)
	{
		if (right)
			flag.getStyleClass().setAll("move-grabber-rightflag-true");
		else
			flag.getStyleClass().setAll("move-grabber-rightflag-false");
	}

	/*
	 * 设置右侧标志及菜单是否隐藏
	 */
	public void setHeadRightVisible(boolean flase)
	{
		flag.setVisible(!flase);
		rightMenu.setVisible(!flase);
	}
}
