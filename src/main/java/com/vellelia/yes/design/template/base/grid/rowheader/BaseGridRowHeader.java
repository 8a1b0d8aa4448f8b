/*
 * Shows a strip of numbered row views, one per grid row, beside the grid. Its preferred width is
 * 60 pixels, and each view is placed at its row model's top minus the grid's vertical scroll
 * position. Each layout pass sizes the clip region, builds or refreshes the row views according to
 * two dirty flags, then positions them. Mouse press, drag and release filters pass the event to
 * the current IMouseState, which starts as normalState and is changed through setCurrentState.
 * Mouse moves hit-test a band of under 2 pixels around row edges to show a resize cursor.
 */
package com.vellelia.yes.design.template.base.grid.rowheader;

import com.vellelia.yes.design.template.base.common.IMouseState;
import com.vellelia.yes.design.template.base.fx.ClipRegion;
import com.vellelia.yes.design.template.base.fx.impl_HighlightTracker;
import com.vellelia.yes.design.template.base.fx.impl_TrackerGroup;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;
import com.vellelia.yes.design.template.base.grid.rowheader.state.rhNormalState;
import com.vellelia.yes.design.template.base.grid.rowheader.state.rhResizeState;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

/**
 * 模板表格行标题的View
 */
public class BaseGridRowHeader extends Region {

	/**
	 * Supplies the model, the vertical scroll position and the selection used by every method
	 * below.
	 */
	private BaseGrid grid = null;

	private ClipRegion clipView = null;

	/**
	 * Holds the rhView children in model row order, so child i is assumed to match model row i
	 * when laying out, selecting and relabelling.
	 */
	private Group sheet = null;

	/**
	 * Used as the preferred width and as the width of the highlight rectangle.
	 */
	private int width = WIDTH;

	private impl_TrackerGroup trackerGroup = null;

	private impl_HighlightTracker highlightTracker = null;

	public static final int WIDTH = 60;

	/**
	 * Package-private so the mouse handlers in this package can call the current state directly.
	 */
	IMouseState currentState = null;

	private IMouseState normalState = null;

	private IMouseState resizeState = null;

	/**
	 * When set, the next layout pass discards all row views and builds new ones from the model.
	 */
	private boolean cellsDirty = true; // 整个区域脏

	/**
	 * When set and no rebuild is due, the next layout pass only relabels the existing views by
	 * their position.
	 */
	private boolean contentDirty = true; // 内容脏

	/**
	 * Caches the cursor last applied, so setCursor is called only when it changes.
	 */
	private Cursor currentCursor = null;

	public BaseGridRowHeader(BaseGrid grid) {
		super();
		this.setFocusTraversable(false);
		this.grid = grid;
		clipView = new ClipRegion();

		sheet = new Group();
		// The Group will not resize its children; layoutContent gives each row view its size
		// explicitly.
		sheet.setAutoSizeChildren(false);
		clipView.install(sheet);
		this.getChildren().add(clipView);

		trackerGroup = new impl_TrackerGroup();
		clipView.installOther(trackerGroup);

		highlightTracker = new impl_HighlightTracker();
		highlightTracker.install(trackerGroup);

		normalState = new rhNormalState(this);
		resizeState = new rhResizeState(this);
		currentState = normalState;

		// Filters run in the capture phase, before any handler on the row views beneath.
		this.addEventFilter(MouseEvent.MOUSE_PRESSED,
				new MousePressedHandler(this));
		this.addEventFilter(MouseEvent.MOUSE_DRAGGED,
				new MouseDraggedHandler(this));
		this.addEventFilter(MouseEvent.MOUSE_RELEASED,
				new MouseReleasedHandler(this));
		this.addEventFilter(MouseEvent.MOUSE_MOVED, new MouseMovedHandler(this));
	}

	public BaseGrid getGrid() {
		return grid;
	}

	public AbstractGridModel<?> getGridModel() {
		return grid.getModel();
	}

	@Override
	protected double computePrefWidth(double height) {
		return width;
	}

	@Override
	protected void layoutChildren() {
		final Insets i = getInsets();
		final double w = getWidth(), h = getHeight();
		final double top = i.getTop(), left = i.getLeft();
		final double bottom = i.getBottom(), right = i.getRight();
		// The width and height inside the insets; the clip region gets this size.
		final double vww = w - left - right, vwh = h - top - bottom;
		clipView.resizeRelocate(0.0, 0.0, vww, vwh);
		// Views must exist before layoutContent runs, because it walks the sheet's current
		// children.
		createRowViews();
		layoutContent(vww);
	}

	/**
	 * 创建行标题的内容
	 */
	public void createRowViews() {
		ObservableList<Node> children = null;
		// A full rebuild: one new view per model row, numbered by the view itself.
		if (cellsDirty) {
			children = sheet.getChildren();
			children.clear();
			AbstractGridModel<?> model = grid.getModel();
			for (int i = 0, len = model.getRowCount(); i < len; i++) {
				children.add(new rhView(grid, model.getRowAt(i)));
			}
			cellsDirty = false;
		} else {
			// If neither flag is set, the views already match the model and nothing is done.
			if (!contentDirty) {
				return;
			}
			children = sheet.getChildren();
			int size = children.size();
			for (int i = 0; i < size; i++) {
				rhView view = (rhView) children.get(i);
				view.updateContent(i);
			}

		}
		// Reached after either path, so a full rebuild also clears a pending relabel.
		contentDirty = false;
	}

