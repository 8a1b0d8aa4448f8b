/*
 * A JavaFX region that draws a design grid's column header and turns mouse input into column
 * selection, drag-to-reorder and width resizing. Pressed, dragged and released events go to
 * whichever state object is current; it starts as the normal state, and the states themselves swap
 * it to the resize state and back through setCurrentState. Mouse moves only update the cursor.
 * Layout builds a single chView inside the clipped sheet whenever cellsDirty is set. The caption,
 * selection and doLayout methods all reach that view as the sheet's first child, so they need a
 * layout pass to have run first.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.ch;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.impl_DesignGrid;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ClipRegion;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class DesignGridColumnHeader2 extends Region {
	private impl_DesignGrid grid = null;
	
	/**
	 * Clipping container: the sheet holding the chView is installed as its content, and the
	 * tracker group as a separate overlay.
	 */
	private ClipRegion clipView = null;
	
	private Group sheet = null;
	
	/**
	 * Holds the highlight tracker that outlines the drop-target column while a header is dragged.
	 */
	private impl_TrackerGroup trackerGroup = null;
	private impl_HighlightTracker highlightTracker = null;
	
	private IDesignState2 currentState = null;
	private IDesignState2 normalState = null;
	private IDesignState2 resizeState = null;
	
	/**
	 * Action codes returned by getMouseAction. Resize_Before means the pointer is on a leaf's left
	 * edge, so the leaf before it is the one resized.
	 */
	public static final int Empty = 0;
	public static final int Resize_Before = 1;
	public static final int Resize = 2;
	
	public DesignGridColumnHeader2(impl_DesignGrid grid){
		this.grid = grid;
		
		this.clipView = new ClipRegion();
		
		this.sheet = new Group();
		this.sheet.setAutoSizeChildren(false);
		this.clipView.install(this.sheet);
		
		this.getChildren().add(this.clipView);
		
		this.trackerGroup = new impl_TrackerGroup();
		this.clipView.installOther(this.trackerGroup);
		
		this.highlightTracker = new impl_HighlightTracker();
		this.highlightTracker.install(this.trackerGroup);
		
		this.normalState = new chNormalState(this);
		this.resizeState = new chResizeState(this);
		this.currentState = this.normalState;
		
		// Filters run in the capture phase, so the header sees these events before its child cells
		// do; focus is requested before the state handles the press.
		this.addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
			
			@Override
			public void handle(MouseEvent event) {
				DesignGridColumnHeader2.this.requestFocus();
				DesignGridColumnHeader2.this.currentState.mousePressed(event, null);
			}
		});
		this.addEventFilter(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent event) {
				// Only primary-button drags reach the state, so drags with other buttons neither
				// resize nor reorder columns.
				if(event.isPrimaryButtonDown()){
					DesignGridColumnHeader2.this.currentState.mouseDragged(event, null);
				}
			}
		});
		this.addEventFilter(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent event) {
				DesignGridColumnHeader2.this.currentState.mouseReleased(event, null);
			}
		});
		this.addEventFilter(MouseEvent.MOUSE_MOVED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				// Coordinates are truncated to int because the hit tests and model positions work
				// in whole pixels.
				final int x = (int) event.getX();
				final int y = (int) event.getY();
				
				handleCursor(x, y);
			}
		});
	}
	
	public IDesignState2 setCurrentState(IDesignState2 state){
		this.currentState = state;
		return state;
	}
	
	public IDesignState2 getCurrentState(){
		return this.currentState;
	}
	
	public IDesignState2 getNormalState(){
		return this.normalState;
	}
	
	public IDesignState2 getResizeState(){
		return this.resizeState;
	}
	
	public impl_DesignGrid getGrid(){
		return this.grid;
	}
	
	/**
	 * Starts true so the first layout pass builds the view; setting it true forces a fresh chView
	 * on the next layout.
	 */
	private boolean cellsDirty = true;
	private static final int ColumnDelta = 2;
	
	public void setCellsDirty(boolean cellsDirty){
		this.cellsDirty = cellsDirty;
	}
	
	@Override
	protected void layoutChildren(){
		final Insets insets = this.getInsets();
		final double width = this.getWidth();
		final double height = this.getHeight();
		final double top = insets.getTop();
		final double left = insets.getLeft();
		final double bottom = insets.getBottom();
		final double right = insets.getRight();
		
		final double insideWidth = width - left - right;
		final double insideHeight = height - top - bottom;

		// The clip view and the chView both take the inside size and are placed at the origin.
		double x = insideWidth;
		double y = insideHeight;
		
		final double xPos = 0.0d;
		final double yPos = 0.0d;
		this.clipView.resizeRelocate(xPos, yPos, x, y);
		
		final ObservableList<Node> children = this.sheet.getChildren();
		
		// A rebuild leaves the fresh chView as the sheet's only child, which every get(0) lookup
		// in this class relies on.
		if(this.cellsDirty){
			children.clear();
			
			final chView view = new chView(this.grid);
			children.add(view);
			
			cellsDirty = false;
		}

		final chView view = (chView) children.get(0);
		view.resizeRelocate(0.0d, 0.0d, x, y);
	}
	
	/**
	 * The sheet's child list is empty until layoutChildren has run, so get(0) throws
	 * IndexOutOfBoundsException before that.
	 */
	public void setLeafColumnCaption(int columnIndex, String text){
		final chView view = (chView) this.sheet.getChildren().get(0);
		view.setLeafColumnCaption(columnIndex, text);
	}
	
	public void setColumnCaption(DesignGridColumn2 column, String text) {
		final chView view = (chView) this.sheet.getChildren().get(0);
		view.setColumnCaption(column, text);
	}

	public void doLayout(){
		final chView view = (chView) this.sheet.getChildren().get(0);
		view.requestLayout();
	}
	
	@Override
	protected double computePrefHeight(double width) {
		// For example, a model three levels deep gives a preferred height of 90.
		DesignGridModel2 model = this.grid.getModel();
		
		// each header level is 30 pixels high
		return 30 * model.getColumnDeep();
	}

	/**
	 * Shifts x into model coordinates, then tests whether it lies within 1 pixel of the leaf's
	 * left or right edge. Example: leaf 3 has left 200, scroll is 0 and x is 201, which gives
	 * Resize_Before with leaf 2 as the one adjusted. On leaf 0's left edge the adjusted index is
	 * -1, so the result is Empty. A hit is also rejected when y lies above the adjusted leaf's own
	 * row: a depth-2 leaf starts at y 30, so y 20 returns Empty.
	 */
	public int getMouseAction(int x, int y, int index){
		int action = 0;
		
		DesignGridModel2 model = this.grid.getModel();
		
		x = x + this.grid.getXScrollPos();
		
		int adjustIndex = -1;
		DesignGridColumn2 column = model.getLeafColumn(index);
		int left = column.getLeft();
		int right = column.getRight();
		
		if(Math.abs(left - x) < 2){
			action = DesignGridColumnHeader2.Resize_Before;
			adjustIndex = index - 1;
		}else if(Math.abs(right - x) < 2){
			action = DesignGridColumnHeader2.Resize;
			adjustIndex = index;
		}
		
		// 对于多级列头的处理，如果y坐标在column的最小层级的区域内，就显示双向箭头
		if(adjustIndex < 0){
			// 没有一列是列头可操作区域内
			action = 0;
		}else{
			column = model.getLeafColumn(adjustIndex);
			
			int level = column.getDeep();
			int offset = (level - 1) * 30;
			if(y < offset){
				action = 0;
			}
		}
		
		return action;
	}
	
	/**
	 * Searches the whole leaf range at the scroll-adjusted x; callers treat -1 as no leaf under
	 * the pointer.
	 */
	public int hitTestLeaf(int x){
		int index = -1;
		
		DesignGridModel2 model = this.grid.getModel();
		index = model.getLeafColumnIndex(0, model.getLeafColumnCount() - 1, x + this.grid.getXScrollPos());
		
		return index;
	}
	
	/**
	 * Caches the last cursor so setCursor is called only when the cursor changes, not on every
	 * mouse move.
	 */
	private Cursor currentCursor = null;
	
	public void handleCursor(int x, int y){
		Cursor cursor = Cursor.DEFAULT;
		
		int index = this.hitTestLeaf(x);
		if(index != -1){
			int action = this.getMouseAction(x, y, index);
			
			switch(action){
				case Resize_Before:
				case Resize:{
					cursor = Cursor.H_RESIZE;
					break;
				}
			}
		}
		if(this.currentCursor != cursor){
			this.setCursor(cursor);
			this.currentCursor = cursor;
		}
	}

	/**
	 * Records the selection in the grid's column selection model, forwarding fireEvent. The view
	 * then marks only the given column's cell and unselects every other cell. With clearOther, the
	 * content and row-header selections are cleared by passing -1 for every index.
	 */
	public void select(int columnIndex, DesignGridColumn2 column, boolean fireEvent, boolean clearOther) {
		this.grid.getColumnSelectionModel().select(columnIndex, column, fireEvent);
		
		final chView view = (chView) this.sheet.getChildren().get(0);
		view.select(column);
		
		if(clearOther){
			this.grid.getContent().select(-1, -1, -1, -1, false, false);
			this.grid.getRowHeader().select(-1, -1, false, false);
		}
	}
	
	/**
	 * Finds the top-level column at the scroll-adjusted x, then asks it for the column, possibly
	 * nested, at that point; only x is shifted. The index receives the top-level index only on a
	 * hit and stays -1 otherwise.
	 */
	public DesignGridColumn2 hitTestColumn(int x, int y, RefObject<Integer> index){
		DesignGridColumn2 result = null;
		
		index.setValue(-1);
		
		x += this.grid.getXScrollPos();
		
		DesignGridModel2 model = this.grid.getModel();
		
		int columnIndex = model.getColumnIndex(0, model.getColumnCount() - 1, x);
		if(columnIndex != -1){
			DesignGridColumn2 tmpColumn = model.getColumn(columnIndex);
			result = tmpColumn.hitTest(x, y);
			if(result != null){
				index.setValue(columnIndex);
			}
		}
		
		return result;
	}

	/**
	 * Index is a top-level column index. Its model left is turned back into view x: a left of 300
	 * with a scroll of 120 draws from 180. An index of -1 switches the highlight off.
	 */
	public void showHighlightArea(int index){
		if(index != -1){
			DesignGridModel2 model = this.grid.getModel();
			DesignGridColumn2 column = model.getColumn(index);
			
			double left = column.getLeft();
			double width = column.getWidth();
			double height = column.getHeight();
			
			double xScrollPos = this.grid.getXScrollPos();
			
			this.highlightTracker.lightOnRect(left - xScrollPos, 0.0d, width, height - 1.0d);
		}else{
			this.highlightTracker.lightOffRect();
		}
	}
	
	public void hideHighlightArea(){
		this.highlightTracker.lightOffRect();
	}
	
	
}
