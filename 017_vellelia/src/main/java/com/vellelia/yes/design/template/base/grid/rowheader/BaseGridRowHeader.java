/*
 * Draws the vertical strip of row labels beside a grid. It keeps one row view per model row inside
 * a clipped group, sizes each view to its model row's height, and shifts the views up by the
 * grid's vertical scroll position. Each layout pass first rebuilds or refreshes those views
 * according to two dirty flags, then places them. Mouse filters hand presses, drags and releases
 * to whichever mouse state is current, and setCurrentState lets other code swap that state. Mouse
 * moves only change the cursor near row edges.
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
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class BaseGridRowHeader extends Region {
	public static final int WIDTH = 60;

	private BaseGrid grid = null;
	private ClipRegion clipView = null;
	private Group sheet = null;
	/**
	 * Preferred width reported by computePrefWidth; it also sets the width of the highlight
	 * rectangle.
	 */
	private int width = 60;
	private impl_TrackerGroup trackerGroup = null; // hight light tracker collects
	private impl_HighlightTracker highlightTracker = null; // used for highlight view.
	private IMouseState currentState = null;
	private IMouseState normalState = null;
	private IMouseState resizeState = null;
	
	/**
	 * Starts true, so the first layout builds one view per model row.
	 */
	private boolean cellsDirty = true;

	public BaseGridRowHeader(final BaseGrid grid) {
		this.setFocusTraversable(false);
		this.grid = grid;
		
		this.clipView = new ClipRegion();

		this.sheet = new Group();
		sheet.setAutoSizeChildren(false);
		this.clipView.install(sheet);
		getChildren().add(this.clipView);

		this.trackerGroup = new impl_TrackerGroup();
		// The tracker group goes in through installOther rather than into the sheet. That keeps it
		// out of the sheet children that createRowViews, layoutContent and select cast to rhView.
		this.clipView.installOther(this.trackerGroup);
		
		this.highlightTracker = new impl_HighlightTracker();
		highlightTracker.install(this.trackerGroup);
		
		normalState = new rhNormalState(this);
		resizeState = new rhResizeState(this);
		// Mouse handling begins in the normal state.
		currentState = normalState;
		
		// Filters run in the capturing phase, so the header sees a press before any row view does.
		// Focus is requested on every press, but only primary-button presses reach the state.
		addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
			public void handle(final MouseEvent t) {
				requestFocus();
				if (t.isPrimaryButtonDown()) {
					currentState.mousePressed(t, null);
				}
			}
		});
		
		addEventFilter(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>() {
			public void handle(final MouseEvent t) {
				if (t.isPrimaryButtonDown()) {
					currentState.mouseDragged(t, null);
				}
			}
		});
		
		// Release is forwarded whatever buttons are held. On a primary release the primary button
		// is no longer down, so a button check here would drop the end of every drag.
		addEventFilter(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>() {
			public void handle(final MouseEvent t) {
				currentState.mouseReleased(t, null);
			}
		});
		
		addEventFilter(MouseEvent.MOUSE_MOVED, new EventHandler<MouseEvent>() {
			public void handle(javafx.scene.input.MouseEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				handleCursor(x, y);
			}
		});
	}

	public BaseGrid getGrid() {
		return this.grid;
	}

	public AbstractGridModel<?> getGridModel() {
		return this.grid.getModel();
	}
	
	@Override
	protected double computePrefWidth(final double height) {
		return this.width;
	}

	@Override
	protected void layoutChildren() {
		final Insets insets = getInsets();
		final double width = getWidth();
		final double height = getHeight();

		final double top = insets.getTop();
		final double left = insets.getLeft();
		final double bottom = insets.getBottom();
		final double right = insets.getRight();

		final double insideWidth = width - left - right;
		final double insideHeight = height - top - bottom;

		double subInsideWidth = insideWidth;
		double subInsideHeight = insideHeight;

		double xPos = 0;
		double yPos = 0;

		this.clipView.resizeRelocate(xPos, yPos, subInsideWidth, subInsideHeight);
		// Views must exist and be current before layoutContent runs, because it casts each sheet
		// child to rhView and pairs child i with model row i.
		this.createRowViews();
		this.layoutContent(subInsideWidth);
	}

	/**
	 * When cellsDirty is set, every view is replaced and contentDirty is cleared too, since new
	 * views need no refresh. With only contentDirty set, the existing views are updated in place
	 * with their index. With neither flag set, nothing happens.
	 */
	public void createRowViews() {
		if (this.cellsDirty) {
			ObservableList<Node> children = this.sheet.getChildren();
			children.clear();
			AbstractGridModel<?> model = this.grid.getModel();
			int size = model.getRowCount();
			for (int i = 0; i < size; i++) {
				rhView rowView = new rhView(this.grid, model.getRowAt(i));
				children.add(rowView);
			}
			this.cellsDirty = false;
			this.contentDirty = false;
		}
		else if (this.contentDirty) {
			ObservableList<Node> children = this.sheet.getChildren();
			int size = children.size();
			for (int i = 0; i < size; i++) {
				rhView rowView = (rhView)children.get(i);
				rowView.updateContent(i);
			}
			this.contentDirty = false;
		}
	}
	
	/**
	 * Honoured only while cellsDirty is false; a rebuild clears it as well.
	 */
	private boolean contentDirty = true;
	
	public void setContentDirty(boolean contentDirty) {
		this.contentDirty = contentDirty;
	}
	
	/**
	 * Example: a row with top 100 and height 20 at scroll position 30 is placed at y 70 with
	 * height 20. Rows scrolled above the header get a negative y.
	 */
	private void layoutContent(double width) {
		int yScrollPos = this.grid.getYScrollPos();

		AbstractGridModel<?> model = this.grid.getModel();

		ObservableList<Node> children = this.sheet.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			rhView rowView = (rhView)children.get(i);
			AbstractGridRowModel<?> row = model.getRowAt(i);
			rowView.resizeRelocate(0, row.getTop() - yScrollPos, width, row.getHeight());
		}
	}
	
	/**
	 * Last cursor applied, so setCursor runs only when the cursor actually changes.
	 */
	private Cursor currentCursor = null;
	
	/**
	 * Action codes returned by getMouseAction.
	 */
	public static final int Empty = 0;
	public static final int Resize_Before = 1;
	public static final int Resize = 2;
	/**
	 * Pixel tolerance around a row edge: distances 0 and 1 count as on the edge.
	 */
	private static final int RowDelta = 2;
	
	/**
	 * A y outside every row gives index -1 and the default cursor. Inside a row, the
	 * vertical-resize cursor appears only near its top or bottom edge.
	 */
	public void handleCursor(int x, int y) {
		Cursor cursor = Cursor.DEFAULT;

		int index = this.hitTest(y);
		if(index != -1){
			int action = this.getMouseAction(y, index);
        	switch (action) {
			case Resize:
        	case Resize_Before:
				cursor = Cursor.V_RESIZE;
				break;
			default:
				//cell selection.
				break;
			}

		}
		if (currentCursor != cursor) {
			this.setCursor(cursor);
			currentCursor = cursor;
		}
	}
	
	/**
	 * y is shifted by the scroll position into model coordinates before it is compared with the
	 * row edges. Example with scroll 0 and a row from top 40 to bottom 60: y 59 gives Resize, y 41
	 * gives Resize_Before, y 50 gives Empty. The top check runs first, so it wins when both edges
	 * are in range. Row 0 never yields Resize_Before.
	 */
	public int getMouseAction(int y, int index) {
		int action = Empty;
		
		AbstractGridModel<?> model = this.grid.getModel();

		y += this.grid.getYScrollPos();

		AbstractGridRowModel<?> row = model.getRowAt(index);
		int top = row.getTop();
        int bottom = row.getBottom();

        if (Math.abs(top - y) < RowDelta) {
			if (index > 0) {
				action = Resize_Before;
	        }
		} else if (Math.abs(bottom - y) < RowDelta){
			action = Resize;
		}
		return action;
	}

	public Node getChildren(int index) {
		return this.sheet.getChildren().get(index);
	}

	/**
	 * Adds the scroll position to y and asks the model which row over the full index range
	 * contains that point. Callers treat -1 as no row.
	 */
	public int hitTest(int y) {
		int index = -1;
		AbstractGridModel<?> model = this.grid.getModel();
		index = model.getRowIndex(0, model.getRowCount() - 1, y + this.grid.getYScrollPos());
		return index;
	}
	
	/**
	 * Returns the state it was given, so a caller can switch states and use the new one in one
	 * expression.
	 */
	public IMouseState setCurrentState(final IMouseState state) {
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
	 * Bounds are inclusive. If top is greater than bottom, every row is unselected.
	 */
	public void select(int top, int bottom) {
		ObservableList<Node> children = this.sheet.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			rhView rowView = (rhView)children.get(i);
			if (i >= top && i <= bottom) {
				rowView.select();
			} else {
				rowView.unselect();
			}
		}
	}
	
	/**
	 * The row is placed in header coordinates by subtracting the scroll position, and the
	 * rectangle is one pixel narrower and shorter than the row. Index -1 turns the highlight off.
	 */
	public void showHighlightArea(int index) {
		if (index != -1) {
			AbstractGridModel<?> model = this.grid.getModel();
			AbstractGridRowModel<?> row = model.getRowAt(index);
			double top = row.getTop();
			double height = row.getHeight();
			double yScrollPos = this.grid.getYScrollPos();
			this.highlightTracker.lightOnRect(0, top - yScrollPos, this.width - 1, height - 1);
		} else {
			this.highlightTracker.lightOffRect();
		}
	}
	
	public void hideHighlightArea() {
		this.highlightTracker.lightOffRect();
	}
	
	public void insertRowView(int index) {
		// The model must already hold a row at index, since the new view is built from it.
		rhView rowView = new rhView(this.grid, this.grid.getModel().getRowAt(index));
		if (index < 0) {
			this.sheet.getChildren().add(rowView);
		} else {
			this.sheet.getChildren().add(index, rowView);
		}
	}
	
	/**
	 * Removes only the view; the model row is left unchanged here.
	 */
	public void removeRowView(int rowIndex) {
		this.sheet.getChildren().remove(rowIndex);
	}
	
	public int getRowHeight(int index) {
		AbstractGridModel<?> model = this.grid.getModel();
		AbstractGridRowModel<?> row = model.getRowAt(index);
		return row.getHeight();
	}
}
