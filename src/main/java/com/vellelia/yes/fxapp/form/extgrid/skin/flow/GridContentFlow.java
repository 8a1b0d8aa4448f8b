/*
 * Hosts a grid's row views inside a clipped Group with a horizontal and a vertical scroll bar, and
 * keeps only the rows in view built. On each layout pass, layoutChildren sizes the bars and the
 * clip from the model's scroll size, rebuilds the visible row views, positions them by scroll
 * offset and then restores keyboard focus. Row views leave and re-enter the sheet through a pile
 * that is matched by recycle mode, and the dirty flags force the next layout to rebuild rows.
 * Focus moves, hit testing, in-place editing and selection painting all look up row views that are
 * currently in the sheet, so rows outside the view are only changed in the model.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.flow;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.form.extgrid.model.CellID;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCell;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yes.fxapp.form.extgrid.model.GridColumn;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.form.extgrid.model.GridRow;
import com.vellelia.yes.fxapp.form.extgrid.model.GridSelectionModel;
import com.vellelia.yes.fxapp.form.extgrid.skin.IExtGridSkinlListener;
import com.vellelia.yes.fxapp.form.extgrid.skin.cell.GridCellView;
import com.vellelia.yes.fxapp.form.extgrid.skin.cell.GridClippedContainer;
import com.vellelia.yes.fxapp.form.extgrid.skin.cell.GridRowView;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.IInplaceEditor;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.util.ArrayList;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.ScrollBar;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.Region;

public class GridContentFlow extends Region {
	/**
	 * Clips the sheet to the area left after the scroll bars; layoutChildren sizes it.
	 */
	protected GridClippedContainer clipView = null;
	/**
	 * Holds only GridRowView children, since lookups cast every child to that type.
	 */
	protected Group sheet = null;
	/**
	 * Receives synthetic mouse presses from focus(), so keyboard focus moves follow the same path
	 * as clicks.
	 */
	protected GridFlowDelegate delegate = null;

	protected boolean contentDirty = false; // 行列数量发生变化
	protected boolean cellsDirty = false; // 单元格内容发生变化
	protected ExtGrid control = null;
	protected ScrollBar hbar = null;
	protected ScrollBar vbar = null;

	/**
	 * Visible row range from the last recreateRowViews call; (-1, -1) stands for no range.
	 */
	protected IndexRange lastRowRange = null;
	/**
	 * Detached row views waiting for reuse by allocRowView.
	 */
	protected ArrayList<GridRowView> pileViewArray = null;
	/**
	 * Row views currently placed in the sheet, in the order they were added.
	 */
	protected ArrayList<GridRowView> rowViewArray = null;
	/**
	 * Scratch list for views kept across a scroll, filled and emptied within one recreateRowViews
	 * call.
	 */
	protected ArrayList<GridRowView> workViewArray = null;

	/**
	 * Set by calcScrollVisible and separate from hasVbar(), which reads the bar's visibility
	 * instead.
	 */
	protected boolean hasVbar = false;
	
	protected IExtGridSkinlListener skinlListener = null;

	public GridContentFlow(ExtGrid control, IExtGridSkinlListener skinlListener) {
		super();
		this.control = control;
		this.skinlListener = skinlListener;
		clipView = new GridClippedContainer();

		hbar = new ScrollBar();
		hbar.setOrientation(Orientation.HORIZONTAL);

		vbar = new ScrollBar();
		vbar.setOrientation(Orientation.VERTICAL);

		pileViewArray = new ArrayList<>();
		rowViewArray = new ArrayList<>();
		lastRowRange = new IndexRange(-1, -1);
		workViewArray = new ArrayList<>();

		sheet = new Group();
		// The sheet goes inside the clip container before the container is added, so row views are
		// clipped as soon as they appear.
		clipView.setNode(sheet);
		this.getChildren().add(clipView);
		this.getChildren().add(hbar);
		this.getChildren().add(vbar);

		hbar.setVisible(false);
		vbar.setVisible(false);

		// 注册事件侦听器
		hbar.valueProperty().addListener(new XScrollListener(this, control,skinlListener));
		vbar.valueProperty().addListener(new YScrollListener(this, control,skinlListener));

		// Event filters on the sheet see scroll, mouse and key events before the row and cell
		// views under the pointer do.
		sheet.addEventFilter(ScrollEvent.SCROLL, new ScrollWheelHandler(this, control));
		sheet.addEventFilter(MouseEvent.MOUSE_PRESSED, new MousePressedHandler(this));
		sheet.addEventFilter(MouseEvent.MOUSE_DRAGGED, new MouseDraggedHandler(this));
		sheet.addEventFilter(MouseEvent.MOUSE_RELEASED, new MouseReleasedHandler(this));
		sheet.addEventFilter(KeyEvent.KEY_PRESSED, new KeyPressedHandler(this));
		delegate = new GridFlowDelegate(this.control, this);
	}

	public boolean hasHbar() {
		return hbar.isVisible();
	}

	public double getHBarHeight() {
		return hbar.getHeight();
	}

	public boolean hasVbar() {
		return vbar.isVisible();
	}

	public double getVBarWidth() {
		return vbar.getWidth();
	}

	/**
	 * Decides which bars are needed and sets their ranges; the results come back through the two
	 * RefObject arguments. Example: viewWidth 500 and scrollWidth 600 turn on the horizontal bar
	 * and cut the height available for rows by its preferred height.
	 */
	private void calcScrollVisible(final int scrollWidth, final int scrollHeight, final int viewWidth,
			final int viewHeight, RefObject<Boolean> hasHbarRef, RefObject<Boolean> hasVbarRef) {
		boolean bX = false;
		boolean bY = false;
		int availableViewHeight = viewHeight;

		if (scrollWidth > viewWidth) {
			bX = true;
			availableViewHeight -= hbar.prefHeight(viewWidth);
		}
		if (scrollHeight > availableViewHeight) {
			bY = true;
			// The vertical check uses the height left after the horizontal bar, so a horizontal
			// bar can bring in a vertical one.
			hasVbar = true;
		} else {
			vbar.setValue(0.0);
			hasVbar = false;
		}
		// The vertical bar takes width in turn, so content that only just fits can now need a
		// horizontal bar.
		if (bY && scrollWidth > viewWidth - vbar.prefWidth(viewHeight)) {
			bX = true;
		}
		if (!bX) {
			hbar.setValue(0.0);
		}
		hasHbarRef.setValue(bX);
		hasVbarRef.setValue(bY);

		// 修正X方向可滚动范围
		double max = scrollWidth + 10;
		// Example: scrollWidth 600 and viewWidth 500 give max 610 and maxXScroll 120, with a thumb
		// of 500 / 610 * 120, about 98.
		double maxXScroll = max - viewWidth + 10.0;
		hbar.setMin(0.0);
		hbar.setMax(maxXScroll);
		hbar.setVisibleAmount(viewWidth / max * maxXScroll);

		// 修正Y方向可滚动范围
		max = scrollHeight + 10;
		// Example: scrollHeight 900 and availableViewHeight 300 give max 910, maxYScroll 610 and a
		// thumb of 300 / 910 * 610, about 201.
		double maxYScroll = scrollHeight - availableViewHeight + 10;
		vbar.setMin(0.0);
		vbar.setMax(maxYScroll);
		vbar.setVisibleAmount(availableViewHeight / max * maxYScroll);
	}

	/**
	 * Moves focus one visible cell in direction 0 up, 1 down, 2 left or 3 right. Returns false
	 * when no cell has focus or no target is found.
	 */
	public boolean changeFocus(int direction, boolean endEdit) throws Throwable {
		int row = control.getFocusRowIndex();
		int column = control.getFocusColIndex();
		if (row != -1 && column != -1) {
			Pos pos = findVisiblePos(row, column, direction, endEdit);
			if (pos != null) {
				return focus(pos.getRowIndex(), pos.getColIndex());
			}
		}
		return false;
	}

	/**
	 * Rows at or past the model's row count are refused. If the target row has no view in the
	 * sheet, only the selection model is updated and the result is true.
	 */
	public boolean focus(final int row, final int column) {
		if (row >= control.getModel().getRowCount()) {
			return false;
		}
		GridCellView cell = this.getCellView(row, column);
		if (cell == null) {
			control.getSelectionModel().select(column, row, column, row, column, row);
			return true;
		} else {
			final int oldRowIndex = control.getFocusRowIndex();
			final int oldColIndex = control.getFocusColIndex();

			// Synthetic primary-button press with one click, sent to the cell view, so selection
			// and focus go through the delegate's normal press handling.
			MouseEvent mevent = new MouseEvent(cell, cell, MouseEvent.MOUSE_PRESSED, 0.0, 0.0, 0.0, 0.0, null, 1,
					false, false, false, false, true, false, false, true, false, false, null);

			CellID pos = new CellID(row, column);
			delegate.mousePressed(mevent, pos);
			ensureVisibleRange();

			// Reports whether focus actually moved; pressing on the cell that already has focus
			// returns false.
			if (oldRowIndex == row && oldColIndex == column) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Clears fireEvent while both bars go back to 0 and sets it back afterwards.
	 */
	public void resetScrollBar() {
		fireEvent = false;
		hbar.setValue(0.0);
		vbar.setValue(0.0);
		fireEvent = true;
	}

	/**
	 * Package-visible flag that is cleared around some programmatic scroll bar changes.
	 */
	boolean fireEvent = true;
	
	/**
	 * Freezing clears fireEvent while the bar jumps to 0. Unfreezing keeps it set and restores the
	 * control's frozen X position.
	 */
	public void frozenColumn(boolean frozen) {
		fireEvent = !frozen;
		
		if (frozen) {
			hbar.setValue(0.0);
		} else {
			hbar.setValue(control.getXFroScrollPos());
		}		
		
		fireEvent = true;
	}
	
	public void frozenRow(boolean frozen) {
		fireEvent = !frozen;
		if (frozen) {
			vbar.setValue(0.0);
		} else {
			vbar.setValue(control.getYFroScrollPos());
		}		
		fireEvent = true;
	}
	
	/**
	 * Horizontal moves wrap: left from the first visible column goes to the last visible column of
	 * the previous visible row, and right goes to the first visible column of the next visible
	 * row. Up and down keep the same column without checking whether it is visible.
	 */
	private Pos findVisiblePos(final int row, final int column, final int direction, final boolean endEdit) {
		GridModel model = control.getModel();

		switch (direction) {
		case 0: // 向上
			for (int i = row - 1; i >= 0; i--) {
				GridRow r = model.getRow(i);
				if (r.isVisible()) {
					return new Pos(i, column);
				}
			}
			break;
		case 1: // 向下
			for (int i = row + 1; i < model.getRowCount(); i++) {
				GridRow r = model.getRow(i);
				if (r.isVisible()) {
					return new Pos(i, column);
				}
			}
			break;
		case 2: // 向左
			for (int i = column - 1; i >= 0; i--) {
				GridColumn c = model.getColumn(i);
				if (c.isVisible()) {
					return new Pos(row, i);
				}
			}
			for (int j = row - 1; j >= 0; j--) { // 换上一行
				GridRow r = model.getRow(j);
				if (r.isVisible()) {
					int columnCount = model.getColumnCount();
					for (int i = columnCount - 1; i >= 0; i--) {
						GridColumn c = model.getColumn(i);
						if (c.isVisible()) {
							return new Pos(j, i);
						}
					}
				}
			}
			break;
		case 3: // 向右
			int columnCount = model.getColumnCount();
			for (int i = column + 1; i < columnCount; i++) {
				GridColumn c = model.getColumn(i);
				if (c.isVisible()) {
					return new Pos(row, i);
				}
			}
			int rowCount = model.getRowCount();
			for (int j = row + 1; j < rowCount; j++) { // 换下一行
				GridRow r = model.getRow(j);
				if (r.isVisible()) {
					columnCount = model.getColumnCount();
					for (int i = 0; i < columnCount; i++) {
						GridColumn c = model.getColumn(i);
						if (c.isVisible()) {
							return new Pos(j, i);
						}
					}
				}
			}
			break;
		}
		// 到达边界时返回原位置
		if (endEdit) {
			return new Pos(row, column);
		}
		return null;
	}

	public IndexRange calcVisibleRowRange() {
		// --计算可见区域的行索引---
		// 算法:
		// 1.确定可视范围(Y方向的上下边界及高度H)
		// 2.通过上下边界进行映射,找到其所在目标区间
		double viewHeight = this.getHeight();
		GridModel model = control.getModel();

		int curScrollPos = control.getYScrollPos();
		int froScrollPos = control.getYFroScrollPos();

		// 可视区的顶部绝对位置(网格的起始y是0); frozen rows do not move with the normal scroll
		int absVisibleTop = (isFrozenRow() ? 0 : curScrollPos) + froScrollPos;
		int absVisibleBottom = (int) (absVisibleTop + viewHeight);
		int absMostBottom = model.getMostBottom();

		int rowTop = model.getRowIndex(0, model.getRowCount() - 1, absVisibleTop);

		int rowBottom = 0;

		// Once the window reaches past the lowest row edge, the last row is taken directly instead
		// of being looked up by position.
		if (absVisibleBottom >= absMostBottom) {
			rowBottom = model.getRowCount() - 1;
		} else {
			rowBottom = model.getRowIndex(0, model.getRowCount() - 1, absVisibleBottom);
		}

		IndexRange range;
		// If either end fails the model's index check, the whole range is marked invalid.
		if (model.checkRowIndex(rowTop) && model.checkRowIndex(rowBottom)) {
			range = new IndexRange(rowTop, rowBottom);
		} else {
			range = new IndexRange(-1, -1);
		}

		return range;
	}

	/**
	 * Scrolls so the focused cell is in view by setting the bar, the control's scroll position and
	 * the listener's notification for each axis that changes.
	 */
	private void ensureVisibleRange() {
		final int row = control.getFocusRowIndex();
		final int column = control.getFocusColIndex();
		if (row == -1 || column == -1) {
			return;
		}
		GridModel model = control.getModel();
		GridRow r = model.getRow(row);

		final double oldRowTop = r.getTop();
		final double oldRowBottom = r.getBottom();

		// 横向可视化
		GridColumn c = model.getColumn(column);
		final double oldColumnLeft = c.getLeft();
		final double oldColumnRight = c.getRight();

		double viewHeight = clipView.getHeight();
		double viewWidth = clipView.getWidth();

		// The bottom is checked before the top, so for a row taller than the view, the later top
		// check wins. Example: top 400, bottom 800 and view 300 first give 500, then 400.
		if ((oldRowBottom - vbar.getValue()) > viewHeight) {
			Double newValue = oldRowBottom - viewHeight;
			vbar.setValue(newValue);
			control.setYScrollPos(newValue.intValue());
			skinlListener.fireYScrollPosChanged();
		}
		// The left is checked before the right, so for a column wider than the view, the right
		// edge wins.
		if (oldColumnLeft < hbar.getValue()) {
			hbar.setValue(oldColumnLeft);
			control.setXScrollPos(Double.valueOf(oldColumnLeft).intValue());
			skinlListener.fireXScrollPosChanged();
		}
		if (oldRowTop < vbar.getValue()) {
			vbar.setValue(oldRowTop);
			control.setYScrollPos(Double.valueOf(oldRowTop).intValue());
			skinlListener.fireYScrollPosChanged();
		}
		if (oldColumnRight > (hbar.getValue() + viewWidth)) {
			Double newValue = oldColumnRight - viewWidth;
			hbar.setValue(newValue);
			control.setXScrollPos(newValue.intValue());
			skinlListener.fireXScrollPosChanged();
		}
	}

	/**
	 * Only acts when the target differs from the cell being edited. Any current edit is ended
	 * before the target is validated, so an invalid target still stops the old edit.
	 */
	public void editAt(int row, int column, String msg) {
		Grid yesGrid = control.getGrid();
		GridModel model = control.getModel();

		int previousRowIndex = control.getEditingRowIndex();
		int previousColIndex = control.getEditingColumnIndex();

		if (previousRowIndex != row || previousColIndex != column) {
			GridCellView editingCellView = control.getEditingCellView();
			if (editingCellView != null) {
				editingCellView.endEdit();
			}
			if (!model.checkRowIndex(row) || !model.checkColumnIndex(column)) {
				return;
			}

			GridCell cell = (GridCell) model.getCell(row, column);
			// Disabled cells, cells that always show their editor, cells of type 209 and the tree
			// column never open an in-place editor.
			if (!cell.isEnable() || cell.alwaysShowing()) {
				return;
			}
			if (cell.getCellType() == 209) {
				return;
			}
			if (yesGrid.getTreeIndex() == column) {
				return;
			}

			IUnitBehavior behavior = null;
			// A failure while refreshing the behavior is printed and treated as having no
			// behavior, which cancels the edit.
			try {
				behavior = yesGrid.refreshCellBehavior(row, column);
			} catch (Throwable t) {
				t.printStackTrace();
			}
			if (behavior == null) {
				return;
			}

			// The starting text is passed through the behavior's validation before it reaches the
			// editor.
			if (msg != null) {
				msg = behavior.checkValid(msg);
			}

			GridCellView cellView = this.getCellView(row, column);
			// Editing needs the row to be on screen; off-screen cells are left alone.
			if (cellView == null) {
				return;
			}
			IInplaceEditor editor = (IInplaceEditor) behavior.newEditor(yesGrid.getKey(), row, column,
					cell.getUnitData());
			GridCellEditorContext context = new GridCellEditorContext();
			context.setRow(row);
			context.setColumn(column);
			context.setGrid(yesGrid);
			// The editor is prepared with the row, column and grid before startEdit hands it the
			// starting text.
			editor.prepare(context, control.getGridSkin());
			cellView.startEdit(editor, msg);
		}
	}

	public ExtGrid getGrid() {
		return this.control;
	}

	public GridCellView getCellView(int row, int column) {
		GridRowView rowView = this.getViewRowByIndex(row);
		if (rowView == null) {
			return null;
		} else {
			return rowView.get(column);
		}
	}

	/**
	 * Linear scan of the sheet, so it finds only rows that are currently rendered and returns null
	 * for the rest.
	 */
	public GridRowView getViewRowByIndex(final int rowIndex) {
		ObservableList<Node> list = sheet.getChildren();
		GridRowView ret = null;
		for (Node view : list) {
			ret = (GridRowView) view;
			if (ret.getIndex() == rowIndex) {
				return ret;
			}
		}
		return null;
	}

	/**
	 * Maps a point in view coordinates to a cell, or null when it falls outside the rows or leaf
	 * columns. Frozen areas skip the normal scroll offset but still add the frozen scroll offset.
	 */
	public CellID hitTest(int x, int y) {
		GridModel model = control.getModel();
		CellID id = null;
		int frozenRowHeight = model.getFreezeHeight() - control.getYFroScrollPos();
		int frozenColumnWidth = model.getFreezeWidth() - control.getXFroScrollPos();

		// 将视图坐标换算为网格绝对坐标
		int absX;
		int absY;
		// Example: freeze width 100, XFroScrollPos 0 and XScrollPos 50 map x 30 to 30 but x 150 to
		// 200.
		if (x < frozenColumnWidth && y < frozenRowHeight) {
			absX = x + control.getXFroScrollPos();
			absY = y + control.getYFroScrollPos();
		} else if (x < frozenColumnWidth) {
			absX = x + control.getXFroScrollPos();
			absY = y + control.getYScrollPos() + control.getYFroScrollPos();
		} else if (y < frozenRowHeight) {
			absX = x + control.getXScrollPos() + control.getXFroScrollPos();
			absY = y + control.getYFroScrollPos();
		} else {
			absX = x + control.getXScrollPos() + control.getXFroScrollPos();
			absY = y + control.getYScrollPos() + control.getYFroScrollPos();
		}

		int rowIndex = model.getRowIndex(0, model.getRowCount() - 1, absY);
		int columnIndex = model.getLeafColumnIndex(0, model.getColumnCount() - 1, absX);
		if (rowIndex != -1 && columnIndex != -1) {
			IGridCell cell = model.getCell(rowIndex, columnIndex);
			if (cell.isMerged()) {
				// 合并单元格取其首单元格
				if (cell.isMergedHead()) {
					id = new CellID(rowIndex, columnIndex);
				} else {
					// A covered cell stores its offset from the head, so subtracting the row and
					// column flags gives the head cell.
					id = new CellID(rowIndex - cell.getRowFlag(), columnIndex - cell.getColumnFlag());
				}
			} else {
				id = new CellID(rowIndex, columnIndex);
			}
		}
		return id;
	}

	protected void layoutChildren() {
		double x = 0.0;
		double y = 0.0;

		// 考虑控件padding
		Insets in = this.getInsets();
		// The insets only shrink w and h; the clip and bars are still placed from (0, 0).
		double snappedRight = in.getLeft();
		double snappedLeft = in.getTop();

		double w = this.getWidth() - snappedRight - in.getRight();
		double h = this.getHeight() - snappedLeft - in.getBottom();

		double clipedWidth = w;
		double clipedHeight = h;

		GridModel model = control.getModel();
		int frozenColumnWidth = model.getFreezeWidth() - control.getXFroScrollPos();
		int frozenRowHeight = model.getFreezeHeight() - control.getYFroScrollPos();

		RefObject<Boolean> hasHbarRef = new RefObject<>(false);
		RefObject<Boolean> hasVbarRef = new RefObject<>(false);
		int scrollWidth = model.getScrollWidth();
		int scrollHeight = model.getScrollHeight();
		// The bar calculation uses the view size minus the frozen area, because only the rest of
		// the content scrolls.
		calcScrollVisible(scrollWidth, scrollHeight, (int) (w - frozenColumnWidth), (int) (h - frozenRowHeight),
				hasHbarRef, hasVbarRef);

		boolean bY = hasVbarRef.getValue();
		boolean bX = hasHbarRef.getValue();

		double hbarHeight = hbar.prefHeight((int) (w - frozenColumnWidth));
		double vbarWidth = vbar.prefWidth((int) (h - frozenRowHeight));

		if (bX) {
			clipedHeight = h - hbarHeight;
			hbar.setVisible(true);
		} else {
			hbar.setVisible(false);
		}
		if (bY) {
			clipedWidth = w - vbarWidth;
			vbar.setVisible(true);
		} else {
			vbar.setVisible(false);
		}

		clipView.resizeRelocate(x, y, clipedWidth, clipedHeight);

		// Simple mode rebuilds only when content changed; otherwise the visible range is checked
		// on every layout.
		if (control.simpleMode()) {
			if (contentDirty) {
				simpleRecreateRowViews();
			}
		} else {
			recreateRowViews();
		}
		// Rows must exist before they are positioned, and focus is resolved last so the focused
		// row view is already in the sheet.
		layoutContent();
		resolveFocus();

		// The bars meet at the bottom-right corner, and each is shortened by the other's size when
		// both are shown.
		if (bX) {
			if (bY) {
				hbar.resizeRelocate(x, y + clipedHeight, w - vbarWidth, hbarHeight);
			} else {
				hbar.resizeRelocate(x, y + clipedHeight, w, hbarHeight);
			}
		}
		if (bY) {
			if (bX) {
				vbar.resizeRelocate(x + clipedWidth, y, vbarWidth, h - hbarHeight);
			} else {
				vbar.resizeRelocate(x + clipedWidth, y, vbarWidth, h);
			}
		}
	}

	/**
	 * Overridable hook, false here, for flows whose content ignores normal scrolling.
	 */
	protected boolean isFrozenColumn() {
		return false;
	}

	protected boolean isFrozenRow() {
		return false;
	}

	/**
	 * Places each row view at its model top minus the scroll offsets. Example: top 400, scroll 200
	 * and frozen offset 0 give y 200.
	 */
	protected void layoutContent() {
		GridModel model = control.getModel();
		double viewWidth = this.getWidth();

		int Y = 0;
		int scrollYPos = control.getYScrollPos();
		int froScrollYPos = control.getYFroScrollPos();
		for (GridRowView row : rowViewArray) {
			GridRow r = model.getRow(row.getIndex());
			int rowTop = r.getTop();
			if (isFrozenRow()) {
				Y = rowTop - froScrollYPos;
			} else {
				Y = rowTop - (froScrollYPos + scrollYPos);
			}
			// Rows span the whole region width, not the clipped width; the clip hides the
			// overflow.
			row.resizeRelocate(0, Y, viewWidth, r.getHeight());
		}
	}

	/**
	 * Reuses the first piled view with the same recycle mode, or creates one. Either way the view
	 * is refreshed for the new index.
	 */
	protected GridRowView allocRowView(int rowIndex) {
		GridModel model = control.getModel();
		GridRow row = model.getRow(rowIndex);

		int recycle = row.getRecycleMode();
		GridRowView rowView = null;

		int size = pileViewArray.size();
		for (int i = 0; i < size; i++) {
			GridRowView rv = pileViewArray.get(i);
			if (rv.getRecycleMode() == recycle) {
				rowView = pileViewArray.remove(i);
				break;
			}
		}
		if (rowView == null) {
			rowView = new GridRowView(control, rowIndex, recycle);
		} else {
			rowView.setIndex(rowIndex);
		}
		rowView.updateContent();
		return rowView;
	}

	// 尽量避免重建View,优化性能
	protected void recreateRowViews() {
		boolean full = false;
		GridModel model = control.getModel();
		IndexRange currentRowRange = this.calcVisibleRowRange();
		// The range is handed to the model for checking before it is compared or used.
		model.checkRowValid(currentRowRange);

		// Resetting the remembered range makes the code below treat the current range as new, so
		// nothing from before is carried over.
		if (cellsDirty || contentDirty) {
			lastRowRange.set(-1, -1);
		}

		// 查看新旧视野范围是否存在差异
		if (currentRowRange.isValid()) {
			if (!currentRowRange.equalsRange(lastRowRange)) {
				full = true;
			} else {
				full = false;
			}
		} else if (lastRowRange.isValid()) {
			pileViewArray.addAll(rowViewArray);
			rowViewArray.clear();
			full = true;
		}

		if (full) {
			// 全清
			sheet.getChildren().clear();
		}
		if (currentRowRange.isValid()) {
			if (currentRowRange.equalsRange(lastRowRange)) {
				if (full) {
					int from = currentRowRange.getFrom();
					int to = currentRowRange.getTo();
					for (int i = from; i <= to; i++) {
						sheet.getChildren().add(rowViewArray.get(i));
					}
				}
			} else {
				// 获得新旧范围的交集range
				IndexRange workRange = new IndexRange(-1, -1);
				if (lastRowRange.isValid()) {
					if (cellsDirty) {
						pileViewArray.clear();
					} else if (contentDirty) {
						pileViewArray.addAll(rowViewArray);
					} else {
						// Plain scroll: views in the overlap of the old and new ranges are kept,
						// and the rest go to the pile. Example: old 10–20 and new 15–25 keep
						// 15–20, pile 10–14 and allocate 21–25.
						workRange = currentRowRange.intersect(lastRowRange);
						model.checkRowValid(workRange);

						// 收起现在行范围之外的行list
						int size = rowViewArray.size();
						for (int i = 0; i < size; i++) {
							GridRowView rowView = rowViewArray.get(i);
							if (workRange.isValid() && workRange.contains(rowView.getIndex())) {
								workViewArray.add(rowView);
							} else {
								pileViewArray.add(rowView);
							}
						}
					}
				}

				// 清空行
				rowViewArray.clear();
				if (!full) { // 是否已经把全部行清空
					sheet.getChildren().clear(); // 未全清,清空sheet
				}

				boolean copied = false;
				int from = currentRowRange.getFrom();
				int to = currentRowRange.getTo();
				for (int i = from; i <= to; i++) {
					// 隐藏行不显示
					GridRow r = model.getRow(i);
					if (!r.isVisible()) {
						continue;
					}
					GridRowView item = null;
					// All kept views are inserted once, at the first row of the overlap, because
					// they already cover the overlapping rows in order.
					if (workRange.isValid() && workRange.contains(i)) {
						// 避免重复将workViewArray拷入rowViewArray中
						if (!copied) {
							rowViewArray.addAll(workViewArray);
							sheet.getChildren().addAll(workViewArray);
							workViewArray.clear();
							copied = true;
						}
					} else {
						// 回收利用部分,新出现的行会产生一个新的GridRowView
						item = allocRowView(i);
						rowViewArray.add(item);
						sheet.getChildren().add(item);
					}
				}
			}
		}
		// 记录本次可视范围
		lastRowRange = currentRowRange;
		contentDirty = false;
		cellsDirty = false;
	}

	// 无视冻结行列
	protected void simpleRecreateRowViews() {
		GridModel model = control.getModel();
		sheet.getChildren().clear();
		rowViewArray.clear();

		int size = model.getRowCount();
		for (int i = 0; i < size; i++) {
			GridRow row = model.getRow(i);
			if (!row.isVisible()) {
				continue;
			}
			GridRowView item = allocRowView(i);
			sheet.getChildren().add(item);
			rowViewArray.add(item);
		}
		contentDirty = false;
	}

	/**
	 * x is a column and y a row index. The selection model is updated first, and row views are
	 * repainted only when it reports a change and only for rows in the sheet. Unknown modes return
	 * false.
	 */
	public boolean select(int left, int top, int right, int bottom, int x, int y) {
		GridSelectionModel sm = control.getSelectionModel();
		int type = sm.getSelectMode();
		GridModel model = control.getModel();

		boolean ret = false;
		switch (type) {
		case 1:
			// 记录旧焦点行,焦点列索引
			int oldFocusRowIndex = sm.getFocusRowIndex();
			int oldFocusColIndex = sm.getFocusColumnIndex();

			// Mode 1, single cell: the cell is both the range and the focus, and the old focus
			// cell is repainted as unselected.
			ret = sm.select(x, y, x, y, x, y);
			if (ret) {
				// unselect old
				if (oldFocusRowIndex != -1 && oldFocusColIndex != -1) {
					GridRowView oldRow = this.getViewRowByIndex(oldFocusRowIndex);
					if (oldRow != null) {
						oldRow.unselect(oldFocusColIndex, oldFocusColIndex);
					}
				}
				// update new
				GridRowView row = this.getViewRowByIndex(y);
				if (row != null) {
					row.select(x, x, x, y);
				}
			}
			break;
		case 2:
			// 记录旧焦点行索引
			int oldFocusRowIndex1 = sm.getFocusRowIndex();
			int columnCount = model.getColumnCount();
			// Mode 2, whole row: the range spans every column, while x still marks the focus
			// column.
			ret = sm.select(0, y, columnCount, y, x, y);
			if (ret) {
				// unselect old
				GridRowView oldRow = null;
				if (oldFocusRowIndex1 != -1) {
					oldRow = this.getViewRowByIndex(oldFocusRowIndex1);
				}
				if (oldRow != null) {
					oldRow.unselect(0, columnCount - 1);
				}
				// 焦点行绘制
				GridRowView row = this.getViewRowByIndex(y);
				if (row != null) {
					row.select(0, columnCount - 1, x, y);
				}
			}
			break;
		case 3:
			int curSelLeft = sm.getLeft();
			int curSelTop = sm.getTop();
			int curSelRight = sm.getRight();
			int curSelBottom = sm.getBottom();

			// Mode 3, range: the old bounds are read before selecting, so rendered rows can be
			// cleared for the old range and painted for the new one in one pass.
			ret = sm.select(left, top, right, bottom, x, y);
			if (ret) {
				ObservableList<Node> rows = sheet.getChildren();

				for (Node node : rows) {
					GridRowView rv = (GridRowView) node;
					int index = rv.getIndex();
					// re-sel
					if (index >= curSelTop && index <= curSelBottom) {
						if (curSelLeft != -1 && curSelRight != -1) {
							rv.unselect(curSelLeft, curSelRight);
						}
					}
					if (index >= top && index <= bottom) {
						rv.select(left, right, x, y);
					}
				}
			}
			break;
		}
		return ret;
	}

	public void unselect(int row) {
		GridRowView rr = this.getViewRowByIndex(row);
		if (rr != null) {
			rr.unselect();
		}
	}

	public void setContentDirty(boolean contentDirty) {
		this.contentDirty = contentDirty;
	}

	public void setCellsDirty(boolean cellsDirty) {
		this.cellsDirty = cellsDirty;
	}

	protected double computePrefHeight(double width) {
		return control.getModel().getScrollHeight();
	}

	/**
	 * One-shot request, used only when resolveFocus finds the control focused and the focused row
	 * rendered.
	 */
	private boolean needEnsureVisible = false;

	public void setNeedEnsureVisible(boolean needEnsureVisible) {
		this.needEnsureVisible = needEnsureVisible;
	}

	/**
	 * Gives keyboard focus to the focused cell's view after layout, and runs a pending
	 * ensure-visible request once.
	 */
	private void resolveFocus() {
		final int row = control.getFocusRowIndex();
		final int column = control.getFocusColIndex();
		if (row == -1 || column == -1) {
			return;
		}
		if (control.hasFocus()) {
			GridRowView r = this.getViewRowByIndex(row);
			if (r != null) {
				GridCellView cv = r.get(column);
				cv.requestFocus();
				if (needEnsureVisible) {
					ensureVisibleRange();
					needEnsureVisible = false;
				}
			}
		}
	}

	/**
	 * Runs only when every model row has a view. Rows grow to their preferred height, and shrink
	 * to it but not below 32. Example: height 40 with preferred 20 becomes 32; with preferred 36
	 * it becomes 36.
	 */
	public void ensureRowHeight() {
		GridModel model = control.getModel();
		if (model.getRowCount() == rowViewArray.size()) {
			for (GridRowView row : rowViewArray) {
				int rowIndex = row.getIndex();
				double oldRowHeight = model.getRow(rowIndex).getHeight();
				double prefRowHeight = row.prefHeight(this.getWidth());
				if (oldRowHeight < prefRowHeight) {
					model.setRowHeight(rowIndex, (int) prefRowHeight);
				}
				if (oldRowHeight > prefRowHeight) {
					if (prefRowHeight > 32) {
						model.setRowHeight(rowIndex, (int) prefRowHeight);
					} else {
						model.setRowHeight(rowIndex, 32);
					}
				}
			}
		}
	}

	/**
	 * Empties the sheet and the list of active views, without touching the pile or the remembered
	 * range.
	 */
	public void clear() {
		rowViewArray.clear();
		sheet.getChildren().clear();
	}

	/**
	 * Widest floored width of the column's cells among rendered rows, after autosizing each cell;
	 * 0 if no rows are rendered.
	 */
	public int getBestWidth(final int column) {
		int ret = 0;
		for (Node node : sheet.getChildren()) {
			GridRowView row = (GridRowView) node;
			GridCellView cell = row.get(column);
			cell.autosize();

			double cellWidth = cell.getWidth();
			int width = Double.valueOf(Math.floor(cellWidth)).intValue();
			if (ret < width) {
				ret = width;
			}
		}
		return ret;
	}
}
