/*
 * Header strip of the design list view. It is a region that holds the column header cells in a
 * clipped sheet, with a separate tracker layer for the drag highlight. Mouse filters route press,
 * drag and release events to the current design state (normal or resize), and route move events to
 * cursor handling. Hit tests turn view x into model x by adding the list view's horizontal scroll,
 * and only the top 30 pixels count. Cells are rebuilt in layoutChildren when marked dirty, so the
 * methods that reach into the cell view assume at least one layout pass has already run.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.content;

import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.impl_DesignListView;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewSelectionModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.IDesignListViewModelListener;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ClipRegion;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class lvContent extends Region implements IDesignListViewModelListener {
	private impl_DesignListView listView = null;
	private ClipRegion clipView = null;
	private Group sheet = null;
	private impl_TrackerGroup trackerGroup = null;
	private impl_HighlightTracker highlightTracker = null;

	/**
	 * Package-visible so the mouse handlers can dispatch to it directly; it starts as the normal
	 * state and is swapped through setCurrentState.
	 */
	IDesignState2 currentState = null;
	private IDesignState2 normalState = null;
	private IDesignState2 resizeState = null;

	private Cursor currentCursor = null;

	/**
	 * Actions returned by getMouseAction: Empty means no edge is under the pointer, Resize_Before
	 * means the left edge of the hit column, and Resize means its right edge.
	 */
	public static final int Empty = 0;
	public static final int Resize_Before = 1;
	public static final int Resize = 2;

	/**
	 * Grab zone around a column edge: a distance of 0 or 1 pixel from the edge counts as on it.
	 */
	private static final int ColumnDelta = 2;
	/**
	 * Starts true so the first layout builds the cell view, and is set again when columns change
	 * so the next layout rebuilds it.
	 */
	private boolean cellsDirty = true;

	public lvContent(impl_DesignListView listView) {
		super();

		this.listView = listView;
		// Registers as the model's listener so caption changes arrive through fireDataChanged.
		this.listView.getModel().setListener(this);

		this.clipView = new ClipRegion();
		this.sheet = new Group();
		// Children of the sheet are sized and placed explicitly in layoutChildren rather than
		// autosized by the group.
		this.sheet.setAutoSizeChildren(false);

		this.clipView.install(this.sheet);
		this.getChildren().add(clipView);

		this.trackerGroup = new impl_TrackerGroup();
		// The tracker group is installed apart from the sheet, so clearing the sheet's children
		// during a rebuild leaves the highlight layer in place.
		this.clipView.installOther(this.trackerGroup);

		this.highlightTracker = new impl_HighlightTracker();
		this.highlightTracker.install(this.trackerGroup);

		this.normalState = new lvNormalState(this);
		this.resizeState = new lvResizeState(this);
		this.currentState = this.normalState;

		// Event filters rather than handlers, so this region sees mouse events in the capturing
		// phase, before the header cells inside it.
		this.addEventFilter(MouseEvent.MOUSE_PRESSED,
				new MousePressHandler(this));
		this.addEventFilter(MouseEvent.MOUSE_DRAGGED, new MouseDragHandler(
				this));
		this.addEventFilter(MouseEvent.MOUSE_RELEASED, new MouseReleaseHandler(
				this));
		this.addEventFilter(MouseEvent.MOUSE_MOVED,
				new MouseMoveHandler(this));
	}

	/**
	 * Uses the horizontal resize cursor when the pointer is inside a column's edge zone and the
	 * default cursor otherwise; setCursor is only called when the choice changes.
	 */
	public void handleCursor(int x, int y) {
		Cursor toSet = Cursor.DEFAULT;

		int col = this.hitTest(x, y);
		if (col != -1) {
			int action = this.getMouseAction(x, y, col);
			switch (action) {
			case lvContent.Resize_Before:
			case lvContent.Resize:
				toSet = Cursor.H_RESIZE;
			}
		}

		if (this.currentCursor != toSet) {
			this.setCursor(toSet);
			this.currentCursor = toSet;
		}
	}

	public IDesignState2 setCurrentState(IDesignState2 state) {
		this.currentState = state;
		return this.currentState;
	}

	public IDesignState2 getCurrentState() {
		return this.currentState;
	}

	public IDesignState2 getNormalState() {
		return this.normalState;
	}

	public IDesignState2 getResizeState() {
		return this.resizeState;
	}

	public impl_DesignListView getListView() {
		return this.listView;
	}

	/**
	 * Decides whether view x lies on the left or right edge of the column at recordCellIndex.
	 * Example: scroll 40 and x 58 give finalX 98; for a column spanning 50 to 99, deltaRight is 1,
	 * which is below 2, so the result is Resize. The left edge wins when both edges are near. A
	 * left-edge hit on column 0 gives index -1 and falls back to Empty, so the first column cannot
	 * be resized from its left side.
	 */
	public int getMouseAction(int x, int y, int recordCellIndex) {
		int action = 0;

		DesignListViewModel2 model = this.listView.getModel();

		int scrollX = this.listView.getXScrollPos();
		int finalX = x + scrollX;

		DesignListViewColumn column = null;

		int modifiableColumnIndex = -1;

		int left = (column = model.get(recordCellIndex)).getLeft();
		int right = column.getRight();
		int deltaLeft = Math.abs(left - finalX);
		int deltaRight = Math.abs(right - finalX);
		if (deltaLeft < lvContent.ColumnDelta) {
			action = lvContent.Resize_Before;
			modifiableColumnIndex = recordCellIndex - 1;
		} else if (deltaRight < lvContent.ColumnDelta) {
			action = lvContent.Resize;
			modifiableColumnIndex = recordCellIndex;
		}

		if (modifiableColumnIndex < 0) {
			action = lvContent.Empty;
		} else {
			model.get(modifiableColumnIndex);
			if (y < 0) {
				action = lvContent.Empty;
			}
		}

		return action;
	}

	/**
	 * Returns the column under the pointer, or -1 when y is outside the 30-pixel header band; x is
	 * shifted by the scroll and the model searches columns 0 to size-1.
	 */
	public int hitTest(int x, int y) {
		int index = -1;

		if (y >= 0 && y < 30) {
			DesignListViewModel2 model = this.listView.getModel();
			int scrollX = this.listView.getXScrollPos();
			int finalX = x + scrollX;
			index = model.getColumnIndex(0, model.size() - 1, finalX);
		}

		return index;
	}

	/**
	 * Relayouts the existing cell view, which places each cell again from its column's left, width
	 * and the scroll; no cells are rebuilt.
	 */
	public void doLayout() {
		lvView cells = (lvView) this.sheet.getChildren().get(0);
		cells.requestLayout();
	}

	public void setCellsDirty(boolean dirty) {
		this.cellsDirty = dirty;
	}

	@Override
	protected void layoutChildren() {
		Insets insets = this.getInsets();
		double width = this.getWidth();
		double height = this.getHeight();
		double top = insets.getTop();
		double left = insets.getLeft();
		double bottom = insets.getBottom();
		double right = insets.getRight();

		double bodyWidth = width - left - right;
		double bodyHeight = height - top - bottom;

		this.clipView.resizeRelocate(0, 0, bodyWidth, bodyHeight);

		ObservableList<Node> nodes = this.sheet.getChildren();
		// Replace the cell view only when dirty; otherwise the existing view is reused and just
		// resized.
		if (this.cellsDirty) {
			nodes.clear();
			lvView cells = new lvView(this.listView);
			nodes.add(cells);
			this.cellsDirty = false;
		}

		lvView cells = (lvView) nodes.get(0);
		cells.resizeRelocate(0, 0, bodyWidth, bodyHeight);
	}

	@Override
	protected double computePrefHeight(double width) {
		// Fixed height that matches the 30-pixel band accepted by hitTest.
		return 30.0;
	}

	/**
	 * Marks header cells startColumn to endColumn inclusive as selected in the view, then records
	 * the same range in the list view's selection model.
	 */
	public void select(int startColumn, int endColumn) {
		DesignListViewSelectionModel2 selectionModel = this.listView
				.getSelectionModel();

		lvView cells = (lvView) this.sheet.getChildren().get(0);
		cells.select(startColumn, endColumn);
		selectionModel.select(startColumn, endColumn, true);
	}

	/**
	 * Draws the drop highlight over the hit column shifted by the scroll, and clears it when the
	 * hit is -1. Example: left 120, width 80 and scroll 30 light the rect at x 90 with width 80
	 * and height 29.
	 */
	public void showHighlightArea(int hitTest) {
		if (hitTest != -1) {
			DesignListViewModel2 model = this.listView.getModel();
			DesignListViewColumn column = model.get(hitTest);
			double x = column.getLeft();
			double width = column.getWidth();
			double height = 29.0;

			double scrollX = this.listView.getXScrollPos();
			x -= scrollX;

			this.highlightTracker.lightOnRect(x, 0, width, height);
		} else {
			this.highlightTracker.lightOffRect();
		}
	}

	public void hideHighlightArea() {
		this.highlightTracker.lightOffRect();
	}

	public void selectComponent() {
		this.listView.selectComponent();
	}

	/**
	 * Refreshes captions in place from the columns without rebuilding the cells.
	 */
	@Override
	public void fireDataChanged() {
		lvView cells = (lvView) this.sheet.getChildren().get(0);

		cells.updateItemsText();
	}
}
