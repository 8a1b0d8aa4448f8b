/*
 * Draws the grid's row header column, with one RowHeaderRowView per frozen row and per visible
 * scrolled row inside a clipped Group. Each layout pass first rebuilds which views the group holds
 * from the freeze count and scroll positions, reusing views from a spare pile, and then positions
 * them. Mouse press, drag and release are filtered and forwarded to the current state object,
 * which can swap itself through setCurrentState. Mouse moves only set a vertical resize cursor
 * near a row edge. Row height changes go out through the skin listener.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.row;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.form.extgrid.model.GridRow;
import com.vellelia.yes.fxapp.form.extgrid.skin.IExtGridSkinlListener;
import com.vellelia.yes.fxapp.form.extgrid.skin.IGridState;
import com.vellelia.yes.fxapp.form.extgrid.skin.cell.GridClippedContainer;
import com.vellelia.yes.fxapp.form.extgrid.skin.flow.IndexRange;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.row.state.RowHeaderNormalState;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.row.state.RowHeaderResizeState;

import java.util.ArrayList;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class RowHeaderFlow extends Region {
	private ExtGrid grid = null;

	private GridClippedContainer clipView = null;
	private Group sheet = null;

	/**
	 * Spare views not on screen; newRowView takes from the end of this list before creating new
	 * ones.
	 */
	private ArrayList<RowHeaderRowView> pileViewArray = null;

	/**
	 * Views of the visible scrolled rows, in ascending row order; workViewArray holds, during a
	 * rebuild, the views kept because their rows stay visible.
	 */
	private ArrayList<RowHeaderRowView> rowViewArray = null;
	private ArrayList<RowHeaderRowView> workViewArray = null;
	/**
	 * Views of frozen rows, where list index i holds row i, as the loops that re-add them rely on.
	 */
	private ArrayList<RowHeaderRowView> freezeRowViewArray = null;

	/**
	 * Ranges built by the previous rebuild; (-1,-1) means nothing was built, so the next rebuild
	 * treats every range as changed.
	 */
	private IndexRange lastRowRange = null;
	private IndexRange lastFreezeRowRange = null;

	/**
	 * When true, the next rebuild drops the last ranges and moves frozen views to the pile instead
	 * of keeping overlaps. It starts true, is cleared after each rebuild and is set through
	 * setRecycle.
	 */
	private boolean recycle = true;

	/**
	 * Receives every press, drag and release; it starts as normalState and the states switch it.
	 */
	IGridState currentState = null;

	private IGridState normalState = null;

	private IGridState resizeState = null;

	private IExtGridSkinlListener skinListener = null;

	public RowHeaderFlow(ExtGrid grid, IExtGridSkinlListener skinListener) {
		super();

		this.grid = grid;
		this.skinListener = skinListener;

		clipView = new GridClippedContainer();

		sheet = new Group();
		clipView.setNode(sheet);

		getChildren().add(clipView);

		pileViewArray = new ArrayList<RowHeaderRowView>();
		rowViewArray = new ArrayList<RowHeaderRowView>();
		lastRowRange = new IndexRange(-1, -1);
		workViewArray = new ArrayList<RowHeaderRowView>();
		freezeRowViewArray = new ArrayList<RowHeaderRowView>();
		lastFreezeRowRange = new IndexRange(-1, -1);

		// Filters run before the row views' own handlers, so the state sees presses made anywhere
		// on the header; the context is always null.
		addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				currentState.mousePressed(event, null);
			}
		});

		addEventFilter(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				currentState.mouseDragged(event, null);
			}
		});

		addEventFilter(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				currentState.mouseReleased(event, null);
			}
		});

		addEventFilter(MouseEvent.MOUSE_MOVED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				handlerCursor(x, y);

			}
		});

		normalState = new RowHeaderNormalState(this);
		resizeState = new RowHeaderResizeState(this);

		currentState = normalState;
	}

	public ExtGrid getGrid() {
		return grid;
	}

	/**
	 * Finds the scrolled rows overlapping the viewport below the frozen band. With frozen height
	 * 40, YFroScrollPos 0, height 300 and YScrollPos 100, the viewport height is 260 and the
	 * positions are 140 to 400. Rows are searched from freezeRowCount to the last row.
	 */
	public IndexRange calcVisibleRowRange() {
		IndexRange range = null;
		double height = getHeight();
		GridModel model = grid.getModel();

		int freezeRowHeight = model.getFreezeHeight();
		// Height the frozen band still takes on screen after its own scroll offset.
		int viewFrozenRowHeight = freezeRowHeight - grid.getYFroScrollPos();
		int viewHeight = (int) (height - viewFrozenRowHeight);

		int freezeRowCount = model.getFreezeRowCount();

		int topPos = grid.getYScrollPos() + freezeRowHeight;
		int bottomPos = topPos + viewHeight;

		int mostBottomPos = model.getMostBottom();

		int topIndex = model.getRowIndex(freezeRowCount, model.getRowCount() - 1, topPos);
		int bottomIndex = -1;
		// Once the viewport reaches the model's bottom, the last row ends the range without a
		// search.
		if (bottomPos >= mostBottomPos) {
			bottomIndex = model.getRowCount() - 1;
		} else {
			bottomIndex = model.getRowIndex(freezeRowCount, model.getRowCount() - 1, bottomPos);
		}

		// If either end fails the model's check, the range is (-1,-1) and no scrolled views are
		// built.
		if (model.checkRowIndex(topIndex) && model.checkRowIndex(bottomIndex)) {
			range = new IndexRange(topIndex, bottomIndex);
		} else {
			range = new IndexRange(-1, -1);
		}

		return range;
	}

	/**
	 * Syncs the group's children with the frozen range 0 to freezeCount-1 and the visible scrolled
	 * range. A range equal to the last one keeps its views; otherwise views are moved to the pile
	 * or reused. Children are re-added with frozen rows first, then scrolled rows.
	 */
	private void recreateNormalRowViews() {
		GridModel model = grid.getModel();

		IndexRange freezeRowRange = new IndexRange(0, model.getFreezeRowCount() - 1);
		model.checkRowValid(freezeRowRange);

		IndexRange rowRange = calcVisibleRowRange();
		model.checkRowValid(rowRange);

		// Forgetting the last ranges forces both sections below through their changed-range
		// branches.
		if (recycle) {
			lastFreezeRowRange.set(-1, -1);
			lastRowRange.set(-1, -1);
			pileViewArray.addAll(freezeRowViewArray);
			freezeRowViewArray.clear();
		}

		// Set once the group's children must be re-added. The group is cleared once here, and the
		// later branches only add children back.
		boolean rowCleared = false;

		if (freezeRowRange.isValid()) {
			if (!freezeRowRange.equalsRange(lastFreezeRowRange)) {
				rowCleared = true;
			}
		} else {
			// Frozen rows are gone while frozen views existed, so all frozen views go to the pile.
			if (lastFreezeRowRange.isValid()) {
				pileViewArray.addAll(freezeRowViewArray);
				freezeRowViewArray.clear();
				rowCleared = true;
			}
		}

		if (rowRange.isValid()) {
			if (!rowRange.equalsRange(lastRowRange)) {
				rowCleared = true;
			}
		} else {
			if (lastRowRange.isValid()) {
				pileViewArray.addAll(rowViewArray);
				rowViewArray.clear();
				rowCleared = true;
			}
		}

		if (rowCleared) {
			sheet.getChildren().clear();
		}

		// 冻结行
		if (freezeRowRange.isValid()) {
			// The same frozen rows keep their views, which are re-added only if the group was
			// cleared.
			if (freezeRowRange.equalsRange(lastFreezeRowRange)) {
				if (rowCleared) {
					for (int i = freezeRowRange.getFrom(), bottomIndex = freezeRowRange
							.getTo(); i <= bottomIndex; i++) {
						sheet.getChildren().add(freezeRowViewArray.get(i));
					}
				}
			} else {
				// Last frozen row whose old view is kept. With old rows 0..4 and new rows 0..2,
				// this is 2, so views 4 and 3 go to the pile. With old rows 0..1 and new rows
				// 0..3, views 0 and 1 stay and rows 2 and 3 get new views. An old range of (-1,-1)
				// gives -1, so every frozen row gets a new view.
				int bottomFreezeRowIndex = Math.min(freezeRowRange.getTo(), lastFreezeRowRange.getTo());
				int lastBottomFreezeRowIndex = lastFreezeRowRange.getTo();

				if (lastFreezeRowRange.isValid()) {
					// Removing from the top index down keeps the indexes still to visit unshifted.
					for (int i = lastBottomFreezeRowIndex; i > bottomFreezeRowIndex; i--) {
						pileViewArray.add(freezeRowViewArray.get(i));
						freezeRowViewArray.remove(i);
					}
				}

				sheet.getChildren().clear();
				rowCleared = true;

				for (int i = 0; i <= bottomFreezeRowIndex; i++) {
					sheet.getChildren().add(freezeRowViewArray.get(i));
				}

				for (int i = bottomFreezeRowIndex + 1, to = freezeRowRange.getTo(); i <= to; i++) {
					RowHeaderRowView newRowView = newRowView(i);
					sheet.getChildren().add(newRowView);
					freezeRowViewArray.add(newRowView);
				}
			}
		}

		// 普通行
		if (rowRange.isValid()) {
			// The same scrolled range: rowViewArray already holds the right views.
			if (rowRange.equalsRange(lastRowRange)) {
				if (rowCleared) {
					// rowViewArray holds only the existing views of the range, starting at list index 0
					sheet.getChildren().addAll(rowViewArray);
				}
			} else {
				// Stays invalid unless an old range existed and recycle is off, in which case
				// every row gets a new view.
				IndexRange overlapRange = new IndexRange(-1, -1);

				if (lastRowRange.isValid()) {
					if (!recycle) {
						overlapRange = rowRange.intersect(lastRowRange);
						model.checkRowValid(overlapRange);

						int size = rowViewArray.size();

						// Views of rows still visible move to workViewArray in their existing
						// ascending order; the rest go to the pile.
						for (int i = 0; i < size; i++) {
							RowHeaderRowView tmpRowView = rowViewArray.get(i);
							if (overlapRange.isValid() && overlapRange.contains(tmpRowView.getIndex())) {
								workViewArray.add(tmpRowView);
							} else {
								pileViewArray.add(tmpRowView);
							}
						}
					} else {
						pileViewArray.addAll(rowViewArray);
					}
				}

				rowViewArray.clear();

				// If the frozen step left the group untouched it still holds the old scrolled
				// views, which must go before the full re-add below.
				if (!rowCleared) {
					sheet.getChildren().clear();
				}

				boolean overlapRecreated = false;

				// Hidden rows get no view, so a position in rowViewArray does not equal a row
				// offset and layout uses each view's own index. The kept views enter as one block
				// at the first overlapping row. Because the overlap is one contiguous range, the
				// order stays ascending.
				for (int from = rowRange.getFrom(), to = rowRange.getTo(), rowIndex = from; rowIndex <= to; rowIndex++) {
					GridRow row = model.getRow(rowIndex);
					if (row.isVisible()) {
						if (overlapRange.isValid()) {
							if (overlapRange.contains(rowIndex)) {
								if (!overlapRecreated) {
									rowViewArray.addAll(workViewArray);
									sheet.getChildren().addAll(workViewArray);
									workViewArray.clear();
									overlapRecreated = true;
								}
							} else {
								RowHeaderRowView newRowView = newRowView(rowIndex);
								rowViewArray.add(newRowView);
								sheet.getChildren().add(newRowView);
							}
						} else {
							RowHeaderRowView newRowView = newRowView(rowIndex);
							rowViewArray.add(newRowView);
							sheet.getChildren().add(newRowView);
						}
					}
				}
			}
		}

		// Saving the ranges lets the next pass detect an unchanged range; clearing recycle lets
		// later passes keep overlapping views.
		lastFreezeRowRange = freezeRowRange;

		lastRowRange = rowRange;

		recycle = false;
	}

	/**
	 * Reuses the last pile entry with a new index, or builds a view when the pile is empty. Both
	 * paths refresh the display.
	 */
	private RowHeaderRowView newRowView(int index) {
		RowHeaderRowView newRowView = null;

		int size = pileViewArray.size();

		if (size > 0) {
			newRowView = pileViewArray.remove(size - 1);
		}
		if (newRowView == null) {
			newRowView = new RowHeaderRowView(grid, index);
		} else {
			newRowView.setIndex(index);
		}

		newRowView.updateDisplay();

		return newRowView;
	}

	/**
	 * Frozen views are stacked from -YFroScrollPos with their model heights. Scrolled views are
	 * placed at their row top minus both scroll offsets: a top of 500 with YScrollPos 300 and
	 * YFroScrollPos 0 lands at 200.
	 */
	private void layoutContent() {
		GridModel model = grid.getModel();

		double width = getWidth();

		double yPos = -grid.getYFroScrollPos();
		int size = freezeRowViewArray.size();

		for (int i = 0; i < size; i++) {
			RowHeaderRowView rowView = freezeRowViewArray.get(i);
			double rowHeight = model.getRow(rowView.getIndex()).getHeight();

			// Brings frozen views in front of the scrolled views that pass beneath them.
			rowView.toFront();
			rowView.resizeRelocate(0.0, yPos, width, rowHeight);
			yPos += rowHeight;
		}

		int yScrollPos = grid.getYScrollPos() + grid.getYFroScrollPos();

		size = rowViewArray.size();
		RowHeaderRowView rowView = null;
		GridRow row = null;

		for (int i = 0; i < size; i++) {
			rowView = rowViewArray.get(i);
			row = model.getRow(rowView.getIndex());
			rowView.resizeRelocate(0, row.getTop() - yScrollPos, width, row.getHeight());
		}
	}

	/**
	 * The rebuild has to run before layoutContent, which positions only the views the rebuild left
	 * in the two lists.
	 */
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

		double subInsideWidth = insideWidth;
		double subInsideHeight = insideHeight;

		double xPos = 0.0;
		double yPos = 0.0;

		// The insets are computed, but the clip sits at 0,0 with the inside size.
		clipView.resizeRelocate(xPos, yPos, subInsideWidth, subInsideHeight);

		recreateNormalRowViews();
		layoutContent();
	}

	/**
	 * Last cursor applied; setCursor is called only when the wanted cursor differs.
	 */
	private Cursor currentCursor = null;

	/**
	 * Action codes returned by getMouseAction; RowDelta is the pixel tolerance around a row edge.
	 */
	public static final int Empty = 0;

	public static final int Resize_Before = 1;

	public static final int Resize = 2;

	private final static int RowDelta = 5;

	public void handlerCursor(int x, int y) {
		Cursor cursor = Cursor.DEFAULT;
		int index = hitTest(y);
		if (index != -1) {
			int action = getMouseAction(x, y, index);
			switch (action) {
			case Resize_Before:
			case Resize:
				cursor = Cursor.V_RESIZE;
				break;
			}
		}

		if (currentCursor != cursor) {
			setCursor(cursor);
			currentCursor = cursor;
		}
	}

	/**
	 * Compares the model y with the row's top first, then its bottom, using a strict tolerance of
	 * 5. For a row from 100 to 120, y 103 gives Resize_Before, y 118 gives Resize, and y 105 or
	 * 110 gives Empty.
	 */
	public int getMouseAction(int x, int y, int index) {
		int action = Empty;

		GridModel model = grid.getModel();
		y = toModelY(y);
		GridRow row = model.getRow(index);

		int top = row.getTop();
		int bottom = row.getBottom();

		if (Math.abs(top - y) < RowDelta) {
			action = Resize_Before;
		} else if (Math.abs(bottom - y) < RowDelta) {
			action = Resize;
		}

		return action;
	}

	/**
	 * Searches every row, frozen ones included, at the model y; -1 when none is there.
	 */
	public int hitTest(int y) {
		int index = -1;

		GridModel model = grid.getModel();
		index = model.getRowIndex(0, model.getRowCount() - 1, toModelY(y));

		return index;
	}

	/**
	 * Maps a view y to a model y. Within the on-screen frozen band only the frozen scroll is
	 * added; below it both offsets are added. With a frozen height of 40 and YScrollPos 100, y 30
	 * stays 30 and y 60 becomes 160.
	 */
	private int toModelY(int y) {
		int viewFrozenRowHeight = grid.getModel().getFreezeHeight() - grid.getYFroScrollPos();
		if (y < viewFrozenRowHeight) {
			return y + grid.getYFroScrollPos();
		}
		return y + grid.getYScrollPos() + grid.getYFroScrollPos();
	}

	public IGridState setCurrentState(IGridState state) {
		currentState = state;

		return state;
	}

	public IGridState getNormalState() {
		return normalState;
	}

	public IGridState getResizeState() {
		return resizeState;
	}

	public void doRowHeightChanged(int index) {
		skinListener.fireRowHeightChanged(index);
	}

	public void setRecycle(boolean recycle) {
		this.recycle = recycle;
	}

	/**
	 * Linear search over the group's children, frozen and scrolled; returns null for a row with no
	 * view on screen.
	 */
	public RowHeaderRowView getHeadView(int index) {
		ObservableList<Node> list = sheet.getChildren();

		RowHeaderRowView rowView = null;

		for (Node node : list) {
			RowHeaderRowView view = (RowHeaderRowView) node;
			if (view.getIndex() == index) {
				rowView = view;
				break;
			}
		}

		return rowView;
	}

	/**
	 * Only a view currently in the group gets the style change; views built later for that row are
	 * not touched here.
	 */
	public void frozenRow(boolean frozen, int rowIndex) {
		RowHeaderRowView rowView = getHeadView(rowIndex);

		if (rowView != null) {
			RowHeaderCellView cellView = rowView.getCellView();

			if (frozen) {
				cellView.getStyleClass().add("grid-cell-row-frozen");
			} else {
				cellView.getStyleClass().remove("grid-cell-row-frozen");
			}
		}
	}
}
