/*
 * Renders the grid body as a scrollable viewport of row views, with frozen rows pinned at the top
 * and only the rows inside the visible range kept as live nodes. On each layout pass
 * layoutChildren sizes the scroll bars, recreateRowViews works out which row views the sheet must
 * hold, layoutContent positions them and resolveFocus gives focus to the focused cell. Row views
 * that leave the visible range go into a pile and are reused for rows that come into view, so the
 * same view objects carry different rows over time. Scroll bar moves and wheel input are written
 * back to ExtGrid's scroll positions, while mouse and key input on the sheet goes to a
 * GridFlowDelegate. Focus, selection, editing and frozen-state changes update the row views that
 * are on screen.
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
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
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
	// /*viewport*/
	GridClippedContainer clipView = null;
	/**
	 * Only GridRowView nodes are ever added here; several methods cast every child to GridRowView.
	 */
	private Group sheet = null; // 内容
	/**
	 * Gets the sheet's mouse and key events; it is created at the end of the constructor, which
	 * works because the handlers only read it when an event arrives.
	 */
	GridFlowDelegate delegate = null;

	/**
	 * One-shot flag that makes the next recreateRowViews forget the last ranges and rebuild every
	 * row view; it starts true so the first layout builds everything.
	 */
	private boolean recycle = true;
	/**
	 * One-shot flag with the same rebuild effect as recycle, set through setToggle and cleared
	 * after each recreateRowViews.
	 */
	private boolean toggleVisible = false;
	/*frozen row東view*/
	private ArrayList<GridRowView> freezeRowViewArray = null;

	private ExtGrid extGrid = null;
	private ScrollBar hbar = null;
	ScrollBar vbar = null;

	/**
	 * Ranges used in the previous layout pass; (-1,-1) marks "none" and forces the next pass to
	 * rebuild.
	 */
	private IndexRange lastFreezeRowRange = null;
	private IndexRange lastRowRange = null;

	/**
	 * Detached row views waiting to be reused by getRecycleRowView.
	 */
	private ArrayList<GridRowView> pileViewArray = null;
	/**
	 * Views of the scrolled rows now on the sheet, in ascending row order.
	 */
	private ArrayList<GridRowView> rowViewArray = null;
	/**
	 * Temporary holding list for views whose rows stay visible across a range change; it is
	 * emptied again within the same pass.
	 */
	private ArrayList<GridRowView> workViewArray = null;

	/**
	 * Set by calcScrollVisible; the wheel filter only scrolls while it is true.
	 */
	boolean hasVbar = false;
	private IExtGridSkinlListener skinlListener = null;

	public GridContentFlow(ExtGrid grid, IExtGridSkinlListener skinListener) {
		this.extGrid = grid;
		this.skinlListener = skinListener;
		clipView = new GridClippedContainer();
		hbar = new ScrollBar();
		hbar.setOrientation(Orientation.HORIZONTAL);
		vbar = new ScrollBar();
		vbar.setOrientation(Orientation.VERTICAL);

		pileViewArray = new ArrayList<GridRowView>();
		rowViewArray = new ArrayList<GridRowView>();
		lastRowRange = new IndexRange(-1, -1);
		workViewArray = new ArrayList<GridRowView>();

		/*frozen 行初始化*/
		freezeRowViewArray = new ArrayList<GridRowView>();
		lastFreezeRowRange = new IndexRange(-1, -1);

		/*content 初始化*/
		sheet = new Group();
		clipView.setNode(sheet);

		this.getChildren().add(clipView);
		this.getChildren().add(hbar);
		this.getChildren().add(vbar);

		// Copies the bar value into the grid's horizontal scroll position and notifies the skin
		// listener so other parts can follow the scroll.
		hbar.valueProperty().addListener(new ChangeListener<Number>() {
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				grid.setXScrollPos(newValue.intValue());
				skinListener.fireXScrollPosChanged();
			}
		});

		vbar.valueProperty().addListener(new ChangeListener<Number>() {
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				grid.setYScrollPos(newValue.intValue());
				skinListener.fireYScrollPosChanged();
			}
		});

		// Each wheel notch moves the view a fixed 15 pixels, up when deltaY is positive and down
		// otherwise, clamped to the range 0 to vbar max; e.g. value 10 scrolled up becomes 0, not
		// -5.
		this.sheet.addEventFilter(ScrollEvent.SCROLL, new EventHandler<ScrollEvent>() {
			@Override
			public void handle(ScrollEvent event) {
				double delta = 0d;
				if (hasVbar) {
					delta = event.getDeltaY();
					if (delta > 0) {
						delta = vbar.getValue() - 15d < 0 ? 0 : vbar.getValue() - 15d;
					} else {
						delta = vbar.getValue() + 15d > vbar.getMax() ? vbar.getMax() : vbar.getValue() + 15d;
					}
					vbar.setValue(delta);
					grid.setYScrollPos((int) vbar.getValue());
				}
			}
		});

		this.sheet.addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				delegate.mousePressed(event);
			}
		});

		this.sheet.addEventFilter(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				delegate.mouseDragged(event);
			}
		});

		this.sheet.addEventFilter(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				delegate.mouseReleased(event);
			}
		});

		this.sheet.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				delegate.keyPressed(event);
			}
		});

		// The delegate receives both the flow and the grid so it can call back into focus, select
		// and editAt.
		delegate = new GridFlowDelegate(extGrid, this);
	}

	/**
	 * Decides which bars are needed and sets their ranges; the results come back through the two
	 * RefObjects. A horizontal bar shortens the usable height, and a vertical bar shortens the
	 * width, which may in turn call for a horizontal bar. For the vertical bar, scrollHeight 500
	 * and viewHeight 300 give range 510, max 210 and visible amount 300/510*210, about 123.5. When
	 * a bar is not needed its value is reset to 0, so a stale offset cannot persist.
	 */
	private void calcScrollVisible(int scrollWidth, int scrollHeight, int viewWidth, int viewHeight, RefObject<Boolean> hBarFlag, RefObject<Boolean> vBarFlag) {
		// 滚动条可见行预先判断
		boolean needHBar = false;
		boolean needVBar = false;
		if (scrollWidth > viewWidth) {
			needHBar = true;
			viewHeight -= hbar.prefHeight(viewWidth);
		}

		if (scrollHeight > viewHeight) {
			needVBar = true;
			hasVbar = true;
		} else {
			vbar.setValue(0);
			hasVbar = false;
		}

		if (needVBar && scrollWidth > viewWidth - vbar.prefWidth(viewHeight)) {
			needHBar = true;
		}

		if (!needHBar) {
			hbar.setValue(0);
		}
		hBarFlag.setValue(needHBar);
		vBarFlag.setValue(needVBar);

		// calculate hbar
		double range = scrollWidth + 10;
		double max = range - viewWidth + 10d;
		hbar.setMin(0);
		hbar.setMax(max);
		hbar.setVisibleAmount(viewWidth / range * max);

		// calculate vbar
		range = scrollHeight + 10;
		max = scrollHeight - viewHeight + 10;
		vbar.setMin(0);
		vbar.setMax(max);
		vbar.setVisibleAmount(viewHeight / range * max);
	}

	/**
	 * Moves focus one step in direction dir, where 0 is up, 1 is down, 2 is left and 3 is right,
	 * to the next visible cell. Returns false when nothing is focused or no target exists. With
	 * dirKey set, a move that finds no target resolves to the current cell, so focus stays where
	 * it is.
	 */
	public boolean changeFocus(int dir, boolean dirKey) throws Throwable {
		int row = this.extGrid.getFocusRowIndex();
		int col = this.extGrid.getFocusColIndex();
		if (row == -1 || col == -1) {
			return false;
		}
		Pos p = findVisiblePos(row, col, dir, dirKey);
		if (p == null) {
			return false;
		}
		return focus(p.getRowIndex(), p.getColIndex());
	}

	/**
	 * If the target cell has no view on screen, only the selection model is updated and false is
	 * returned. Otherwise a synthetic primary-button press with click count 1 goes through the
	 * delegate, which makes keyboard moves behave like clicks. The grid then scrolls so the new
	 * cell is visible. The result is true only when the focused cell actually changed.
	 */
	public boolean focus(int newRow, int newCol) {
		GridCellView cellView = this.getCellView(newRow, newCol);
		if (cellView == null) {
			GridSelectionModel model = this.extGrid.getSelectionModel();
			model.select(newCol, newRow, newCol, newRow, newCol, newRow);
			return false;
		} else {
			int oldRow = this.extGrid.getFocusRowIndex();
			int oldCol = this.extGrid.getFocusColIndex();

			MouseEvent event = new MouseEvent(cellView, cellView, MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, null, 1, false, false, false, false, true, false, false, false, false, false, null);
			CellID cellID = new CellID(newRow, newCol);
			delegate.mousePressed(event, cellID);
			this.ensureVisibleRange();
			return oldRow != newRow || oldCol != newCol;
		}
	}

	/**
	 * Refreshes the frozen-boundary styling of one column in every shown row. The horizontal bar
	 * goes to 0 when freezing, or back to the grid's frozen-area x offset when unfreezing.
	 */
	public void frozenColumn(boolean frozen, int colIndex) {
		ObservableList<Node> list = this.sheet.getChildren();

		GridRowView rowView = null;
		GridCellView cellView = null;

		for (Node node : list) {
			rowView = (GridRowView) node;
			cellView = rowView.getCellView(colIndex);
			if (cellView != null) {
				this.updateFreezeCSS(cellView, rowView.getIndex(), colIndex);
			}
		}

		if (frozen) {
			this.hbar.setValue(0);
		} else {
			this.hbar.setValue(this.extGrid.getXFroScrollPos());
		}
	}

	/**
	 * Clears the three frozen-boundary classes and then, only while ExtGrid reports zero frozen
	 * rows and columns, marks cells on the model's last frozen row or column. With model counts 2
	 * rows and 1 column, cell (1,0) gets the row-column class, the rest of row 1 gets the row
	 * class and the rest of column 0 gets the column class. A count of 0 gives boundary -1, which
	 * no index matches.
	 */
	private void updateFreezeCSS(GridCellView cellView, int rowIndex, int colIndex) {
		GridModel model = this.extGrid.getModel();

		int frozenRowCount = model.getFreezeRowCount();
		int frozenColCount = model.getFreezeColumnCount();
		int _frozenRowCount = this.extGrid.getFreezeRowCount();
		int _frozenColCount = this.extGrid.getFreezeColumnCount();

		cellView.getStyleClass().removeAll("grid-cell-column-frozen", "grid-cell-row-frozen", "grid-cell-row-column-frozen");
		if (_frozenColCount == 0 && _frozenRowCount == 0) {
			if (rowIndex == frozenRowCount - 1 && colIndex == frozenColCount - 1) {
				cellView.getStyleClass().add("grid-cell-row-column-frozen");
			} else if (rowIndex == frozenRowCount - 1) {
				cellView.getStyleClass().add("grid-cell-row-frozen");
			} else if (colIndex == frozenColCount - 1) {
				cellView.getStyleClass().add("grid-cell-column-frozen");
			}
		}
	}

	/**
	 * Same as frozenColumn but for the cells of one row, resetting or restoring the vertical bar
	 * instead.
	 */
	public void frozenRow(boolean frozen, int rowIndex) {
		GridRowView rowView = this.getViewRowByIndex(rowIndex);
		if (rowView != null) {
			GridCellView cellView = null;
			int size = rowView.size();
			for (int i = 0; i < size; i++) {
				cellView = rowView.getCellView(i);
				if (cellView != null) {
					this.updateFreezeCSS(cellView, rowIndex, i);
				}
			}
		}

		if (frozen) {
			this.vbar.setValue(0);
		} else {
			this.vbar.setValue(this.extGrid.getYFroScrollPos());
		}
	}

	/**
	 * Scans the model for the nearest visible row or column in the given direction. Left and right
	 * wrap to the last or first visible column of the previous or next visible row; e.g. moving
	 * right from the last column of row 2 lands on the first visible column of the next visible
	 * row after 2. Up and down keep the column index as is.
	 */
	private Pos findVisiblePos(int row, int col, int dir, boolean dirKey) {
		GridModel model = this.extGrid.getModel();

		GridRow _row = null;
		GridColumn _column = null;

		switch (dir) {
		case 0: // up
			for (int r = row - 1; r >= 0; r--) {
				_row = model.getRow(r);
				if (_row.isVisible()) {
					return new Pos(r, col);
				}
			}
			break;
		case 1: // down
			for (int r = row + 1; r < model.getRowCount(); r++) {
				_row = model.getRow(r);
				if (_row.isVisible()) {
					return new Pos(r, col);
				}
			}
			break;
		case 2: // left, wrapping to the previous visible row
			for (int c = col - 1; c >= 0; c--) {
				_column = model.getColumn(c);
				if (_column.isVisible()) {
					return new Pos(row, c);
				}
			}
			for (int r = row - 1; r >= 0; r--) {
				_row = model.getRow(r);
				if (_row.isVisible()) {
					for (int c = model.getColumnCount() - 1; c >= 0; c--) {
						_column = model.getColumn(c);
						if (_column.isVisible()) {
							return new Pos(r, c);
						}
					}
				}
			}
			break;
		case 3: // right, wrapping to the next visible row
			int count = model.getColumnCount();
			for (int c = col + 1; c < count; c++) {
				_column = model.getColumn(c);
				if (_column.isVisible()) {
					return new Pos(row, c);
				}
			}
			int count1 = model.getRowCount();
			for (int r = row + 1; r < count1; r++) {
				_row = model.getRow(r);
				if (_row.isVisible()) {
					int size = model.getColumnCount();
					for (int c = 0; c < size; c++) {
						_column = model.getColumn(c);
						if (_column.isVisible()) {
							return new Pos(r, c);
						}
					}
				}
			}
			break;
		default:
			break;
		}

		// When nothing is found, a direction-key move stays on the current cell and any other move
		// yields null.
		return dirKey ? new Pos(row, col) : null;
	}

	/**
	 * Works out the first and last scrolled (non-frozen) rows that intersect the viewport, in
	 * model coordinates. The visible part of the frozen band is subtracted from the height, and
	 * the search starts at the top position shifted past the frozen band. For example, with freeze
	 * height 60, no frozen offset, flow height 400 and yScrollPos 100, rows are searched from y
	 * 160 to y 500, starting at the first non-frozen row.
	 */
	public IndexRange calcVisibleRowRange() {
		IndexRange range = null;
		double height = this.getHeight();

		GridModel model = this.extGrid.getModel();

		int freezeRowHeight = model.getFreezeHeight();
		int viewFreezeHeigth = freezeRowHeight - this.extGrid.getYFroScrollPos();
		int viewHeight = (int) (height - viewFreezeHeigth);

		int freezeRowCount = model.getFreezeRowCount();
		int topPos = this.extGrid.getYScrollPos() + freezeRowHeight;
		int bottomPos = topPos + viewHeight;

		int mostBottomPos = model.getMostBottom();

		int topIndex = model.getRowIndex(freezeRowCount, model.getRowCount() - 1, topPos);
		int bottomIndex = -1;
		// 可见区域底部超出最底部时，取最后一行
		if (bottomPos >= mostBottomPos) {
			bottomIndex = model.getRowCount() - 1;
		} else {
			bottomIndex = model.getRowIndex(freezeRowCount, model.getRowCount() - 1, bottomPos);
		}

		// Either end failing the model's index check gives the empty range (-1,-1), which
		// recreateRowViews treats as "no scrolled rows".
		if (model.checkRowIndex(topIndex) && model.checkRowIndex(bottomIndex)) {
			range = new IndexRange(topIndex, bottomIndex);
		} else {
			range = new IndexRange(-1, -1);
		}

		return range;
	}

	/**
	 * Scrolls so that the focused cell lies inside the clip view, writing each change to the bar,
	 * to ExtGrid and to the listener. Bottom is checked before top, so a row taller than the
	 * viewport ends up with its top edge shown. Left is checked before right, so a column wider
	 * than the viewport ends up with its right edge shown.
	 */
	private void ensureVisibleRange() {
		int focusRowIndex = this.extGrid.getFocusRowIndex();
		int focusColIndex = this.extGrid.getFocusColIndex();
		if (focusRowIndex == -1 || focusColIndex == -1) {
			return;
		}

		GridModel model = this.extGrid.getModel();
		GridRow row = model.getRow(focusRowIndex);
		double top = row.getTop();
		double bottom = row.getBottom();
		GridColumn column = model.getColumn(focusColIndex);
		double left = column.getLeft();
		double right = column.getRight();
		double height = clipView.getHeight();
		double width = clipView.getWidth();
		if ((bottom - vbar.getValue()) > height) {
			Double newValue = bottom - height;
			vbar.setValue(newValue);
			extGrid.setYScrollPos(newValue.intValue());
			skinlListener.fireYScrollPosChanged();
		}
		if (left < hbar.getValue()) {
			hbar.setValue(left);
			extGrid.setXScrollPos(((Double) left).intValue());
			skinlListener.fireXScrollPosChanged();
		}
		if (top < vbar.getValue()) {
			vbar.setValue(top);
			extGrid.setYScrollPos(((Double) top).intValue());
			skinlListener.fireYScrollPosChanged();
		}
		if (right > hbar.getValue() + width) {
			Double newValue = right - width;
			hbar.setValue(newValue);
			extGrid.setXScrollPos(newValue.intValue());
			skinlListener.fireXScrollPosChanged();
		}
	}

	/**
	 * Starts in-place editing of a cell, first ending any edit on a different cell. It returns
	 * without editing when the cell is disabled, sits in the tree column, has no behavior (a
	 * failed lookup shows an exception dialog) or is always showing its editor. Editing the cell
	 * already being edited does nothing.
	 */
	public void editAt(int rowIndex, int columnIndex) {
		Grid grid = this.extGrid.getGrid();
		GridModel model = this.extGrid.getModel();

		int editingRowIndex = this.extGrid.getEditingRowIndex();
		int editingColumnIndex = this.extGrid.getEditingColumnIndex();

		if (editingRowIndex != rowIndex || editingColumnIndex != columnIndex) {
			GridCellView editingCellView = this.extGrid.getEditingCellView();
			if (editingCellView != null) {
				editingCellView.endEdit();
			}
			if (model.checkRowIndex(rowIndex) && model.checkColumnIndex(columnIndex)) {
				GridCell cell = (GridCell) model.getCell(rowIndex, columnIndex);
				if (!cell.isEnable()) {
					return;
				}

				if (grid.getTreeIndex() == columnIndex) {
					return;
				}

				IUnitBehavior behavior = null;
				try {
					behavior = grid.refreshCellBehavior(rowIndex, columnIndex);
				} catch (Throwable e) {
					ExceptionDialog.showException(this, e);
					e.printStackTrace();
				}
				if (behavior == null) {
					return;
				}
				if (cell.alwaysShowing()) {
					return;
				}

				GridRowView rowView = null;
				// Frozen rows live in freezeRowViewArray at their own index; the other rows are
				// found among the sheet's children.
				if (rowIndex < model.getFreezeRowCount()) {
					rowView = freezeRowViewArray.get(rowIndex);
				} else {
					rowView = this.getViewRowByIndex(rowIndex);
				}

				GridCellView cellView = rowView.getCellView(columnIndex);
				// The behavior builds the editor for this cell's data; it is prepared with a
				// context naming the row, column and grid before the cell view hosts it.
				IInplaceEditor editor = (IInplaceEditor) behavior.newEditor(grid.getKey(), rowIndex, columnIndex, cell.getUnitData());

				GridCellEditorContext context = new GridCellEditorContext();
				context.setRow(rowIndex);
				context.setColumn(columnIndex);
				context.setGrid(grid);

				editor.prepare(context, this.extGrid.getGridSkin());
				cellView.startEdit(editor);
			}
		}
	}

	public ExtGrid getGrid() {
		return this.extGrid;
	}

	/**
	 * Returns null when the row has no view on screen, which lets focus fall back to a model-only
	 * selection.
	 */
	public GridCellView getCellView(int rowIndex, int colIndex) {
		GridRowView rowView = getViewRowByIndex(rowIndex);
		return rowView == null ? null : rowView.getCellView(colIndex);
	}

	/**
	 * Linear search over the sheet's children by model row index.
	 */
	public GridRowView getViewRowByIndex(int index) {
		ObservableList<Node> rows = this.sheet.getChildren();

		GridRowView rowView = null;
		for (Node node : rows) {
			rowView = (GridRowView) node;
			if (rowView.getIndex() == index) {
				break;
			}
		}
		return rowView;
	}

	/**
	 * Maps a point in viewport coordinates to the cell under it, or null if none. Which scroll
	 * offsets are added depends on whether the point falls in the frozen columns, the frozen rows,
	 * both or neither. For example, with no frozen offsets, a frozen column width of 100, x 150
	 * and xScrollPos 40, the column lookup uses x 190.
	 */
	public CellID hitTest(int x, int y) {
		GridModel model = this.extGrid.getModel();

		CellID result = null;
		int freezeRowHeight = model.getFreezeHeight();
		int viewFreezeRowHeight = freezeRowHeight - this.extGrid.getYFroScrollPos();
		int freezeColumnWidth = model.getFreezeWidth();
		int viewFreezeColumnWidth = freezeColumnWidth - this.extGrid.getXFroScrollPos();

		int rowIndex = -1;
		int columnIndex = -1;
		int adjustX = -1;
		int adjustY = -1;

		if (x < viewFreezeColumnWidth && y < viewFreezeRowHeight) {
			adjustX = x + this.extGrid.getXFroScrollPos();
			adjustY = y + this.extGrid.getYFroScrollPos();
		} else if (x < viewFreezeColumnWidth) {
			adjustX = x + this.extGrid.getXFroScrollPos();
			adjustY = y + this.extGrid.getYScrollPos() + this.extGrid.getYFroScrollPos();
		} else if (y < viewFreezeRowHeight) {
			adjustX = x + this.extGrid.getXScrollPos() + this.extGrid.getXFroScrollPos();
			adjustY = y + this.extGrid.getYFroScrollPos();
		} else {
			adjustX = x + this.extGrid.getXScrollPos() + this.extGrid.getXFroScrollPos();
			adjustY = y + this.extGrid.getYScrollPos() + this.extGrid.getYFroScrollPos();
		}

		rowIndex = model.getRowIndex(0, model.getRowCount() - 1, adjustY);

		columnIndex = model.getLeafColumnIndex(0, model.getColumnCount() - 1, adjustX);

		if (rowIndex != -1 && columnIndex != -1) {
			IGridCell cell = model.getCell(rowIndex, columnIndex);
			// A point over a merged cell that is not its head resolves to the head by subtracting
			// the cell's row and column flags; e.g. (5,3) with flags 1 and 2 gives (4,1).
			if (cell.isMerged()) {
				if (cell.isMergedHead()) {
					result = new CellID(rowIndex, columnIndex);
				} else {
					result = new CellID(rowIndex - cell.getRowFlag(), columnIndex - cell.getColumnFlag());
				}
			} else {
				result = new CellID(rowIndex, columnIndex);
			}
		}

		return result;
	}

	/**
	 * Runs after layout so the focused cell view exists; the ensure-visible request is one-shot
	 * and only honored while the grid has focus.
	 */
	private void resolveFocus() {
		final GridCellView cellView = this.extGrid.getFocusCellView();
		if (cellView != null && this.extGrid.hasFocus()) {
			cellView.requestFocus();
			if (this.needEnsureVisible) {
				ensureVisibleRange();
				this.needEnsureVisible = false;
			}
		}
	}

	/**
	 * Runs in a fixed order: size the bars, size the clip view, rebuild the row views for the new
	 * size, position them, restore focus, and finally place the bars along the right and bottom
	 * edges. The frozen band's visible size is subtracted before the bar calculation, because only
	 * the scrolled area scrolls.
	 */
	protected void layoutChildren() {
		Insets insets = getInsets();
		// 计算内容部分的面积
		double width = getWidth();
		double height = getHeight();
		double top = insets.getTop();
		double left = insets.getLeft();
		double bottom = insets.getBottom();
		double right = insets.getRight();
		double insideWidth = width - left - right;
		double insideHeight = height - top - bottom;
		double subInsideWidth = insideWidth;
		double subInsideHeight = insideHeight;

		GridModel model = this.extGrid.getModel();

		int freezeColumnWidth = model.getFreezeWidth();
		int viewFreezeColumnWidth = freezeColumnWidth - this.extGrid.getXFroScrollPos();
		int freezeRowHeight = model.getFreezeHeight();
		int viewFreezeRowHeight = freezeRowHeight - this.extGrid.getYFroScrollPos();

		boolean needHBar = false;
		boolean needVBar = false;

		RefObject<Boolean> needHBarFlag = new RefObject<Boolean>(false);
		RefObject<Boolean> needVBarFlag = new RefObject<Boolean>(false);
		// calculate hbar and vbar visible
		int scrollWidth = model.getScrollWidth();
		int scrollHeight = model.getScrollHeight();
		int viewWidth = (int) (subInsideWidth - viewFreezeColumnWidth);
		int viewHeight = (int) (subInsideHeight - viewFreezeRowHeight);

		// The bar sizes used below are taken after this call, which also refreshes the bars'
		// ranges and hasVbar.
		calcScrollVisible(scrollWidth, scrollHeight, viewWidth, viewHeight, needHBarFlag, needVBarFlag);
		needHBar = (Boolean) needHBarFlag.getValue();
		needVBar = (Boolean) needVBarFlag.getValue();

		double hBarHeight = hbar.prefHeight(viewWidth);
		double vBarWidth = vbar.prefWidth(viewHeight);
		// update two scrollbars
		if (needHBar) {
			subInsideHeight = subInsideHeight - hBarHeight;
			hbar.setVisible(true);
		} else {
			hbar.setVisible(false);
		}

		if (needVBar) {
			subInsideWidth = subInsideWidth - vBarWidth;
			vbar.setVisible(true);
		} else {
			vbar.setVisible(false);
		}

		double xPos = 0;
		double yPos = 0;

		clipView.resizeRelocate(xPos, yPos, subInsideWidth, subInsideHeight);

		// Must follow the clip view resize, because the visible row range depends on this region's
		// current height.
		recreateRowViews();

		layoutContent();
		resolveFocus();

		xPos += subInsideWidth;
		yPos += subInsideHeight;

		// When both bars show, each one is shortened by the other's thickness so they do not
		// overlap in the corner.
		if (needHBar) {
			if (needVBar) {
				hbar.resizeRelocate(0, yPos, insideWidth - vBarWidth, hBarHeight);
			} else {
				hbar.resizeRelocate(0, yPos, insideWidth, hBarHeight);
			}
		}

		if (needVBar) {
			if (needHBar) {
				vbar.resizeRelocate(xPos, 0, vBarWidth, insideHeight - hBarHeight);
			} else {
				vbar.resizeRelocate(xPos, 0, vBarWidth, insideHeight);
			}
		}
	}

	/**
	 * Frozen rows are stacked from the top, shifted by the frozen offset, and brought to the front
	 * so scrolled rows pass underneath them. Scrolled rows are placed at their model top minus the
	 * combined scroll; e.g. top 200 with yScrollPos 50 and frozen offset 0 gives y 150.
	 */
	private void layoutContent() {
		GridModel model = this.extGrid.getModel();

		double width = this.getWidth();
		double yPos = -this.extGrid.getYFroScrollPos();
		GridRow row = null;
		GridRowView rowView;

		int size = freezeRowViewArray.size();
		for (int i = 0; i < size; i++) {
			rowView = freezeRowViewArray.get(i);
			row = model.getRow(rowView.getIndex());
			rowView.toFront();
			rowView.resizeRelocate(0, yPos, width, row.getHeight());
			// 下一行偏移量
			yPos += row.getHeight();
		}

		int yScrollPos = this.extGrid.getYScrollPos() + this.extGrid.getYFroScrollPos();

		size = rowViewArray.size();
		for (int i = 0; i < size; i++) {
			rowView = rowViewArray.get(i);
			row = model.getRow(rowView.getIndex());
			rowView.resizeRelocate(0, row.getTop() - yScrollPos, width, row.getHeight());
		}
	}

	/**
	 * Takes a piled view with the matching recycle mode, or returns null so the caller creates a
	 * new one. While not editing, the focused row prefers a view that last showed that same row,
	 * searching from the newest pile entry, and other rows skip views showing the focused row.
	 * While editing, the editing row always gets back the view that holds the editing cell, so the
	 * live editor stays attached.
	 */
	private GridRowView getRecycleRowView(int index, int recycleMode) {
		GridRowView tempRowView = null; 
		if (!this.extGrid.isEditing()) {
			int focusRowIndex = this.extGrid.getFocusRowIndex();
			int focusColIndex = this.extGrid.getFocusColIndex();
			
			if (focusRowIndex != -1 && focusColIndex != -1) {
				if (index == focusRowIndex) {
					for (int i = pileViewArray.size() - 1; i >= 0; i--) {
						GridRowView rowView = pileViewArray.get(i);
						if (rowView.getRecycleMode() == recycleMode && rowView.getIndex() == index) {
							tempRowView = rowView;
							pileViewArray.remove(rowView);
							return tempRowView;
						}
					}
				} else {
					for (int i = 0; i < pileViewArray.size(); i++) {
						GridRowView rowView = pileViewArray.get(i);
						if (rowView.getRecycleMode() == recycleMode && rowView.getIndex() != focusRowIndex) {
							tempRowView = rowView;
							pileViewArray.remove(i);
							return tempRowView;
						}
					}
				}
			} else {
				for (int i = 0; i < pileViewArray.size(); i++) {
					GridRowView rowView = pileViewArray.get(i);
					if (rowView.getRecycleMode() == recycleMode && rowView.getIndex() != focusRowIndex) {
						tempRowView = rowView;
						pileViewArray.remove(i);
						return tempRowView;
					}
				}
			}
		} else {
			int editingRowIndex = this.extGrid.getEditingRowIndex();
			if (index != editingRowIndex) { 
				for (int i = 0; i < pileViewArray.size() - 1; i++) {
					GridRowView rowView = pileViewArray.get(i);
					if (rowView.getRecycleMode() == recycleMode && rowView.getIndex() != this.extGrid.getEditingRowIndex()) {
						tempRowView = rowView;
						pileViewArray.remove(i);
						return tempRowView;
					}
				}
			} else {
				GridCellView editingCellView = this.extGrid.getEditingCellView();
				tempRowView = editingCellView.getRowView();
				pileViewArray.remove(tempRowView);
				return tempRowView;
			}
		}
		return tempRowView;
	}

	/**
	 * Reused views get the new index; both reused and new views are then bound to the model row's
	 * cells by updateRowView.
	 */
	private GridRowView newRowView(int index) {
		GridRow row = this.extGrid.getModel().getRow(index);

		GridRowView newRowView = getRecycleRowView(index, row.getRecycleMode());
		if (newRowView == null) {
			newRowView = new GridRowView(this.extGrid, index, row.getRecycleMode());
		} else {
			newRowView.setIndex(index);
		}

		updateRowView(newRowView);

		return newRowView;
	}

	/**
	 * Makes the sheet's children match the frozen range and the visible scrolled range. Unchanged
	 * ranges keep their views; changed ranges reuse what still overlaps and fill the rest from the
	 * pile or with new views. The sheet is rebuilt from scratch whenever any range changed.
	 */
	private void recreateRowViews() {
		GridModel model = this.extGrid.getModel();

		IndexRange freezeRowRange = new IndexRange(0, model.getFreezeRowCount() - 1);
		// The frozen range is 0 to count minus 1, so no frozen rows gives (0,-1); checkRowValid is
		// applied before isValid is used.
		model.checkRowValid(freezeRowRange);

		IndexRange rowRange = calcVisibleRowRange();
		model.checkRowValid(rowRange);

		// Forgetting the previous ranges makes both ranges count as changed, which forces a full
		// rebuild.
		if (this.toggleVisible || this.recycle) {
			lastFreezeRowRange.set(-1, -1);
			lastRowRange.set(-1, -1);
		}

		boolean rowCleared = false;

		// Tracks whether the sheet's children must be rebuilt; when the scrolled range is valid,
		// its comparison sets the flag.
		if (freezeRowRange.isValid()) {
			if (!freezeRowRange.equalsRange(lastFreezeRowRange)) {
				rowCleared = true;
			} else {
				rowCleared = false;
			}
		} else {
			if (lastFreezeRowRange.isValid()) {
				pileViewArray.addAll(freezeRowViewArray);
				freezeRowViewArray.clear();
				rowCleared = true;
			}
		}

		if (rowRange.isValid()) {
			if (!rowRange.equalsRange(lastRowRange)) {
				rowCleared = true;
			} else {
				rowCleared = false;
			}
		} else {
			if (lastRowRange.isValid()) {
				pileViewArray.addAll(rowViewArray);
				rowViewArray.clear();
				rowCleared = true;
			}
		}

		if (rowCleared) {
			this.sheet.getChildren().clear();
		}
		// 创建或回收Frozen的Prepare
		if (freezeRowRange.isValid()) {
			if (freezeRowRange.equalsRange(lastFreezeRowRange)) {
				if (rowCleared) {
					for (int i = freezeRowRange.getFrom(), bottomIndex = freezeRowRange.getTo(); i <= bottomIndex; i++) {
						this.sheet.getChildren().add(freezeRowViewArray.get(i));
					}
				}
			} else {
				// Keeps frozen views up to the smaller of the two bottoms and piles the rest; e.g.
				// going from 0..3 to 0..1 piles views 3 and 2, while going from none (-1) to 0..2
				// keeps nothing and creates 0..2.
				int bottomFreezeRowIndex = Math.min(freezeRowRange.getTo(), lastFreezeRowRange.getTo());
				int lastBottomFreezeRowIndex = lastFreezeRowRange.getTo();

				if (lastFreezeRowRange.isValid()) {
					for (int i = lastBottomFreezeRowIndex; i > bottomFreezeRowIndex; i--) {
						pileViewArray.add(freezeRowViewArray.get(i));
						freezeRowViewArray.remove(i);
					}
				}

				// The sheet is rebuilt with frozen rows first, which is why the scrolled rows
				// below are added after them.
				this.sheet.getChildren().clear();
				rowCleared = true;
				for (int i = 0; i <= bottomFreezeRowIndex; i++) {
					this.sheet.getChildren().add(freezeRowViewArray.get(i));
				}
				for (int i = bottomFreezeRowIndex + 1; i <= freezeRowRange.getTo(); i++) {
					GridRowView newRowView = newRowView(i);
					this.sheet.getChildren().add(newRowView);
					freezeRowViewArray.add(newRowView);
				}
			}
		}

		// 创建或回收非Frozen的Row
		if (rowRange.isValid()) {
			if (rowRange.equalsRange(lastRowRange)) {
				if (rowCleared) {
					for (int i = rowRange.getFrom(), bottomIndex = rowRange.getTo(); i <= bottomIndex; i++) {
						this.sheet.getChildren().add(rowViewArray.get(i));
					}
				}
			} else {
				// The overlap stays (-1,-1) when no views are carried over, and then every visible
				// row gets a fresh or recycled view.
				IndexRange overlapRange = new IndexRange(-1, -1);

				if (lastRowRange.isValid()) {
					if (!toggleVisible) {
						if (!recycle) {
							// Views whose rows stay visible are held in workViewArray and the rest
							// are piled; e.g. going from 10..20 to 15..25 keeps 15..20, piles
							// 10..14 and builds 21..25.
							overlapRange = rowRange.intersect(lastRowRange);
							model.checkRowValid(overlapRange);

							GridRowView tmpRowView = null;
							int size = rowViewArray.size();
							for (int i = 0; i < size; i++) {
								tmpRowView = rowViewArray.get(i);
								if (overlapRange.isValid() && overlapRange.contains(tmpRowView.getIndex())) {
									workViewArray.add(tmpRowView);
								} else {
									this.pileViewArray.add(tmpRowView);
								}
							}
						} else {
							pileViewArray.addAll(rowViewArray);
						}
					} else {
						pileViewArray.clear();
					}
				}

				rowViewArray.clear();

				if (!rowCleared) {
					this.sheet.getChildren().clear();
				}

				GridRowView newRowView = null;
				boolean overlapRecreated = false;

				int from = rowRange.getFrom();
				int to = rowRange.getTo();

				// Hidden rows get no view. The kept overlap views are inserted as one block at the
				// first overlapping row, which keeps rowViewArray in ascending order because the
				// overlap is contiguous.
				for (int rowIndex = from; rowIndex <= to; rowIndex++) {
					GridRow row = model.getRow(rowIndex);
					if (row.isVisible()) {
						if (overlapRange.isValid()) {
							if (overlapRange.contains(rowIndex)) {
								if (!overlapRecreated) {
									rowViewArray.addAll(workViewArray);
									this.sheet.getChildren().addAll(workViewArray);
									workViewArray.clear();
									overlapRecreated = true;
								}
							} else {
								newRowView = newRowView(rowIndex);
								rowViewArray.add(newRowView);
								this.sheet.getChildren().add(newRowView);
							}
						} else {
							newRowView = newRowView(rowIndex);
							rowViewArray.add(newRowView);
							this.sheet.getChildren().add(newRowView);
						}
					}
				}
			}
		}

		// Storing the ranges lets the next pass skip work when nothing moved; the one-shot flags
		// are consumed here.
		this.lastFreezeRowRange = freezeRowRange;
		this.lastRowRange = rowRange;
		this.recycle = false;
		this.toggleVisible = false;
	}

	/**
	 * Updates the selection model according to its mode, 1 for single cell, 2 for single row and 3
	 * for a range, and then restyles only the row views on screen. Rows without a view pick up
	 * their styling later from updateRowView. Returns whether the model reported a change.
	 */
	public boolean select(int left, int top, int right, int bottom, int focusColumnIndex, int focusRowIndex) {
		GridSelectionModel selectionModel = this.extGrid.getSelectionModel();
		int selectMode = selectionModel.getSelectMode();
		GridModel model = this.extGrid.getModel();

		boolean changed = false;
		int oldFocusRowIndex = -1;
		int oldFocusColumnIndex = -1;

		switch (selectMode) {
		case 1: // single cell

			oldFocusRowIndex = selectionModel.getFocusRowIndex();
			oldFocusColumnIndex = selectionModel.getFocusColumnIndex();

			changed = selectionModel.select(focusColumnIndex, focusRowIndex, focusColumnIndex, focusRowIndex, focusColumnIndex, focusRowIndex);

			if (changed) {
				GridRowView rowView = null;

				if (oldFocusRowIndex != -1 && oldFocusColumnIndex != -1) {
					rowView = this.getViewRowByIndex(oldFocusRowIndex);
					rowView.unselect(oldFocusColumnIndex, oldFocusColumnIndex);
				}

				GridRowView newRowView = this.getViewRowByIndex(focusRowIndex);
				if (newRowView != null) {
					newRowView.select(focusColumnIndex, focusColumnIndex, focusColumnIndex, focusRowIndex);
				}
			}
			break;
		case 2: // single row
			oldFocusRowIndex = selectionModel.getFocusRowIndex();
			int columnCount = model.getColumnCount();
			changed = selectionModel.select(0, focusRowIndex, columnCount, focusRowIndex, focusColumnIndex, focusRowIndex);

			if (changed) {
				GridRowView old = null;
				if (oldFocusRowIndex != -1) {
					old = this.getViewRowByIndex(oldFocusRowIndex);
				}
				if (old != null) {
					old.unselect(0, columnCount - 1);
				}

				GridRowView newRow = this.getViewRowByIndex(focusRowIndex);
				if (newRow != null) {
					newRow.select(0, columnCount - 1, focusColumnIndex, focusRowIndex);
				}
			}
			break;
		case 3: // range
			int oldLeft = selectionModel.getLeft();
			int oldTop = selectionModel.getTop();
			int oldRight = selectionModel.getRight();
			int oldBottom = selectionModel.getBottom();

			changed = selectionModel.select(left, top, right, bottom, focusColumnIndex, focusRowIndex);

			if (changed) {
				ObservableList<Node> list = this.sheet.getChildren();
				Iterator<Node> it = list.iterator();
				GridRowView view = null;

				while (it.hasNext()) {
					view = (GridRowView) it.next();
					int rowIndex = view.getIndex();

					// The old rectangle is cleared before the new one is applied, so rows in both
					// end up selected.
					if (rowIndex >= oldTop && rowIndex <= oldBottom && oldLeft != -1 && oldRight != -1) {
						view.unselect(oldLeft, oldRight);
					}

					if (rowIndex >= top && rowIndex <= bottom) {
						view.select(left, right, focusColumnIndex, focusRowIndex);
					}
				}
			}
			break;
		default:
			break;
		}

		return changed;
	}

	/**
	 * Requests a full rebuild on the next layout pass.
	 */
	public void setRecycle(boolean recycle) {
		this.recycle = recycle;
	}

	public void setToggle(boolean toggle) {
		this.toggleVisible = toggle;
	}

	/**
	 * One-shot request consumed by resolveFocus after the next layout.
	 */
	private boolean needEnsureVisible = false;

	public void setNeedEnsureVisible(boolean needEnsureVisible) {
		this.needEnsureVisible = needEnsureVisible;
	}

	/**
	 * Binds each cell view of a row view to the model's cells and syncs its styling. The focus
	 * class goes only to the focus cell and the selected class to the other cells in the
	 * selection; both are removed outside it, so a recycled view carries no stale styling. The
	 * focused cell view is also registered with ExtGrid here.
	 */
	private void updateRowView(GridRowView newRowView) {
		GridModel model = this.extGrid.getModel();
		GridSelectionModel selectionModel = this.extGrid.getSelectionModel();

		int ri = newRowView.getIndex();
		int focusRowIndex = this.extGrid.getFocusRowIndex();
		int focusColIndex = this.extGrid.getFocusColIndex();
		GridRow row = model.getRow(ri);

		ObservableList<String> css = null;
		GridCellView cellView = null;
		GridCell cell = null;

		int size = newRowView.size();
		for (int ci = 0; ci < size; ci++) {
			cellView = newRowView.getCellView(ci);
			if (cellView != null) {
				cell = (GridCell) row.getCellAt(ci);
				cellView.setCell(cell);
				css = cellView.getStyleClass();
				if (selectionModel.inRange(ri, ci)) {
					if (ri == focusRowIndex && ci == focusColIndex) {
						if (!css.contains("grid-cell-focus")) {
							css.add("grid-cell-focus");
						}
						this.extGrid.setFocusCellView(cellView);
					} else {
						if (!css.contains("grid-cell-selected")) {
							css.add("grid-cell-selected");
						}
					}
				} else {
					css.removeAll("grid-cell-selected", "grid-cell-focus");
				}

				this.updateFreezeCSS(cellView, ri, ci);

				IInplaceEditor editor = null;
				// Cells with type code 20001 that are always showing get a showing editor from the
				// skin; for other cells an existing editor only refreshes its enabled state and
				// row index.
				if (cell.getCellType() == 20001) {
					if (cell.alwaysShowing()) {
						editor = this.extGrid.getGridSkin().newShowingEditor(ri, ci);
						cellView.setEditor(editor);
					}
				} else {
					editor = cellView.getEditor();
					if (editor != null) {
						editor.update(cell.isEnable(), ri);
					}
				}
				cellView.updateDisplay();
			}
		}
	}

	/**
	 * Uses the model's total scroll height as the preferred height, independent of width.
	 */
	protected double computePrefHeight(double width) {
		// 以模型的滚动高度作为首选高度
		GridModel model = this.extGrid.getModel();
		return model.getScrollHeight();
	}

	/**
	 * Runs only when every model row has a scrolled row view. Rows whose views need more height
	 * grow to it. Rows taller than their views shrink, but not below 36; e.g. model 50 and view 30
	 * give 36, model 50 and view 40 give 40, model 20 and view 30 give 30.
	 */
	public void ensureRowHeight() {
		GridModel model = this.extGrid.getModel();

		if (model.getRowCount() == rowViewArray.size()) {
			for (GridRowView rowView : rowViewArray) {
				int index = rowView.getIndex();
				double modelHeight = model.getRow(index).getHeight();
				double viewHeight = rowView.prefHeight(this.getWidth());
				if (modelHeight < viewHeight) {
					model.setRowHeight(index, (int) viewHeight);
				}
				if (modelHeight > viewHeight) {
					if (viewHeight > 36) {
						model.setRowHeight(index, (int) viewHeight);
					} else {
						model.setRowHeight(index, 36);
					}
				}
			}
		}
	}

	/**
	 * Autosizes the given column's cell in every shown row and returns the largest floored width,
	 * e.g. 80.6 and 95.2 give 95; with no rows shown it returns 0.
	 */
	public int getBestWidth(int index) {
		ObservableList<Node> list = this.sheet.getChildren();
		Iterator<Node> it = list.iterator();
		GridRowView rowView = null;
		GridCellView cellView = null;
		int bestWidth = 0;

		while (it.hasNext()) {
			rowView = (GridRowView) it.next();
			cellView = rowView.getCellView(index);
			cellView.autosize();
			double width = Math.floor(cellView.getWidth());
			int tempWidth = ((Double) width).intValue();
			if (bestWidth < tempWidth) {
				bestWidth = tempWidth;
			}
		}

		return bestWidth;
	}
}
