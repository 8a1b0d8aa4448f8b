/*
 * Shows one numbered header cell per grid row in a clipped column that scrolls vertically with the
 * grid, and sends mouse input to a swappable state object. Each layout pass rebuilds or refreshes
 * the row views according to the cellsDirty and contentDirty flags. It then places each view at
 * the model row's top minus the grid's vertical scroll position. The normal and resize states call
 * back into hitTest, getMouseAction, select, the highlight methods and setCurrentState. The resize
 * state is entered from a press near a row border and hands control back to the normal state on
 * release.
 */
package com.vellelia.yes.design.grid.rowheader;

import com.vellelia.yes.design.control.impl_HighlightTracker;
import com.vellelia.yes.design.template.base.fx.impl_TrackerGroup;
import com.vellelia.yes.design.grid.InDesignGrid;
import com.vellelia.yes.design.grid.fx.ClipRegion;
import com.vellelia.yes.design.grid.model.InDesignGridModel;
import com.vellelia.yes.design.grid.model.InDesignGridRow;
import com.vellelia.yes.design.grid.state.IInDesignGridState;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

/**
 * Row header of the design grid.
 */
public class InDesignGridRowHeader extends Region {

	/**
	 * Preferred width in pixels. It seeds the width field, which both computePrefWidth and the
	 * highlight rectangle use.
	 */
	public static final int WIDTH = 60;

	private InDesignGrid grid = null;
	private ClipRegion clipView = null;
	private Group sheet = null;
	private int width = WIDTH;
	private impl_TrackerGroup trackerGroup = null;
	private impl_HighlightTracker highlightTracker = null;
	/**
	 * Receives every forwarded press, drag and release. It is package-visible and replaced through
	 * setCurrentState.
	 */
	IInDesignGridState currentState = null;
	private IInDesignGridState normalState = null;
	private IInDesignGridState resizeState = null;
	/**
	 * Starts true so the first layout builds the row views. setCellsDirty sets it again to force a
	 * full rebuild on the next layout.
	 */
	private boolean cellsDirty = true;

	/**
	 * InDesignGridRowHeader
	 */
	public InDesignGridRowHeader(final InDesignGrid grid) {
		this.setFocusTraversable(false);

		this.grid = grid;
		this.clipView = new ClipRegion();

		this.sheet = new Group();
		// Children keep the sizes that layoutContent gives them instead of being reset to their
		// preferred sizes.
		this.sheet.setAutoSizeChildren(false);

		this.clipView.install(this.sheet);
		this.getChildren().add(this.clipView);

		this.trackerGroup = new impl_TrackerGroup();
		// The highlight tracker is installed into this group, which is handed to the clip view
		// separately from the sheet.
		this.clipView.installOther(this.trackerGroup);

		this.highlightTracker = new impl_HighlightTracker();
		this.highlightTracker.install(this.trackerGroup);

		this.normalState = new rhNormalState(this);
		this.resizeState = new rhResizeState(this);
		this.currentState = this.normalState;

		// Filters run before any child handler, so a press on a row cell still reaches the current
		// state. Focus is taken first, and only the primary button starts a selection or resize.
		this.addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {

			public void handle(MouseEvent event) {
				InDesignGridRowHeader.this.requestFocus();
				if (event.isPrimaryButtonDown()) {
					InDesignGridRowHeader.this.currentState.mousePressed(event, null);
				}
			}
		});

		this.addEventFilter(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>() {

			public void handle(MouseEvent event) {
				if (event.isPrimaryButtonDown()) {
					InDesignGridRowHeader.this.currentState.mouseDragged(event, null);
				}
			}
		});

		this.addEventFilter(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>() {
			public void handle(MouseEvent event) {
				// Release is forwarded for any button, so a state can end a press or drag it
				// began.
				InDesignGridRowHeader.this.currentState.mouseReleased(event, null);
			}
		});

