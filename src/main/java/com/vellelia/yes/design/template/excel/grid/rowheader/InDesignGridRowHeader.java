/*
 * Draws the vertical strip of row numbers beside the grid and turns mouse input on it into row
 * selection, row drag-and-drop and row-height resizing. A ClipRegion holds a Group of rhView
 * children, one per model row, whose child index equals the row index; it also holds a tracker
 * group that carries the drop highlight. Mouse filters pass each press, primary-button drag and
 * release to whichever state object is current, and the normal and resize states switch that
 * pointer between themselves. Two dirty flags decide whether the next layout pass rebuilds every
 * row view or only refreshes their text, type and selection.
 */
package com.vellelia.yes.design.template.excel.grid.rowheader;

import com.vellelia.yes.design.template.base.fx.impl_HighlightTracker;
import com.vellelia.yes.design.template.base.fx.impl_TrackerGroup;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.base.fx.ClipRegion;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridRow;
import com.vellelia.yes.design.template.excel.grid.state.IInDesignGridState;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class InDesignGridRowHeader extends Region{
	
	/**
	 * Preferred width in pixels. computePrefWidth reports it, and showHighlightArea uses it minus
	 * one as the highlight width.
	 */
	public static final int WIDTH = 60;

	private InDesignGrid grid = null;

	private ClipRegion clipView = null;
	
	private Group sheet = null;
	
	private int width = WIDTH;
	
	private impl_TrackerGroup trackerGroup = null;
	private impl_HighlightTracker highlightTracker = null;

	/**
	 * Receives every mouse press, drag and release. It starts as normalState, and the states swap
	 * it through setCurrentState.
	 */
	private IInDesignGridState currentState = null;
	private IInDesignGridState normalState = null;
	private IInDesignGridState resizeState = null;

	/**
	 * When true, createRowViews discards and rebuilds all row views. It starts true so that the
	 * first layout builds them.
	 */
	private boolean cellsDirty = true;

	public InDesignGridRowHeader(InDesignGrid grid) {
		super();
		setFocusTraversable(false);

		this.grid = grid;
		clipView = new ClipRegion();
		
		sheet = new Group();
		sheet.setAutoSizeChildren(false);
		clipView.install(sheet);
		getChildren().add(clipView);
		
		trackerGroup = new impl_TrackerGroup();
		clipView.installOther(trackerGroup);
		
		highlightTracker = new impl_HighlightTracker();
		highlightTracker.install(trackerGroup);

		normalState = new rhNormalState(this);
		resizeState = new rhResizeState(this);

		currentState = normalState;

		// These are event filters, so they run in the capture phase, before any handler on the row
		// views sees the event.
		this.addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
			public void handle(MouseEvent event) {
				// Takes focus on every press. Being non-traversable only keeps keyboard traversal
				// from landing here.
				requestFocus();
				currentState.mousePressed(event, null);
			}
		});

		this.addEventFilter(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>() {
			public void handle(MouseEvent event) {
				// Only primary-button drags reach the state, so dragging with another button
				// neither resizes a row nor moves the highlight.
				if(event.isPrimaryButtonDown()) {
					currentState.mouseDragged(event, null);
				}
			}
		});

		this.addEventFilter(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>() {
			public void handle(MouseEvent event) {
				currentState.mouseReleased(event, null);
			}
		});
		
		// Moves with no button down only update the cursor; the current state is not consulted.
		this.addEventFilter(MouseEvent.MOUSE_MOVED, new EventHandler<MouseEvent>() {
			public void handle(MouseEvent event) {
				int x = (int)event.getX();
				int y = (int)event.getY();

				handleCursor(x, y);
			}
		});

	}
	
	public InDesignGrid getGrid() {
		return this.grid;
	}
	
	protected double computePrefWidth(double height) {
		return this.width;
	}
	
	/**
	 * Has an effect only when cellsDirty or contentDirty is set; otherwise the existing views are
	 * left as they are.
	 */
	public void updateRowType() {
		createRowViews();
	}

	/**
	 * The clip region is placed at the origin; the insets only shrink its size and do not shift
	 * it. Example: width 60 with left and right insets of 1 gives a clip 58 wide at x 0.
	 */
	protected void layoutChildren() {
        final Insets insets = getInsets();
        final double width = this.getWidth();
        final double height = this.getHeight();
        double top = insets.getTop();
        double left = insets.getLeft();
        double bottom = insets.getBottom();
        double right = insets.getRight();

        double insideWidth = width - left - right ;
        double insideHeight = height - top - bottom;
        double subInsideWidth = insideWidth;
        double subInsideHeight = insideHeight;

        double xPos = 0;
        double yPos = 0;

        clipView.resizeRelocate(xPos, yPos, subInsideWidth, subInsideHeight); 

        // The views must exist and match the model before layoutContent looks up model rows by
        // child position.
        this.createRowViews();

        this.layoutContent(subInsideWidth);
    }
	
	public void createRowViews() {
    	// A full rebuild also clears contentDirty, because fresh views read the current row data
    	// when their cells are built.
    	if(this.cellsDirty) {
    		ObservableList<Node> children = this.sheet.getChildren();
    		children.clear();

    		InDesignGridModel model = grid.getModel();
    		int size = model.getRowCount();
        	for(int i = 0; i < size; i++) {
        		// Each view gets its row index here, but its label cell is only built later, when
        		// its skin is created.
        		rhView rowView = new rhView(this.grid, i);
        		
        		children.add(rowView);
        	}
        	
        	cellsDirty = false;
        	this.contentDirty = false;
    	} else if(this.contentDirty) {
    		ObservableList<Node> children = this.sheet.getChildren();
    		int size = children.size();
        	for(int i = 0; i < size; i++) {
        		rhView rowView = (rhView)children.get(i);
        		// updateContent casts child 0 of the view, so this path needs each view's skin to
        		// have built its cell already.
        		rowView.updateContent(i);
        	}
        	
        	this.contentDirty = false;
    	}
	}
	
	/**
	 * Set true to make the next createRowViews refresh every view's number, type and selection
	 * without recreating the views.
	 */
	private boolean contentDirty = true;
	public void setContentDirty(boolean dirty) {
		this.contentDirty = dirty;
	}

	/**
	 * Places each view at its row's top, shifted up by the vertical scroll. Example: a row with
	 * top 100 and height 20, scrolled by 40, is placed at y 60 with height 20.
	 */
	private void layoutContent(double width) {
		int yScrollPos = grid.getYScrollPos();
		
		InDesignGridModel model = this.grid.getModel();
		ObservableList<Node> children = this.sheet.getChildren();// cells, index = row index
		int size = children.size();
		for(int i = 0; i < size; i++) {
			rhView rowView = (rhView)children.get(i);
			InDesignGridRow row = model.getRowAt(i);
			rowView.resizeRelocate(0, row.getTop() - yScrollPos, width, row.getHeight());
		}
	}
	
	/**
	 * Last cursor applied, so setCursor is only called when the cursor actually changes.
	 */
	private Cursor currentCursor = null;

	/**
	 * Only y is used. A point within the resize band of a row edge gives the vertical-resize
	 * cursor; any other point gives the default.
	 */
	public void handleCursor(int x, int y) {
		Cursor cursor = Cursor.DEFAULT;
		int index = this.hitTest(y);
		if(index != -1) {
			int action = this.getMouseAction(y, index);
			switch(action) {
			case Resize_Before:
			case Resize:
				cursor = Cursor.V_RESIZE;
				break;
			}
		}
		
		if(this.currentCursor != cursor) {
			setCursor(cursor);
			this.currentCursor = cursor;
		}
	}
	
	/**
	 * Results of getMouseAction. Empty means the row body, Resize_Before the top edge of any row
	 * but the first, and Resize a row's bottom edge.
	 */
	public static final int Empty = 0;
	public static final int Resize_Before = 1;
	public static final int Resize = 2;
	
	/**
	 * Pixel tolerance around a row edge. A distance of 0 or 1 counts as being on the edge.
	 */
	private static final int RowDelta = 2;
	
	/**
	 * Adds the scroll offset to turn the header y into content y, then compares it with the row's
	 * top and bottom, checking the top first. Example: with scroll 40, mouseY 59 and row top 100,
	 * content y 99 is 1 away from the top, which gives Resize_Before when rowIndex > 0.
	 */
	public int getMouseAction(int mouseY, int rowIndex) {
		int action = Empty;
		InDesignGridModel model = this.grid.getModel();
		int yScrollPos = grid.getYScrollPos();
		mouseY += yScrollPos;
		
		InDesignGridRow row = model.getRowAt(rowIndex);
		int rowStart = row.getTop();
		int rowEnd = row.getBottom();
		
		if(Math.abs(rowStart - mouseY) < RowDelta) {
			// The first row's top edge has no row above it to resize, so it stays Empty.
			if(rowIndex > 0) {
				action = Resize_Before;
			}
		}
		else if(Math.abs(rowEnd - mouseY) < RowDelta) {
			action = Resize;
		}
		
		return action;
	}
	
	//mouse_y坐标
	public int hitTest(int mouseY) {
		int index = -1;
		InDesignGridModel model = this.grid.getModel();

		// Converts the header y to content coordinates and asks the model for the row, searching
		// the whole range from 0 to rowCount-1. Callers treat -1 as no row.
		index = model.getRowIndex(0, model.getRowCount() - 1, mouseY + grid.getYScrollPos());
		
		return index;
	}

	/**
	 * Returns the new state so that callers can switch state and forward the current event in one
	 * expression.
	 */
	public IInDesignGridState setCurrentState(IInDesignGridState state) {
		this.currentState = state;
		return this.currentState;
	}

	public IInDesignGridState getNormalState() {
		return this.normalState;
	}

	public IInDesignGridState getResizeState() {
		return this.resizeState;
	}

	public void setCellsDirty(boolean dirty) {
		this.cellsDirty = dirty;
	}

	/**
	 * Marks views rowStart through rowEnd inclusive as selected and all others as unselected. If
	 * rowStart is greater than rowEnd, every view is unselected.
	 */
	public void select(int rowStart, int rowEnd) {
		ObservableList<Node> children = this.sheet.getChildren();
		int size = children.size();
		for(int i = 0; i < size; i++) {
			rhView rowView = (rhView)children.get(i);
			if(i >= rowStart && i <= rowEnd) {
				rowView.select();
			} else {
				rowView.unselect();
			}
		}
	}
	
	/**
	 * left takes the row's top and width takes its height. The highlight spans the header width
	 * less one pixel and the row height less one pixel, shifted up by the scroll offset. An index
	 * of -1 turns it off.
	 */
	public void showHighlightArea(int index) {
		if(index != -1) {
			InDesignGridModel model = this.grid.getModel();
			InDesignGridRow row = model.getRowAt(index);
			double left = row.getTop();
			double width = row.getHeight();

			double yScrollPos = grid.getYScrollPos(); 
			// lightOnRect(double x, double y, double width, double height)
			this.highlightTracker.lightOnRect(0, left - yScrollPos, this.width - 1, width - 1);
			
		} else {
			this.highlightTracker.lightOffRect();
		}
	}
	
	public void hideHighlightArea() {
		this.highlightTracker.lightOffRect();
	}
	
	/**
	 * The new view is appended at the end of the child list; rowIndex only sets which row the view
	 * reads.
	 */
	public void insertRowView(int rowIndex) {
		rhView rowView = new rhView(this.grid, rowIndex);
		this.sheet.getChildren().add(rowView);
	}
	
	/**
	 * Removes the child at that position. The remaining views keep their stored row indexes until
	 * a content refresh.
	 */
	public void removeRowView(int rowIndex) {
		this.sheet.getChildren().remove(rowIndex);
	}

}
