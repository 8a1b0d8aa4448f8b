/*
 * Header strip of the design list view: it clips a sheet Group holding a single lviView of column
 * cells and overlays a tracker group used to highlight a column. Mouse filters pass presses, drags
 * and releases to currentState, which starts as lviNormalState, while moves only update the
 * cursor. hitTest maps a point to a column index after adding the control's horizontal scroll
 * offset, and getMouseAction decides whether that point sits on a column edge. Whenever cellsDirty
 * is set, the next layout pass replaces the lviView, so column changes appear only after layout.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.content;

import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ClipRegion;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.impl_DesignListViewItem;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.model.DesignListViewItemColumn;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.model.DesignListViewItemModel;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class lviContent extends Region {
	private impl_DesignListViewItem listView = null;
	private ClipRegion clipView = null;
	private Group sheet = null;
	private impl_TrackerGroup trackerGroup = null;
	private impl_HighlightTracker highlightTracker = null;
	/**
	 * Package-visible so the mouse handlers in this package can dispatch to it directly.
	 */
	IDesignState currentState = null;
	private IDesignState normalState = null;
	private Cursor currentCursor = null;
	/**
	 * Results of getMouseAction: no action, resize of the column left of the hit one, or resize of
	 * the hit column itself.
	 */
	public final static int Empty = 0;
	public final static int Resize_Before = 1;
	public final static int Resize = 2;
	/**
	 * Distance in pixels from a column edge that still counts as grabbing it; the test is strict,
	 * so only distances 0 and 1 qualify.
	 */
	private static final int ColumnDelta = 2;  
	/**
	 * Starts true so that the first layout pass creates the lviView.
	 */
	private boolean cellsDirty = true;
	
	public lviContent(impl_DesignListViewItem listView) {
		this.listView = listView;
		
		this.clipView = new ClipRegion();
		
		this.sheet = new Group();
		this.sheet.setAutoSizeChildren(false);
		// The sheet is the clipped content; the tracker group is installed separately through
		// installOther.
		this.clipView.install(this.sheet);
		this.getChildren().add(this.clipView);
		
		this.trackerGroup = new impl_TrackerGroup();
		this.clipView.installOther(this.trackerGroup);
		this.highlightTracker = new impl_HighlightTracker();
		this.highlightTracker.install(this.trackerGroup);
		
		this.normalState = new lviNormalState(this);
		this.currentState = this.normalState;
		
        // Event filters rather than handlers let the strip see mouse events before its child cells
        // do.
        addEventFilter(MouseEvent.MOUSE_PRESSED, new MousePressedHandler(this));
        addEventFilter(MouseEvent.MOUSE_DRAGGED, new MouseDraggedHandler(this));
        addEventFilter(MouseEvent.MOUSE_RELEASED, new MouseReleasedHandler(this));
        addEventFilter(MouseEvent.MOUSE_MOVED, new MouseMovedHandler(this));
	}
	
	public void handleCursor(int outerX, int outerY) {
		Cursor cursor = Cursor.DEFAULT;
		
		int cIndex = -1;
		if ((cIndex=hitTest(outerX, outerY)) != -1) {
			// Only a point over a column and on one of its edges gets the horizontal resize
			// cursor; the two resize cases fall through to share it.
			switch (getMouseAction(outerX, outerY, cIndex)) {
			case Resize:
			case Resize_Before:
				cursor = Cursor.H_RESIZE;
			}
		}
		
		// Comparing with the cached cursor avoids setting the same cursor again on every mouse
		// move.
		if (this.currentCursor != cursor) {
			this.setCursor(cursor);
			this.currentCursor = cursor;
		}
	}
	
	public IDesignState setCurrentState(IDesignState state) {
		this.currentState = state;
		return this.currentState;
	}
	
	public IDesignState getCurrentState() {
		return this.currentState;
	}
	
	public IDesignState getNormalState() {
		return this.normalState;
	}
	
	public impl_DesignListViewItem getListView() {
		return this.listView;
	}
	
	public int getMouseAction(int outerX, int outerY, int hitIndex) {
		int rv = Empty;
			
		DesignListViewItemModel model = this.listView.getModel();		
		// Viewport x becomes model x, e.g. x 95 with scroll 40 becomes 135.
		outerX = outerX + this.listView.getXScrollPos();
		
		int cIndex = -1;
		DesignListViewItemColumn column = model.get(hitIndex);
		int cLeft = column.getLeft();
		int cRight = column.getRight();
		
		// Example for a column spanning 100 to 180: x 99 to 101 gives Resize_Before and x 179 to
		// 181 gives Resize. The left edge is tested first, so it wins when both edges are in
		// range.
		if (Math.abs(cLeft - outerX) < ColumnDelta) {
			rv = Resize_Before;
			cIndex = hitIndex - 1;
		} else if (Math.abs(cRight - outerX) < ColumnDelta) {
			rv = Resize;
			cIndex = hitIndex;
		}
		
		// A left-edge hit on the first column points at index -1 and so reports no action; any
		// negative y also yields no action.
		if (cIndex < 0) {
			rv = Empty;
		} else {
			model.get(cIndex);
			if (outerY < 0)
				rv = Empty;
		}
		
		return rv;
	}
	
	public int hitTest(int outerX, int outerY) {
		int rv = -1;
		// Only the 30-pixel header band, matching computePrefHeight, is tested; outside it -1 is
		// returned. Inside, the model searches all columns using the scroll-adjusted x.
		if (outerY >= 0 && outerY < 30) {
			DesignListViewItemModel model = this.listView.getModel();
			int cCount = model.size();
			outerX = outerX + this.listView.getXScrollPos();
			rv = model.getColumnIndex(0, cCount - 1, outerX);
		}
		
		return rv;
	}
	
	public void doLayout() {
		// Precondition: layoutChildren must already have placed the lviView in the sheet, since
		// before that the sheet has no child at index 0.
		lviView view = (lviView)this.sheet.getChildren().get(0);
		view.requestLayout();
	}
	
	public void setCellsDirty(boolean dirty) {
		this.cellsDirty = dirty;
	}
	
	@Override
    protected void layoutChildren() {
        final Insets in = getInsets();
        final double width = getWidth();
        final double height = getHeight();
        final double top = in.getTop();
        final double left = in.getLeft();
        final double bottom = in.getBottom();
        final double right = in.getRight();
        final double contentWidth = width - left - right;
        final double contentHeight = (height - top - bottom);
        
        this.clipView.resizeRelocate(0, 0, contentWidth, contentHeight);
        
        ObservableList<Node> children = this.sheet.getChildren();
        // A new lviView builds its cells from the model when its skin is created, so setting
        // cellsDirty picks up added, removed or resized columns.
        if (this.cellsDirty) {
        	children.clear();
	        children.add(new lviView(this.listView));
	        this.cellsDirty = false;
        }
        
        lviView view = (lviView)children.get(0);
        view.resizeRelocate(0, 0, contentWidth, contentHeight);
	}
	
	@Override
	protected double computePrefHeight(double width) {
		return 30;
	}
	
	/**
	 * Highlights the column's full width, shifted left by the scroll offset, with height 29
	 * starting at y 0; index -1 turns the highlight off. For example, left 200, width 80 and
	 * scroll 50 light the span from x 150 to 230.
	 */
	public void showHighlightArea(int columnIndex) {
		if (columnIndex != -1) {
			DesignListViewItemColumn column = this.listView.getModel().get(columnIndex);
			double left = column.getLeft();
			double width = column.getWidth();
			double scrollLeft = this.listView.getXScrollPos();
			this.highlightTracker.lightOnRect((left - scrollLeft), 0, width, 29);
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
}