		this.addEventFilter(MouseEvent.MOUSE_MOVED, new EventHandler<MouseEvent>() {
			public void handle(MouseEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				// Only plain moves update the cursor; while a button is held, the cursor stays as
				// it was at the press.
				InDesignGridRowHeader.this.handleCursor(x, y);
			}
		});
	}

	public InDesignGrid getGrid() {
		return this.grid;
	}

	/**
	 * @see javafx.scene.layout.Region#computePrefWidth(double)
	 */
	@Override
	protected double computePrefWidth(final double height) {
		return this.width;
	}

	/**
	 * Lays out the clip view and the row views.
	 */
	@Override
	protected void layoutChildren() {

		final Insets insets = this.getInsets();

		final double width = this.getWidth();
		final double height = this.getHeight();
		final double top = insets.getTop();
		final double left = insets.getLeft();
		final double bottom = insets.getBottom();
		final double right = insets.getRight();
		final double insideWidth = width - left - right;
		final double insideHeight = height - top - bottom;

		final double subInsideWidth = insideWidth;
		final double subInsideHeight = insideHeight;

		double xPos = 0;
		final double yPos = 0;
		// The clip view fills the inside area and is placed at the header's origin.
		this.clipView.resizeRelocate(xPos, yPos, subInsideWidth, subInsideHeight);

		// Row views must exist before layoutContent, which casts each sheet child to rhView and
		// reads the model row at the same position.
		this.createRowViews();

		this.layoutContent(subInsideWidth);
	}

	/**
	 * Rebuilds the row views when the cells are dirty, otherwise refreshes
	 * their content when the content is dirty.
	 */
	public void createRowViews() {

		if (this.cellsDirty) {

			final ObservableList<Node> children = this.sheet.getChildren();
			// A full rebuild creates one view per model row. Each view builds its cell from the
			// model when its skin is created, so the content flag is cleared as well.
			children.clear();

			InDesignGridModel model = this.grid.getModel();
			int size = model.getRowCount();
			for (int i = 0; i < size; i++) {
				final rhView rowView = new rhView(this.grid, i);
				children.add(rowView);
			}

			this.cellsDirty = false;
			this.contentDirty = false;

		} else if (this.contentDirty) {

			final ObservableList<Node> children = this.sheet.getChildren();
			int size = children.size();

			// A refresh keeps the existing views and renumbers each one to its child position,
			// reusing its single cell.
			for (int i = 0; i < size; i++) {
				final rhView rowView = (rhView) children.get(i);
				rowView.updateContent(i);
			}

			this.contentDirty = false;
		}
	}

	/**
	 * Starts true. A rebuild or refresh clears it, and setContentDirty lets callers request a
	 * refresh without recreating the views.
	 */
	private boolean contentDirty = true;

	/**
	 *
	 * @param contentDirty
	 */
	public void setContentDirty(final boolean contentDirty) {
		this.contentDirty = contentDirty;
	}

	/**
	 * layoutContent
	 */
	private void layoutContent(final double width) {

		final int yScrollPos = this.grid.getYScrollPos();

		final InDesignGridModel model = this.grid.getModel();
		final ObservableList<Node> children = this.sheet.getChildren();
		int size = children.size();

		for (int i = 0; i < size; i++) {
			final rhView rowView = (rhView) children.get(i);
			InDesignGridRow row = model.getRowAt(i);
			// Views are placed in header coordinates: a row whose top is 100, with the grid
			// scrolled by 30, is drawn at y 70 with the model row's height.
			rowView.resizeRelocate(0, row.getTop() - yScrollPos, width, row.getHeight());
		}
	}

	private Cursor currentCursor = null;
	public static final int Empty = 0;
	public static final int Resize_Before = 1;
	public static final int Resize = 2;

	/**
	 * Tolerance in pixels around a row border within which the mouse counts as being on the
	 * border.
	 */
	private static final int RowDelta = 2;

	/**
	 * handleCursor
	 *
	 * @param x
	 * @param y
	 */
	public void handleCursor(final int x, final int y) {

		// Default cursor
		Cursor cursor = Cursor.DEFAULT;

		// -1 means y lies over no row, which keeps the default cursor.
		final int index = this.hitTest(y);
		if (index != -1) {
			final int action = this.getMouseAction(y, index);
			switch (action) {
			case InDesignGridRowHeader.Resize_Before:
			case InDesignGridRowHeader.Resize:
				// Vertical resize cursor
				cursor = Cursor.V_RESIZE;
			}
		}

		// Check
		if (this.currentCursor != cursor) {
			// setCursor is called only when the cursor differs from the one last set.
			this.setCursor(cursor);
			this.currentCursor = cursor;
		}
	}

	/**
	 *
	 * @param y
	 * @param index
	 * @return
	 */
	public int getMouseAction(int y, final int index) {

		// Default
		int action = InDesignGridRowHeader.Empty;

		// Scrollbar
		final InDesignGridModel model = this.grid.getModel();
		// y arrives in header coordinates and is shifted into model coordinates before it is
		// compared with the row edges.
		y = y + this.grid.getYScrollPos();

		final InDesignGridRow row = model.getRowAt(index);
		final int top = row.getTop();
		final int bottom = row.getBottom();

		// Row
		if (Math.abs(top - y) < RowDelta) {
			// With RowDelta 2, only y on the border or one pixel from it matches. For a row with
			// top 40 and bottom 65, y 41 gives Resize_Before, y 64 gives Resize and y 42 gives
			// Empty. The top border of row 0 gives no action, and the top test wins whenever both
			// borders are that close.
			if (index > 0) {
				action = InDesignGridRowHeader.Resize_Before;
			}
		} else if (Math.abs(bottom - y) < RowDelta) {
			// Resize adjusts this row, whereas Resize_Before makes rhResizeState adjust the row
			// above.
			action = InDesignGridRowHeader.Resize;
		}

		// Done
		return action;
	}

	/**
	 *
	 * @param y
	 * @return index of row
	 */
	public int hitTest(final int y) {

		int index = -1;

		final InDesignGridModel model = this.grid.getModel();
		// Searches rows 0 through the last, with y shifted by the vertical scroll position into
		// model coordinates.
		index = model.getRowIndex(0, model.getRowCount() - 1, y + this.grid.getYScrollPos());

		// Done
		return index;
	}

	/**
	 *
	 * @param state
	 */
	public IInDesignGridState setCurrentState(final IInDesignGridState state) {
		this.currentState = state;
		// Returning the new state lets callers hand it the current event in the same expression.
		return state;
	}

	/**
	 *
	 * @return NormalState
	 */
	public IInDesignGridState getNormalState() {
		return this.normalState;
	}

	/**
	 *
	 * @return ResizeState
	 */
	public IInDesignGridState getResizeState() {
		return this.resizeState;
	}

	/**
	 *
	 * @param cellsDirty
	 */
	public void setCellsDirty(final boolean cellsDirty) {
		this.cellsDirty = cellsDirty;
	}

	/**
	 *
	 * @param top
	 * @param bottom
	 */
	public void select(int top, int bottom) {
		final ObservableList<Node> children = this.sheet.getChildren();
		final int size = children.size();

		for (int i = 0; i < size; i++) {
			final rhView rowView = (rhView) children.get(i);
			// Both bounds are inclusive: top 2 and bottom 4 select three views, and a top greater
			// than the bottom unselects them all.
			if (i >= top && i <= bottom) {
				rowView.select();
			} else {
				rowView.unselect();
			}
		}
	}

	/**
	 * showHighlightArea
	 *
	 * @param index
	 */
	public void showHighlightArea(final int index) {
		if (index != -1) {
			final InDesignGridModel model = this.grid.getModel();
			final InDesignGridRow row = model.getRowAt(index);

			double top = row.getTop();
			final double height = row.getHeight();
			final double yScrollPos = this.grid.getYScrollPos();

			// The rectangle uses the fixed width field rather than the laid-out width, and is
			// shifted by the scroll position like the row views.
			this.highlightTracker.lightOnRect(0, top - yScrollPos, this.width - 1, height - 1);
		} else {
			// -1, as returned for a drag outside every row, turns the highlight off.
			this.highlightTracker.lightOffRect();
		}
	}

	/**
	 * hideHighlightArea
	 */
	public void hideHighlightArea() {
		this.highlightTracker.lightOffRect();
	}

	/**
	 *
	 * @param rowIndex
	 */
	public void insertRowView(int rowIndex) {

		// The new view is appended after all existing views whatever rowIndex is; rowIndex only
		// sets the row it displays.
		rhView rowView = new rhView(this.grid, rowIndex);
		this.sheet.getChildren().add(rowView);
	}

	/**
	 *
	 * @param rowIndex
	 */
	public void removeRowView(int rowIndex) {
		// Removes by child position. Later views keep their old row numbers until a content
		// refresh renumbers them.
		this.sheet.getChildren().remove(rowIndex);
	}
}
