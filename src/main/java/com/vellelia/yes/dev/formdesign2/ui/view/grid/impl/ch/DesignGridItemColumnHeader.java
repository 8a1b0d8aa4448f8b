/*
 * Draws and handles the column header of the design grid. One ichCellView label is made for each
 * column at every level of the column tree. All of them sit in a Group inside a ClipRegion and are
 * placed from the model's column geometry, shifted by the grid's horizontal scroll position. Mouse
 * filters send press, drag and release to whichever IDesignState is current, which starts as the
 * normal state; that state switches to the resize state when a press lands near a leaf column
 * edge. Mouse moves only change the cursor. Each header level is 30 pixels high, so column depth
 * sets both a cell's top and the preferred height.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.ch;

import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ClipRegion;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.impl_DesignGridItem;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model.DesignGridItemColumn;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model.DesignGridItemModel;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class DesignGridItemColumnHeader extends Region
{
	// Grid
	private impl_DesignGridItem grid = null;
	// Clip
	private ClipRegion clipView = null;
	// Sheet
	private Group sheet = null;
	// trackerGroup
	private impl_TrackerGroup trackerGroup = null;
	// highlightTracker
	private impl_HighlightTracker highlightTracker = null;
	// State Machine
	IDesignState currentState = null;
	/**
	 * Both states are created once in the constructor and reused; setCurrentState only changes
	 * which of them receives the mouse events.
	 */
	private IDesignState normalState = null;
	private IDesignState resizeState = null;

	public final static int Empty = 0;
	public final static int Resize_Before = 1;
	public final static int Resize = 2;

	/**
	 * Half-width of the grab zone around a column edge: a distance of 0 or 1 pixel counts as on
	 * the edge, 2 does not.
	 */
	private final static int ColumnDelta = 2;

	/**
	 * Last cursor applied, so setCursor runs only when the cursor actually changes.
	 */
	private Cursor currentCursor = null;
	
	public DesignGridItemColumnHeader(impl_DesignGridItem grid)
	{
		super();

		this.grid = grid;
		
		clipView = new ClipRegion();
		sheet = new Group();
		// Auto-sizing is off because layoutColumnView sets the size and position of every cell
		// itself.
		sheet.setAutoSizeChildren(false);
		
		clipView.install(sheet);
		getChildren().add(clipView);
		
		trackerGroup = new impl_TrackerGroup();
		clipView.installOther(trackerGroup);
		
		highlightTracker = new impl_HighlightTracker();
		highlightTracker.install(trackerGroup);
		
		// createCells reads grid.getModel(), so the grid must already hold its model when the
		// header is built.
		createCells();
		
		// State Machine
		normalState = new ichNormalState(this);
		resizeState = new ichResizeState(this);
		currentState = normalState;

		// Register event handler
		this.addEventFilter(MouseEvent.MOUSE_PRESSED, new MousePressHandler(this));
		// Like the press filter above, these are filters, so the header gets each event in the
		// capturing phase before its child cells do.
		this.addEventFilter(MouseEvent.MOUSE_DRAGGED, new MouseDragHandler(this));
		this.addEventFilter(MouseEvent.MOUSE_RELEASED, new MouseReleaseHandler(this));
		this.addEventFilter(MouseEvent.MOUSE_MOVED, new MouseMoveHandler(this));
	}

	public IDesignState setCurrentState(IDesignState value)
	{
		currentState = value;
		return currentState;
	}

	public IDesignState getCurrentState()
	{ return currentState; }

	public IDesignState getNormalState()
	{ return normalState; }

	public IDesignState getResizeState()
	{ return resizeState; }

	public impl_DesignGridItem getGrid()
	{ return grid; }

	protected void layoutChildren()
	{
		Insets in = getInsets();
		double w = getWidth();
		double h = getHeight();
		double y = in.getTop();
		double x = in.getLeft();
		double bottom = in.getBottom();
		double hw = w - x - in.getRight();
		
		// ViewPort
		clipView.resizeRelocate(0, 0, hw, h - y - bottom);
		
		// Column View
		ObservableList<Node> cells = sheet.getChildren();
		// Every child of sheet is an ichCellView, because createCells adds nothing else, so the
		// cast below holds.
		int count = cells.size();
		for (int i = 0; i < count; i++)
		{
			ichCellView view = (ichCellView) cells.get(i);
			layoutColumnView(view);
		}
	}

	private void layoutColumnView(ichCellView view)
	{
		DesignGridItemColumn column = view.getColumn();
		
		int deep = column.getDeep();
		// Depth 1 is the top header row: depth 1 gives top 0, depth 3 gives top 60.
		int top = (deep - 1) * 30;

		double height = column.getHeight();
		
		double scrollPos = grid.getXScrollPos();

		// Cells shift left by the scroll position; for example, a column with left 200 at scroll
		// 50 is placed at x 150. Width and height each get one extra pixel.
		view.resizeRelocate(column.getLeft() - scrollPos, top, column.getWidth() + 1, height + 1);
	}

	public void doLayout()
	{ requestLayout(); }

	/**
	 * 30 pixels for each level of column depth; for example, depth 2 gives 60.
	 */
	protected double computePrefHeight(double width)
	{ return 30 * grid.getModel().getColumnDeep(); }

	/**
	 * mouseX is relative to the header and has the scroll position added, so it is compared in
	 * model coordinates. The left edge is tested first, so when both edges are within ColumnDelta
	 * of a very narrow column, Resize_Before wins.
	 */
	public int getMouseAction(int mouseX, int mouseY, int leaf)
	{
		int result = Empty;

		DesignGridItemModel model = grid.getModel();

		int scrollPos = grid.getXScrollPos();
		mouseX += scrollPos;

		int adjustIndex = -1;

		DesignGridItemColumn column = model.getLeafColumn(leaf);

		int left = column.getLeft();
		int right = column.getRight();

		// First, test at left and right
		if (Math.abs(left - mouseX) < ColumnDelta)
		{
			result = Resize_Before;
			// Near a leaf's left edge, the column that would be resized is the previous leaf. For
			// leaf 0 this gives -1, and the result becomes Empty below.
			adjustIndex = leaf - 1;
		}
		else if (Math.abs(right - mouseX) < ColumnDelta)
		{
			result = Resize;
			adjustIndex = leaf;
		}

		// Test adjustIndex again
		if (adjustIndex < 0)
			result = Empty;
		else
		{
			// Test Y
			int deep = model.getLeafColumn(adjustIndex).getDeep();
			// A hit only counts at or below the top of the column being resized; for depth 3, any
			// y under 60 lies in the header rows above that leaf's cell and gives Empty.
			if (mouseY < (deep - 1) * 30)
				result = Empty;
		}

		return result;
	}

	/**
	 * Returns the model's leaf index for the scroll-adjusted x, searching the range 0 to lcc - 1;
	 * callers treat -1 as no leaf hit.
	 */
	public int hitTestLeaf(int mouseX)
	{
		DesignGridItemModel model = grid.getModel();

		int scrollPos = grid.getXScrollPos();
		mouseX += scrollPos;

		// Test all leaf columns
		int lcc = model.getLeafColumnCount();
		return model.getLeafColumnIndex(0, lcc - 1, mouseX);
	}

	public void handleCursor(int x, int y)
	{
		Cursor cursor = Cursor.DEFAULT;

		int leaf = hitTestLeaf(x);
		
		if (leaf != -1)
		{
			int action = getMouseAction(x, y, leaf);

			switch (action)
			{
			case Resize:
			case Resize_Before:
				cursor = Cursor.H_RESIZE;
				break;
			}
		}

		// Cursor.DEFAULT and Cursor.H_RESIZE are shared constants, so a reference comparison is
		// enough to detect a change.
		if (currentCursor != cursor)
		{
			setCursor(cursor);
			currentCursor = cursor;
		}
	}

	public void createCells()
	{
		// Clearing first lets createCells be called again to rebuild the cells without duplicates.
		sheet.getChildren().clear();
		
		DesignGridItemModel model = grid.getModel();
		
		int count = model.getColumnCount();
		// Only top-level columns are visited here; their children are added by the recursion in
		// buildColumnView.
		for (int i = 0; i < count; i++)
			buildColumnView(i, null, model.getColumn(i), false);
	}

	// Build one column cell
	private void buildColumnView(int index, ichCellView parent, DesignGridItemColumn column, boolean isTop)
	{
		// Self
		ichCellView view = new ichCellView(column, parent == null);
		// A view counts as top only when it is built without a parent view.
		view.setText(column.getCaption());
		// Every view, nested or not, is added directly to sheet, so layout positions all of them
		// absolutely. The parent and child links exist only inside the views.
		sheet.getChildren().add(view);
		
		// Connect to parent
		if (parent != null)
		{
			// An index of -1 appends the child after its earlier siblings, which keeps the column
			// order.
			parent.add(-1, view);
			view.setParentView(parent);
		}
		
		if (column.hasChild())
		{
			int count = column.getChildCount();
			for (int i = 0; i < count; i++)
				buildColumnView(index, view, column.getChild(i), false);
		}
	}
	
}
