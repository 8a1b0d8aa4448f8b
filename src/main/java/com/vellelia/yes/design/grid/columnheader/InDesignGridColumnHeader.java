/*
 * Column header of the design grid. It clips a single chView held in a Group, overlays a highlight
 * tracker, and sends mouse presses, drags and releases to a chHeaderDelegate, which holds the
 * current interaction state. On mouse move it sets the resize cursor. The hit tests add the grid's
 * horizontal scroll position to turn view x into model x. Layout builds the chView when cellsDirty
 * is set and refreshes it when contentDirty is set. Most public methods forward to that chView at
 * sheet child 0, so they need at least one layout pass to have run first.
 */
package com.vellelia.yes.design.grid.columnheader;

import com.vellelia.yes.design.control.impl_HighlightTracker;
import com.vellelia.yes.design.template.base.fx.impl_TrackerGroup;
import com.vellelia.yes.design.grid.InDesignGrid;
import com.vellelia.yes.design.grid.fx.ClipRegion;
import com.vellelia.yes.design.grid.model.InDesignGridColumn;
import com.vellelia.yes.design.grid.model.InDesignGridModel;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class InDesignGridColumnHeader extends Region {
	private InDesignGrid grid = null;
	private ClipRegion clipView = null;
	private Group sheet = null;
	private impl_TrackerGroup trackerGroup = null;
	private impl_HighlightTracker highlightTracker = null;
	
	/**
	 * Mouse actions returned by getMouseAction: Empty means the pointer is not on a border,
	 * Resize_Before means it is on a column's left border, and Resize means it is on the right
	 * border.
	 */
	public final static int Empty = 0;
	public final static int Resize_Before = 1;
	public final static int Resize = 2;
	
	/**
	 * Assigned only at the end of the constructor. The filters dereference it only when events
	 * arrive, and by then it is set.
	 */
	private chHeaderDelegate delegate = null;
	
	public InDesignGridColumnHeader(InDesignGrid grid){
		super();
		this.setFocusTraversable(false);
		
		this.grid = grid;
		this.clipView = new ClipRegion();
		this.sheet = new Group();
		// The Group must not force the chView to its preferred size, because layoutChildren sizes
		// the chView explicitly to the clip area.
		sheet.setAutoSizeChildren(false);
		this.clipView.install(sheet);
		
		this.getChildren().add(clipView);
		
		this.trackerGroup = new impl_TrackerGroup();
		this.clipView.installOther(trackerGroup);
		
		this.highlightTracker = new impl_HighlightTracker();
		this.highlightTracker.install(this.trackerGroup);
		
		// Event filters run in the capturing phase, so the header sees each mouse event before the
		// child cell views do.
		this.addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
			
			@Override
			public void handle(MouseEvent event) {
				requestFocus();
				// Passes no context; the current state decides what the press means.
				delegate.mousePressed(event, null);
			}
		});
		
		this.addEventFilter(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>() {
			
			@Override
			public void handle(MouseEvent event) {
				// Only primary-button drags reach the states.
				if (!event.isPrimaryButtonDown()) {
					return;
				}
				delegate.mouseDragged(event, null);
			}
		});
		
		this.addEventFilter(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>() {
			
			@Override
			public void handle(MouseEvent event) {
				delegate.mouseReleased(event, null);
			}
		});
		
		this.addEventFilter(MouseEvent.MOUSE_MOVED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				handleCursor(x, y);
			}
		});
		
		this.delegate = new chHeaderDelegate(grid);
	}
	
	public InDesignGrid getGrid(){
		return this.grid;
	}
	
	/**
	 * Starts true so that the first layout pass creates the chView.
	 */
	private boolean cellsDirty = true;
	
	public void setCellsDirty(boolean cellsDirty){
		this.cellsDirty = cellsDirty;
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
		double insideWidth = width - left - right;
		double insideHeight = height - top - bottom;
		
		double subInsideWidth = insideWidth;
		double subInsideHeight = insideHeight;
		
		double xPos = 0;
		double yPos = 0;
		this.clipView.resizeRelocate(xPos, yPos, subInsideWidth, subInsideHeight);
		
		ObservableList<Node> children = this.sheet.getChildren();
		
		//清除并重建与原始模型相关联的所有chCellView对象
		if (this.cellsDirty) {
			children.clear();
			chView view = new chView(this.grid);
			children.add(view);
			
			// A freshly built view already reflects the content, so the pending content refresh is
			// cleared as well.
			this.cellsDirty = false;
			this.contentDirty = false;
		} else if (this.contentDirty) {
			chView view = (chView) this.sheet.getChildren().get(0);
			view.updateContent();
			this.contentDirty = false;
		}
		
		// After either branch, the sheet's only child is the chView, which is sized to fill the
		// inside area.
		chView view = (chView) children.get(0);
		view.resizeRelocate(0,0,subInsideWidth,subInsideHeight);
	}
	
	private boolean contentDirty = true;

	public void setContentDirty(boolean contentDirty) {
		this.contentDirty = contentDirty;
	}
	
	public void swap(int sourceIndex,int targetIndex){
		chView view = (chView) this.sheet.getChildren().get(0);
		view.swap(sourceIndex,targetIndex);
	}
	
	public void doLayout(){
		chView view = (chView) this.sheet.getChildren().get(0);
		view.requestLayout();
	}
	
	public void insertColumnView(int columnIndex) {
		chView view = (chView) this.sheet.getChildren().get(0);
		view.insertColumnView(columnIndex);
	}
	public void removeColumnView(int columnIndex){
		chView view = (chView) this.sheet.getChildren().get(0);
		view.removeColumnView(columnIndex);
	}
	
	@Override
	protected double computePrefHeight(double width) {
		InDesignGridModel model = this.grid.getModel();
		// Each header level is 30 px tall; for example, a maximum column depth of 3 gives 90.
		return 30*model.getMaxColumnDeep();
	}
	
	/**
	 * Tolerance in pixels for hitting a border: a hit needs |border - x| < 2, so for integer x it
	 * allows at most 1 px off.
	 */
	private static final int ColumnDelta = 2;
	
	/**
	 * Example: with scroll 20, a view x of 81 becomes 101. If the column's left edge is 100, then
	 * |100 - 101| = 1, so the action is Resize_Before on column index - 1. On index 0 that gives
	 * -1, so the action becomes Empty. Otherwise y must reach (deep - 1) * 30 of the adjusted
	 * column; for example, at depth 2, any y below 30 yields Empty.
	 */
	public int getMouseAction(int x,int y,int index) {
		int action = Empty;
		InDesignGridModel model = this.grid.getModel();
		x = x + this.grid.getXScrollPos();
		int adjustIndex = -1;
		InDesignGridColumn column = model.getLeafColumn(index);
		int left = column.getLeft();
		int right = column.getRight();
		if (Math.abs(left - x) < ColumnDelta) {
			action = Resize_Before;
			adjustIndex = index - 1;
		} else if (Math.abs(right - x) < ColumnDelta) {
			action = Resize;
			adjustIndex = index;
		}
		
		//检查判断是否有效，无效则设置为Empty
		
		if (adjustIndex < 0) {
			action = Empty;
		} else {
			InDesignGridColumn adjustColumn = model.getLeafColumn(adjustIndex);
			int level = adjustColumn.getDeep();
			int offset = (level - 1) * 30;
			if (y < offset) {
				action = Empty;
			}
		}
		
		return action;
	}
	
	//根据x返回一个列索引，x会加上水平滚动位置。
	
	public int hitTest(int x) {
		int index = -1;
		InDesignGridModel model = this.grid.getModel();
		// Searches the full range of leaf columns, from 0 to count - 1, at the scrolled x.
		index = model.getLeafColumnIndex(0, model.getLeafColumnCount() - 1, x + this.grid.getXScrollPos());
		return index;
	}
	
	/**
	 * Returns the leaf column under the point, using both the scrolled x and y. Callers treat -1
	 * as no hit.
	 */
	public int hitTest(int x,int y) {
		InDesignGridModel model = this.grid.getModel();
		return model.getLeafColumnHeaderIndex(x + this.grid.getXScrollPos(),y);
	}
	
	/**
	 * Caches the last cursor so that setCursor runs only when the cursor actually changes.
	 */
	private Cursor currentCursor = null;
	
	public void handleCursor(int x,int y) {
		Cursor cursor = Cursor.DEFAULT;
		int index = this.hitTest(x,y);
		if (index != -1) {
			int action = this.getMouseAction(x, y, index);
			switch (action) {
				case Resize_Before:
				case Resize:
					cursor = Cursor.H_RESIZE;
					break;
				case Empty:
					break;
			}
		}
		
		if (currentCursor != cursor) {
			setCursor(cursor);
			currentCursor = cursor;
		}
	}
	
	/**
	 * Unlike selectForContent, this also fires the grid's selection-changed notification.
	 */
	public void selectForHeader(int left,int right){
		chView view = (chView) this.sheet.getChildren().get(0);
		view.selectForHeader(left, right);
		view.getGrid().fireSelectionChanged();
	}
	public void selectForContent(int left,int right){
		chView view = (chView) this.sheet.getChildren().get(0);
		view.selectForContent(left, right);
	}
	
	/**
	 * An index of -1 switches the highlight off. Otherwise the column's rectangle is shifted left
	 * by the scroll position so that it lines up with the visible header.
	 */
	public void showHighlightArea(int index) {
		if (index == -1) {
			this.highlightTracker.lightOffRect();
		} else {
			InDesignGridModel model = this.grid.getModel();
			InDesignGridColumn column = model.getColumnAt(index);
			double left = column.getLeft();
			double width = column.getWidth();
			double height = column.getHeight();
			double xScrollPos = this.grid.getXScrollPos();
			this.highlightTracker.lightOnRect(left - xScrollPos, 0, width, height - 1);
		}
	}
	
	public void hideHighlightArea() {
		this.highlightTracker.lightOffRect();
	}

	public void insertChildColumnView(InDesignGridColumn column) {
		chView view = (chView) this.sheet.getChildren().get(0);
		view.insertChildColumnView(column);
	}
}