	public void setContentDirty(boolean flag) {
		this.contentDirty = flag;
	}

	/**
	 * 重新布局内容
	 */
	private void layoutContent(final double controlWidth) {
		// Example: a row with top 120 and scroll position 100 is placed at y = 20; rows scrolled
		// past get negative y and are cut off by the clip region.
		int position = grid.getYScrollPos();
		AbstractGridModel<?> model = grid.getModel();

		ObservableList<Node> children = sheet.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			int actualIndex = i;
			rhView view = (rhView) children.get(i);
			AbstractGridRowModel<?> rowModel = model.getRowAt(actualIndex);
			view.resizeRelocate(0, rowModel.getTop() - position, controlWidth,
					rowModel.getHeight());
		}

	}

	public void handleCursor(int x, int y) {
		Cursor newCursor = Cursor.DEFAULT;
		// A result of -1 means the pointer is over no row, so the cursor falls back to the
		// default.
		int row = hitTest(y);
		if (row != -1) {
			int type = getMouseAction(y, row);
			switch (type) {
			case Resize:
			case Resize_Before:
				newCursor = Cursor.V_RESIZE;
				break;
			default:
				break;
			}
		}

		if (currentCursor != newCursor) {
			setCursor(newCursor);
			currentCursor = newCursor;
		}
	}

	/**
	 * 是否在表格行的上边或者下边
	 */
	public int getMouseAction(int row, int actualRow) {
		int action = Empty;
		AbstractGridModel<?> model = grid.getModel();
		int top = 0;
		int bottom = 0;
		int pos = row + grid.getYScrollPos();
		AbstractGridRowModel<?> rowModel = model.getRowAt(actualRow);
		top = rowModel.getTop();
		bottom = rowModel.getBottom();

		// top tolerance
		if (Math.abs(top - pos) < RowDelta) {
			if (actualRow > 0) {
				action = Resize_Before;
			}
		} else if (Math.abs(bottom - pos) < RowDelta) {
			// bottom tolerance
			action = Resize;
		}
		return action;
	}

	public Node getChildren(int idx) {
		return sheet.getChildren().get(idx);
	}

	/**
	 * 获取鼠标所在的行
	 */
	public int hitTest(int row) {
		AbstractGridModel<?> model = grid.getModel();
		return model.getRowIndex(0, model.getRowCount() - 1, row
				+ grid.getYScrollPos());

	}

	/**
	 * Returns the state it stores, so a caller can switch state and use it in one expression.
	 */
	public IMouseState setCurrentState(IMouseState state) {
		this.currentState = state;
		return state;
	}

	public IMouseState getNormalState() {
		return normalState;
	}

	public IMouseState getResizeState() {
		return resizeState;
	}

	public void setCellsDirty(boolean cellsDirty) {
		this.cellsDirty = cellsDirty;
	}

	/**
	 * 选择从from到to的选择
	 */

	public void select(int from, int to) {
		rhView view = null;
		ObservableList<Node> children = sheet.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			view = (rhView) children.get(i);
			if (i >= from && i <= to) {
				view.select();
			} else {
				view.unselect();
			}
		}
	}

	/**
	 * 显示高亮区域
	 */
	public void showHighlightArea(int rowIndex) {
		if (rowIndex != -1) {
			AbstractGridRowModel<?> rowModel = grid.getModel().getRowAt(
					rowIndex);
			double top = rowModel.getTop();
			double height = rowModel.getHeight();
			double scrollPos = grid.getYScrollPos();
			highlightTracker.lightOnRect(0, top - scrollPos, width - 1,
					height - 1);
		} else {
			highlightTracker.lightOffRect();
		}
	}

	/**
	 * 隐藏高亮区域
	 */

	public void hideHighlightArea() {
		highlightTracker.lightOffRect();
	}

	/**
	 * 在指定位置插入一行的View
	 */
	public void insertRowView(int rowIndex) {
		rhView rowView;
		rowView = new rhView(grid, grid.getModel().getRowAt(rowIndex));
		if (rowIndex < 0) {
			sheet.getChildren().add(rowView);
		} else {
			sheet.getChildren().add(rowIndex, rowView);
		}
	}

	/**
	 * 删除指定索引的行的View
	 */
	public void removeRowView(int rowIndex) {
		// Removes only the view; the numbers on later views stay as they were until a relabel pass
		// runs.
		sheet.getChildren().remove(rowIndex);
	}

	/**
	 * 根据行的索引，获取行的高度
	 */

	public int getRowHeight(int rowIndex) {
		return grid.getModel().getRowAt(rowIndex).getHeight();
	}

	/**
	 * Action codes returned by getMouseAction.
	 */
	public static final int Empty = 0;

	public static final int Resize_Before = 1;

	public static final int Resize = 2;

	// 行高度缓冲区间
	private static final int RowDelta = 2;

}
