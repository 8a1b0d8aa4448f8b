/*
 * Draws a grid's column header as a JavaFX region: a clip region holds a group whose single child
 * is a chView, and a tracker group on top carries the column highlight. Press, drag and release
 * events go to a chHeaderStateDelegate, while mouse moves run hitTest and getMouseAction to choose
 * between the default and the resize cursor. layoutChildren builds the chView when cellsDirty is
 * set. swap, insertColumnView, removeColumnView, doLayout and the select methods all read the
 * group's child 0, so they need a layout pass to have run first.
 */
package com.vellelia.yes.design.template.base.grid.columnheader;

import com.vellelia.yes.design.template.base.fx.ClipRegion;
import com.vellelia.yes.design.template.base.fx.impl_HighlightTracker;
import com.vellelia.yes.design.template.base.fx.impl_TrackerGroup;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.columnheader.state.chHeaderStateDelegate;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridColumnModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class BaseGridColumnHeader extends Region {
	private BaseGrid grid;
	private ClipRegion clipView;
	private Group sheet;
	private impl_TrackerGroup trackerGroup;
	private impl_HighlightTracker highlightTracker;
	/**
	 * Action codes returned by getMouseAction: Resize_Before means the pointer is on a column's
	 * left edge, so the column before it is resized; Resize means it is on the column's own right
	 * edge.
	 */
	public final static int Empty = 0;
	public final static int Resize_Before = 1;
	public final static int Resize = 2;
	
	/**
	 * Starts true so that the first layout pass creates the chView the other methods read as child
	 * 0.
	 */
	private boolean cellsDirty = true;
	private boolean contentDirty = true;
	
	private chHeaderStateDelegate delegate = null;
	/**
	 * Edge tolerance in pixels: the check is a strict "less than", so with int coordinates only a
	 * distance of 0 or 1 counts as on the edge.
	 */
	private final static int ColumnDelta = 2;
	
	public BaseGridColumnHeader(BaseGrid grid){
		this.grid = null;
		clipView = null;
		sheet = null;
		
		trackerGroup = null;
		highlightTracker = null;
		
		setFocusTraversable(false);
		
		this.grid = grid;
		this.clipView = new ClipRegion();	
		this.sheet = new Group();
		this.sheet.setAutoSizeChildren(false);
		this.clipView.install(sheet);
		getChildren().add(clipView);
		
		this.trackerGroup = new impl_TrackerGroup();
		this.clipView.installOther(trackerGroup);
		
		this.highlightTracker = new impl_HighlightTracker();
		this.highlightTracker.install(this.trackerGroup);
		
		// Event filters run before any handler on the nodes inside the header, so the delegate
		// sees every press even when the chView consumes it.
		addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>(){
			@Override
			public void handle(MouseEvent event) {
				requestFocus();
				delegate.mousePressed(event, null);
			}
		});
		
		addEventFilter(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>(){
			@Override
			public void handle(MouseEvent event) {
				// Drags with only a secondary button are not forwarded.
				if (event.isPrimaryButtonDown()){
					delegate.mouseDragged(event, null);
				}
			}
		});
		
		addEventFilter(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>(){
			@Override
			public void handle(MouseEvent event) {
				delegate.mouseReleased(event, null);
			}
		});
		
		addEventFilter(MouseEvent.MOUSE_MOVED, new EventHandler<MouseEvent>(){
			@Override
			public void handle(MouseEvent event) {
				int x = (int)event.getX();
				int y = (int)event.getY();
				
				handleCursor(x, y);
			}
		});
		
		// The filters above read delegate only when an event arrives, which is after this
		// assignment.
		this.delegate = new chHeaderStateDelegate(grid);
	}
	
	public BaseGrid getGrid(){
		return this.grid;
	}
	
	public void setCellsDirty(boolean cellsDirty){
		this.cellsDirty = cellsDirty;
	}
	
	@Override
	protected void layoutChildren(){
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
        double xPos = 0;
        double yPos = 0;
        this.clipView.resizeRelocate(xPos, yPos, subInsideWidth, subInsideHeight);
        
        ObservableList<Node> children = this.sheet.getChildren();
        // A rebuild replaces the group's content with a fresh chView for the grid and also clears
        // contentDirty, since the new view is already current; the contentDirty branch only resets
        // its flag.
        if (cellsDirty){
			children.clear();
			chView view = new chView(this.grid);
			children.add(view);
			cellsDirty = false;
			contentDirty = false;
        }else if (contentDirty){
        	chView view = (chView)this.sheet.getChildren().get(0);
    		contentDirty = false;
        }       
		// The view fills the clip area at the group's origin; only the inset sizes are used, not
		// their offsets.
		chView view = (chView)children.get(0);
        view.resizeRelocate(0.0f, 0.0f, subInsideWidth, subInsideHeight);     
	}
	
	public void setContentDirty(boolean contentDirty){	
		this.contentDirty = contentDirty;
	}
	
	public void swap(int sourceIndex, int targetIndex){
		chView view = (chView)this.sheet.getChildren().get(0);
		view.swap(sourceIndex, targetIndex);
	}

	public void doLayout(){
		chView view = (chView)this.sheet.getChildren().get(0);
		view.requestLayout();
	}
	
	public void insertColumnView(int columnIndex){
		chView view = (chView)this.sheet.getChildren().get(0);
		view.insertColumnView(columnIndex);
	}

	public void removeColumnView(int columnIndex){
		chView view = (chView)this.sheet.getChildren().get(0);
		view.removeColumnView(columnIndex);
	}
	
	/**
	 * The height is fixed at 30 whatever the width, the same row band height getMouseAction uses
	 * per level.
	 */
	@Override
	protected double computePrefHeight(double width){
		return 30;
	}
	
	/**
	 * x is moved into content coordinates before comparing with column edges. Example: x=95,
	 * scroll 100 gives 195; a column left of 196 is 1 away, so the result is Resize_Before on
	 * index-1. For index 0 that gives adjustIndex -1 and the result is Empty.
	 */
	public int getMouseAction(int x, int y, int index){
		int action = Empty;
		
		AbstractGridModel<?> model = this.grid.getModel();
		x += this.grid.getXScrollPos();
		int adjustIndex = -1;
		
		AbstractGridColumnModel<?> column = model.getColumnAt(index);
		int left = column.getLeft();
		int right = column.getRight();
		if (Math.abs(left - x) < ColumnDelta){
			action = Resize_Before;
			adjustIndex = index - 1;
		}else if (Math.abs(right - x) < ColumnDelta){
			action = Resize;
			adjustIndex = index;
		}
		
		if (adjustIndex < 0){
			action = Empty;
		}else {
			// resizing is only allowed within the row band of the adjusted column's level
			AbstractGridColumnModel<?> adjustColumn = model.getColumnAt(adjustIndex);
			int level = adjustColumn.getDeep();
			// For example, depth 2 gives offset 30, so a press with y below 30 is Empty and only
			// the lower band allows resizing.
			int offset = (level-1) * 30;
			if (y < offset){
				action = Empty;
			}
		}
		
		return action;
		
	}
	
	/**
	 * Searches the whole column range, 0 to count-1, at the scrolled x; handleCursor treats -1 as
	 * no column under the pointer.
	 */
	public int hitTest(int x){
		int index = -1;
		
		AbstractGridModel<?> model = this.grid.getModel();
		index = model.getContentColumnIndex(0, model.getColumnCount() - 1, x + this.grid.getXScrollPos());
		
		return index;
	}
	
	/**
	 * Remembers the last cursor so setCursor is only called when the cursor actually changes
	 * between mouse moves.
	 */
	private Cursor currentCursor = null; 
	public void handleCursor(int x, int y){
		Cursor cursor = Cursor.DEFAULT;
		
		int index = hitTest(x);
		if (index != -1){
			int action = getMouseAction(x, y, index);
			switch(action){
			case Resize_Before:
			case Resize:
				cursor = Cursor.H_RESIZE;
				break;
			default:
				break;
			}
		}
		
		if (this.currentCursor != cursor){
			this.setCursor(cursor);
			this.currentCursor = cursor;
		}
	}
	
	public void selectForHeader(int left, int right){
		chView view = (chView)this.sheet.getChildren().get(0);
		view.selectForHeader(left, right);
		// Unlike selectForContent, header selection also notifies the grid that the selection
		// changed.
		view.getGrid().fireSelectionChanged();
	}
	
	public void selectForContent(int left, int right){
		chView view = (chView)this.sheet.getChildren().get(0);
		view.selectForContent(left, right);
	}
	
	/**
	 * An index of -1 turns the highlight off. Otherwise the rectangle is shifted by the scroll
	 * position into view coordinates and drawn one pixel shorter than the column.
	 */
	public void showHighlightArea(int index){
		if (index != -1){
			AbstractGridModel<?> model = this.grid.getModel();
			AbstractGridColumnModel<?> column = model.getColumnAt(index);
			double left = column.getLeft();
			double width = column.getWidth();
			double height = column.getHeight();
			
			double xScrollPos = this.grid.getXScrollPos();
			this.highlightTracker.lightOnRect(left - xScrollPos, 0, width, height - 1.0f);
		}else {
			this.highlightTracker.lightOffRect();
		}
	}
	
	public void hideHighlightArea(){
		this.highlightTracker.lightOffRect();
	}
}
