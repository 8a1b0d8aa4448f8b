/*
 * Shows a grid's column header as a JavaFX region. A clip region wraps a group that holds a single
 * chView, and a separate tracker group inside the clip region carries the highlight tracker. Mouse
 * press, drag, release and move filters are installed on the header; the press, drag and release
 * handlers pass events to the shared chHeaderStateDelegate. layoutChildren builds the chView on
 * the first pass, and the swap, insert, remove and select methods reach it as the sheet's first
 * child, so they need that pass to have run. getMouseAction, hitTest and handleCursor turn
 * scroll-adjusted pointer positions into resize zones and cursors.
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
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class BaseGridColumnHeader extends Region {
	private BaseGrid grid = null;
	private ClipRegion clipView = null;
    private Group sheet = null;
	
    private impl_TrackerGroup trackerGroup = null;
    private impl_HighlightTracker highlightTracker = null;
    
    /**
     * Return codes of getMouseAction: Resize_Before means the pointer is on a column's left edge,
     * so the previous column is the one resized, and Resize means it is on the right edge.
     */
    public static final int Empty = 0;
    public static final int Resize_Before = 1;
    public static final int Resize = 2;
    
    /**
     * Starts true so the first layoutChildren creates the chView; until then the sheet has no
     * child and the get(0) calls below throw IndexOutOfBoundsException.
     */
    private boolean cellsDirty = true;
    /**
     * Package-private so the mouse handler classes in this package can reach it.
     */
    chHeaderStateDelegate delegate = null;
    private boolean contentDirty = true;
	
	public BaseGridColumnHeader(BaseGrid baseGrid) {
		setFocusTraversable(false);
        this.grid = baseGrid;
        
		this.clipView = new ClipRegion();
		this.sheet = new Group();
		// The group must not resize the chView to its preferred size, because layoutChildren gives
		// it the full inner size itself.
		this.sheet.setAutoSizeChildren(false);
		this.clipView.install(this.sheet);
		getChildren().add(this.clipView);
		
		this.trackerGroup = new impl_TrackerGroup();
		this.clipView.installOther(this.trackerGroup);
		
		this.highlightTracker = new impl_HighlightTracker();
		this.highlightTracker.install(this.trackerGroup);
		
        addEventFilter(MouseEvent.MOUSE_PRESSED, new MousePressedHandler(this));
        addEventFilter(MouseEvent.MOUSE_DRAGGED, new MouseDraggedHandler(this));
        addEventFilter(MouseEvent.MOUSE_RELEASED, new MouseReleasedHandler(this));
        addEventFilter(MouseEvent.MOUSE_MOVED, new MouseMovedHandler(this));
        
        this.delegate = new chHeaderStateDelegate(baseGrid);
	}

	public BaseGrid getGrid() {
		return grid;
	}
	
	public void setCellsDirty(boolean value) {
		this.cellsDirty = value;
	}
	
	/**
	 * The inner size excludes insets: width 200 with left and right insets of 1 gives 198. The
	 * clip region is still placed at 0,0 rather than at the inset offset.
	 */
	protected void layoutChildren() {
		Insets insets = getInsets();

		double w = getWidth();
		double h = getHeight();
		double top = insets.getTop();
		double left = insets.getLeft();
		double bottom = insets.getBottom();
		double right = insets.getRight();

		double w0 = w - left - right;
		double h0 = h - top - bottom;

		this.clipView.resizeRelocate(0.0D, 0.0D, w0, h0);

		ObservableList children = this.sheet.getChildren();

		// A rebuild discards any old view, so both flags are cleared.
		if (this.cellsDirty) {
			children.clear();

			chView headerView = new chView(this.grid);

			children.add(headerView);

			this.cellsDirty = false;
			this.contentDirty = false;
		} else if (this.contentDirty) {
			this.sheet.getChildren().get(0);

			this.contentDirty = false;
		}

		((chView) children.get(0)).resizeRelocate(0.0D, 0.0D, w0,
				h0);
	}
	
	public void setContentDirty(boolean value) {
		this.contentDirty = value;
	}
	
	/**
	 * Like the other forwarding methods, this needs a completed layout pass so that the chView
	 * exists.
	 */
	public void swap(int sourceIndex, int targetIndex) {
		((chView) this.sheet.getChildren().get(0)).swap(sourceIndex, targetIndex);
	}
	
	public void doLayout() {
		((chView) this.sheet.getChildren().get(0)).requestLayout();
	}
	
	public void insertColumnView(int columnIndex)  {
		((chView) this.sheet.getChildren().get(0)).insertColumnView(columnIndex);
	}
	
	public void removeColumnView(int columnIndex) {
		((chView) this.sheet.getChildren().get(0)).removeColumnView(columnIndex);
	}
	
	/**
	 * Fixed at 30 pixels, the same height per header level that getMouseAction multiplies by the
	 * column depth.
	 */
	protected double computePrefHeight(double w) {
		return 30D;
	}
	
	/**
	 * Pixel tolerance for edge hits; with the strict less-than, only distances of 0 or 1 count.
	 */
	private static final int ColumnDelta = 2;
	
	/**
	 * Decides whether the mouse is on the left or right edge of the column at idx,
	 * and so whether a resize may start there. Resizing is only allowed in the
	 * bottom row of the column's header levels.
	 */
	public int getMouseAction(int viewX, int viewY, int idx) {
		int ret = 0;
		AbstractGridModel gridModel = this.grid.getModel();
		// Converts to content coordinates: viewX 50 with scroll 100 gives 150, so a column whose
		// left is 149 yields Resize_Before.
		int x = viewX+this.grid.getXScrollPos();
		AbstractGridColumnModel columnModel = gridModel.getColumnAt(idx);
		int k = columnModel.getLeft();
		int m = columnModel.getRight();
		int p_idx = -1;
		// The left edge is tested first, so on a column narrow enough for both edges to match,
		// Resize_Before wins.
		if (Math.abs(k - x) < ColumnDelta) {
			ret = Resize_Before;
			// The first column's left edge has no previous column, so p_idx stays -1 and the
			// result becomes Empty.
			if(idx-1>=0){
				p_idx = idx-1;
			}
		} else if (Math.abs(m - x) < ColumnDelta) {
			ret = Resize;
			p_idx = idx;
		}
		if(p_idx < 0){
			ret = Empty;
		}else{
			int yy = viewY;
			AbstractGridColumnModel pcm = gridModel.getColumnAt(p_idx);
			// The depth of the column being resized decides the band: with depth 3, y must be at
			// least 60, which leaves only the bottom 30-pixel level.
			if(yy < (pcm.getDeep()-1)*30){
				ret = Empty;
			}
		}
		return ret;
	}
	
	public int hitTest(int x){
		AbstractGridModel model = this.grid.getModel();
		// Searches every column from 0 to count-1 at the scrolled x; handleCursor treats -1 as no
		// column.
		return model.getContentColumnIndex(0, model.getColumnCount()-1, x+this.grid.getXScrollPos());
	}
	
	/**
	 * Holds the last cursor that was set, so setCursor runs only when the shape changes; the
	 * reference comparison works on the shared Cursor constants.
	 */
	private Cursor currentCursor = null;
	public void handleCursor(int x,int y) {
		Cursor cursor = Cursor.DEFAULT;
		int index = this.hitTest(x);
		if(index!=-1){
			int r = this.getMouseAction(x, y, index);
			switch(r){
			case Resize_Before:
			case Resize:
				cursor = Cursor.H_RESIZE;
				break;
			}
		}
		if(this.currentCursor!=cursor){
			setCursor(cursor);
			this.currentCursor = cursor;
		}
	}
	
	/**
	 * Selects by child position and then fires the grid's selection change; selectForContent does
	 * not fire it.
	 */
	public void selectForHeader(int left, int right){
		chView cv = (chView) this.sheet.getChildren().get(0);
		cv.selectForHeader(left, right);
		BaseGrid g = cv.getGrid();
		g.fireSelectionChanged();
	}
	
	public void selectForContent(int left, int right){
		((chView) this.sheet.getChildren().get(0)).selectForContent(left, right);
	}
	
	/**
	 * Pass -1 to clear the highlight. Otherwise the column's left edge is shifted into view
	 * coordinates: left 300 with scroll 120 draws at x 180, one pixel shorter than the column
	 * height.
	 */
	public void showHighlightArea(int idx){
		if(idx!=-1){
			AbstractGridModel gm = this.grid.getModel();
			AbstractGridColumnModel columnModel = gm.getColumnAt(idx);
			double x = columnModel.getLeft();
			double w = columnModel.getWidth();
			double h = columnModel.getHeight();
			double sx = this.grid.getXScrollPos();
			this.highlightTracker.lightOnRect(x - sx, 0, w, h - 1);
		}else {
			this.highlightTracker.lightOffRect();
		}
	}
	
	public void hideHighlightArea(){
		this.highlightTracker.lightOffRect();
	}
	
}
