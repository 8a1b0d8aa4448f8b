/*
 * Shows the row-number header of a design grid and turns mouse input on it into row resizing. The
 * row views live in a clipped Group that layoutChildren rebuilds from the grid model when marked
 * dirty or when the row count differs, then places each one at its row's top minus the grid's
 * vertical scroll. Mouse filters forward events to a swappable current state, which starts as the
 * normal state and becomes the resize state when a primary press lands on a row border; hitTest
 * and getMouseAction turn a y position into a row and an edge action.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.rh;

import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ClipRegion;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.impl_DesignGridItem;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model.DesignGridItemModel;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model.DesignGridItemRow;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class DesignGridItemRowHeader extends Region
{
	/**
	 * Default preferred width in pixels; the width field starts at this value and computePrefWidth
	 * returns it.
	 */
	public static final int WIDTH = 60;

	/**
	 * 所属GRID
	 */
	private impl_DesignGridItem grid = null;

	/**
	 * 剪切区域
	 */
	private ClipRegion clipView = null;

	/**
	 * 行表示区域
	 */
	private Group sheet = null;

	/**
	 * 宽度
	 */
	private int width = WIDTH;

	/**
	 * 追踪分组
	 */
	private impl_TrackerGroup trackerGroup = null;

	/**
	 * 高亮追踪开关
	 */
	private impl_HighlightTracker highlightTracker = null;

	/**
	 * 当前状态
	 */
	IDesignState currentState = null;

	/**
	 * 普通状态
	 */
	private IDesignState normalState = null;

	/**
	 * 尺寸调整状态
	 */
	private IDesignState resizeState = null;

	/**
	 * 表格行是否脏
	 */
	private boolean cellsDirty = true;

	/**
	 * 当前鼠标样式
	 */
	private Cursor currentCursor = null; 
	     
	/**
	 * 空状态
	 */
	public static final int Empty = 0;
	
	/**
	 * 点击的鼠标的上边界调整大小
	 */
	public static final int Resize_Before = 1;

	/**
	 * 普通调整大小
	 */
	public static final int Resize = 2;
	

	/**
	 * 行检测增量
	 */
	private static final int RowDelta = 2; 	

	/**
	 * 创建的时候进行初始化，将状态转换到普通状态
	 * 
	 * @param grid
	 */
	public DesignGridItemRowHeader(impl_DesignGridItem grid)
	{
		// 保存Grid
		this.grid = grid; 

		// 剪切显示区域
		this.clipView = new ClipRegion();

		// 真实的行显示区域
		this.sheet = new Group();
		// The views are sized explicitly in layoutContent, so the Group must not resize them to
		// their preferred size.
		this.sheet.setAutoSizeChildren(false);

		// 安装内容
		clipView.install(this.sheet);

		// 加入到组件
		this.getChildren().add(clipView);

		// 安装基本高亮Tracker
		trackerGroup = new impl_TrackerGroup();
		// The tracker group is not put inside sheet, so rows.clear() in recreateRowViews leaves
		// the highlight shapes alone.
		clipView.installOther(trackerGroup);

		// 高亮矩形
		highlightTracker = new impl_HighlightTracker();
		highlightTracker.install(trackerGroup);

		// 创建普通状态
		normalState = new irhNormalState(this);

		// 创建调整大小状态
		resizeState = new irhResizeState(this);

		// 设置当前状态
		currentState = normalState;

		// 进行事件注册
		this.addEventFilter(MouseEvent.MOUSE_PRESSED,
				new RowHeaderPressHandler(this));
		// Filters rather than handlers, so the header sees these mouse events before any row view
		// child can consume them.
		this.addEventFilter(MouseEvent.MOUSE_DRAGGED,
				new RowHeaderDragHandler(this));
		this.addEventFilter(MouseEvent.MOUSE_RELEASED,
				new RowHeaderReleaseHandler(this));
		this.addEventFilter(MouseEvent.MOUSE_MOVED, new RowHeaderMoveHandler(
				this));
	}

	public impl_DesignGridItem getGrid()
	{
		return grid;
	}

	/**
	 * Only the width field counts; the height argument is ignored.
	 */
	protected double computePrefWidth(double height)
	{
		return width;
	}

	protected void layoutChildren()
	{
		// 得到当前的显示区域大小
		Insets location = this.getInsets();
		double width = this.getWidth();
		double height = this.getHeight();
		double topArea = location.getTop();
		double leftArea = location.getLeft();
		double bottomArea = location.getBottom();
		double rightArea = location.getRight();
		// Content size is the region size minus the insets, e.g. width 60 with left and right
		// insets of 1 leaves 58 for the clip region and the row views.
		width = width - leftArea - rightArea;
		height = height - topArea - bottomArea;

		// 调整剪切区域
		clipView.resizeRelocate(0, 0, width, height);

		// 创建新的表头
		this.recreateRowViews();

		// Must follow recreateRowViews, because layoutContent casts every sheet child to irhView
		// and reads model row i for child i, which needs both counts to match.
		this.layoutContent(width);
	}

	/**
	 * All views are rebuilt from scratch, so each view's stored index matches its model position
	 * at rebuild time.
	 */
	private void recreateRowViews()
	{
		// The row views are rebuilt when setCellsDirty(true) is called or the model row count
		// changed.
		if (cellsDirty || sheet.getChildren().size() != grid.getModel().getRowCount())
		{
			ObservableList<Node> rows = sheet.getChildren();
			rows.clear();					
			int rowCount = grid.getModel().getRowCount();
			for (int i = 0; i < rowCount; i++)
			{
				DesignGridItemRow row = grid.getModel()
						.getRow(i);
				int rowType = row.getRowType();
				irhView view = new irhView(this.grid, i);
				view.setRowType(rowType);
				rows.add(view);
			}
			
			// Cleared only after the rebuild, so later layouts reuse the views until the row count
			// changes or setCellsDirty(true) is called again.
			cellsDirty = false;
		}
	}

	private void layoutContent(double width)
	{
		// Row tops are content coordinates; subtracting the scroll maps them into the header, e.g.
		// top 100 with scroll 40 places the view at y 60.
		int yPos = this.grid.getYScrollPos();
		DesignGridItemModel model = this.grid.getModel();
		ObservableList<Node> rows = sheet.getChildren();
		int size = rows.size();
		for (int i = 0; i < size; i++)
		{
			irhView view = ((irhView) rows.get(i));
			DesignGridItemRow row = model.getRow(i);
			view.resizeRelocate(0, row.getTop() - yPos, width, row
					.getHeight());
		}
	}
	
	/**
	 * Called on mouse move; shows a vertical resize cursor when the pointer is near a row border
	 * that can be dragged.
	 */
	public void handleCursor(int xPos, int yPos)
	{
		Cursor cursor = Cursor.DEFAULT;

		// 得到行
		int rowIndex = this.hitTest(yPos);
		// -1 means no row under the pointer, which keeps the default cursor.
		if (rowIndex != -1)
		{
			// 得到鼠标动作
			int mouseAction = this.getMouseAction(yPos, rowIndex);
			switch (mouseAction)
			{
				case Resize_Before:
				case Resize:
					cursor = Cursor.V_RESIZE;
					break;
			}
		}

		// Cursors are compared by reference, so setCursor runs only when the chosen cursor
		// changes, not on every move.
		if (this.currentCursor != cursor)
		{
			this.setCursor(cursor);
			this.currentCursor = cursor;
		}

	}

	/**
	 * 根据当前位置得到鼠标对表格行的动作
	 * 
	 * @param yPos
	 * @param rowIndex
	 * @return
	 */
	public int getMouseAction(int yPos, int rowIndex)
	{
		int result = Empty;
		DesignGridItemModel model = this.grid.getModel();
		// yPos is relative to the header; adding the scroll gives the model coordinate that row
		// top and bottom use.
		int tempYPos = yPos + this.grid.getYScrollPos();

		DesignGridItemRow row = model
				.getRow(rowIndex);
		int top = row.getTop();
		int bottom = row.getBottom(); 

		// Within RowDelta means a distance of 0 or 1, e.g. top 100 matches model y 99 to 101; the
		// top edge of row 0 gives Empty because no row lies above it to resize.
		if (Math.abs(top - tempYPos) < RowDelta)
		{
			if (rowIndex > 0)
			{
				result = Resize_Before;
			}
		} 
		else if (Math.abs(bottom - tempYPos) < RowDelta)
		{
			// The top test runs first, so the bottom edge only counts when the pointer is not also
			// near the top; this action resizes the row itself, while Resize_Before resizes the
			// row above.
			result = Resize;
		}

		return result;
	}
	
	/**
	 * 根据当前Y的位置得到表格行
	 * 
	 * @param yPos
	 * @return
	 */
	public int hitTest(int yPos)
	{ 
		DesignGridItemModel model = this.grid.getModel();
		// Searches rows 0 to rowCount - 1 for the model y; callers treat a result of -1 as no row
		// under the pointer.
		int rowIndex = model.getRowIndex(0, model.getRowCount() - 1, yPos
				+ this.grid.getYScrollPos()); 
		return rowIndex;		 
	}
	
	/**
	 * 设置一个新的状态
	 * 
	 * @param newState
	 * @return
	 */
	public IDesignState setCurrentState(IDesignState newState)
	{
		// Returns the new state so callers can chain, as in
		// setCurrentState(getResizeState()).mousePressed(...).
		this.currentState = newState;
		return newState;
	}
	
	public IDesignState getNormalState()
	{
		return normalState;
	}
	
	public IDesignState getResizeState()
	{
		return resizeState;
	}
	
	/**
	 * Pass true after model changes that keep the row count but alter rows, such as a row type,
	 * since each view keeps the type it was built with.
	 */
	public void setCellsDirty(boolean dirty)
	{
		cellsDirty = dirty;
	}
	
	/**
	 * 亮点消除
	 */
	public void hideHighlightArea()
	{
		highlightTracker.lightOffRect();
	}
}
