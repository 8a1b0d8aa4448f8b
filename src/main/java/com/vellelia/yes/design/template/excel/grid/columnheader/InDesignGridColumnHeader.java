/*
 * Draws a grid's column header as a Region: a ClipRegion holds a Group whose single child is a
 * chView, plus a tracker overlay used for highlight rectangles. Mouse press, primary-button drag
 * and release pass through event filters to chHeaderDelegate, while mouse moves only switch the
 * cursor to horizontal resize near a leaf column edge. Two dirty flags drive layoutChildren:
 * cellsDirty rebuilds the chView and contentDirty only refreshes it. Most public methods cast the
 * sheet's first child to chView and so need a layout pass first.
 */
package com.vellelia.yes.design.template.excel.grid.columnheader;

import com.vellelia.yes.design.template.base.fx.impl_HighlightTracker;
import com.vellelia.yes.design.template.base.fx.impl_TrackerGroup;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.base.fx.ClipRegion;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridColumn;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;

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
	 * Created last in the constructor; the filters read this field only when an event arrives, so
	 * it is set before they run.
	 */
	private chHeaderDelegate delegate = null; // 委托类

	/**
	 * Return codes of getMouseAction: Resize_Before means the pointer is on a column's left edge,
	 * so the column before it is resized; Resize means the pointer is on its right edge.
	 */
	public static final int Empty = 0;
	public static final int Resize_Before = 1;
	public static final int Resize = 2;

	public InDesignGridColumnHeader(InDesignGrid grid) {
		setFocusTraversable(false);
		
		this.grid = grid;
		// 1. init clipView
		clipView = new ClipRegion();
		// 2. init sheet
		sheet = new Group();
		sheet.setAutoSizeChildren(false); //默认情况下当布局发生时group也容器,会调整所有孩子尺寸至其最佳尺寸,现在布局时不改变孩子的尺寸
		clipView.install(sheet);

		getChildren().add(clipView); // 把clipView添加到children
		// 3. init overlay
		trackerGroup = new impl_TrackerGroup();
		clipView.installOther(trackerGroup);

		highlightTracker = new impl_HighlightTracker(); 
		highlightTracker.install(trackerGroup);
		addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				requestFocus();
				delegate.mousePressed(event, null);
			}
		});

		addEventFilter(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				// Only drags with the primary button reach the delegate.
				if (event.isPrimaryButtonDown()) {
					delegate.mouseDragged(event, null);
				}
			}
		});

		
		addEventFilter(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				delegate.mouseReleased(event, null);
			}
		});

		addEventFilter(MouseEvent.MOUSE_MOVED, new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent event) {
				int x = (int)event.getX();
				int y = (int)event.getY();
				handleCursor(x, y);
			}
		});

		delegate = new chHeaderDelegate(grid);
	}

	public InDesignGrid getGrid() {
		return grid;
	}

	/**
	 * Starts true so the first layout pass builds the chView; every method that casts sheet child
	 * 0 needs that pass to have run, or get(0) throws.
	 */
	private boolean cellsDirty = true;

	public void setCellsDirty(boolean cellsDirty) {
		this.cellsDirty = cellsDirty;
	}

	@Override
	protected void layoutChildren() {

		final Insets insets = getInsets();
		double width = getWidth();
		double height = getHeight();
		double top = insets.getTop();
		double left = insets.getLeft();
		double bottom = insets.getBottom();
		double right = insets.getRight();

		double w;
		double h;
		w = width - (left + right);
		h = height - (top + bottom);

		// layout clipRegion
		double clip_w = w;
		double clip_h = h;
		double clip_x = 0;
		double clip_y = 0;
		clipView.resizeRelocate(clip_x, clip_y, clip_w, clip_h);

		// layout sheet
		ObservableList<Node> children = sheet.getChildren();
		// Rebuilding clears both flags, so one layout pass never both rebuilds and updates the
		// view.
		if (cellsDirty) {
			children.clear();

			chView cellsView = new chView(grid);
			children.add(cellsView);
			cellsDirty = false;
			contentDirty = false;
		} else {
			if (contentDirty) {
				chView cellsView = (chView) sheet.getChildren().get(0);
				cellsView.updateContent();
				contentDirty = false;
			}
		}

		// Either branch leaves the chView at child 0; it fills the inner area, which is the width
		// and height minus insets.
		chView cellsView = (chView) children.get(0);
		cellsView.resizeRelocate(0, 0, w, h);
	}

	private boolean contentDirty = true;
	/**
	 * Edge tolerance in pixels: a distance of 0 or 1 counts as being on the edge.
	 */
	private static final int ColumnDelta = 2;

	public void setContentDirty(boolean contentDirty) {
		this.contentDirty = contentDirty;
	}

	public void swap(int sourceIndex, int targetIndex) {
		chView chv = (chView) sheet.getChildren().get(0);
		chv.swap(sourceIndex, targetIndex);
	}

	//再次布局由子类的布局而来
	public void doLayout() {
		chView chv = (chView) sheet.getChildren().get(0);
		chv.requestLayout();
	}

	public void insertColumnView(int columnIndex) {
		chView chv = (chView) sheet.getChildren().get(0); 
		chv.insertColumnView(columnIndex);
	}

	public void removeColumnView(int columnIndex) {
		chView chv = (chView) sheet.getChildren().get(0);
		chv.removeColumnView(columnIndex);
	}

	@Override
	protected double computePrefHeight(double width) {
		final InDesignGridModel model = grid.getModel();
		// 35 pixels per header level; a model of depth 3 gives 105 whatever the width.
		return 35 * model.getMaxColumnDeep();
	}

	public int getMouseAction(int x, int y, int index) {
		int action = InDesignGridColumnHeader.Empty;
		InDesignGridModel model = grid.getModel(); 
		// Adds the horizontal scroll offset so x compares with the column's left and right in
		// content coordinates.
		x += grid.getXScrollPos(); 
		int adjustIndex = -1;

		InDesignGridColumn column = model.getLeafColumn(index);
		int left = column.getLeft();
		int right = column.getRight();

		// Example: left 100, scroll 0, x 101 gives |100-101| = 1 < 2, so the column before is
		// resized; x 102 misses the left edge and is tried against the right.
		if (Math.abs(left - x) < ColumnDelta) {
			action = InDesignGridColumnHeader.Resize_Before;
			adjustIndex = index - 1;
		} else if (Math.abs(right - x) < ColumnDelta) {
			action = InDesignGridColumnHeader.Resize;
			adjustIndex = index;
		}

		// When no edge is hit adjustIndex stays -1, and the left edge of column 0 also gives -1,
		// so the first column's left border never resizes.
		if (adjustIndex < 0) {
			action = InDesignGridColumnHeader.Empty;
		} else {
			InDesignGridColumn adjustColumn = model.getLeafColumn(adjustIndex);
			int level = adjustColumn.getDeep();
			// The column being resized owns the rows from its own level down; for example depth 2
			// gives offset 35, so y 20 in the top row returns Empty.
			int offset = (level - 1) * 35;
			if (y < offset)
				action = InDesignGridColumnHeader.Empty;
		}
		return action;
	}

	public int hitTest(int x) {
		int index = -1;
		final InDesignGridModel model = grid.getModel();

		index = model.getLeafColumnIndex(0, model.getColumnCount() - 1, x + grid.getXScrollPos());
		return index;
	}

	public int hitTest(int x, int y) 
	{
		final InDesignGridModel model = grid.getModel();
		return model.getLeafColumnHeaderIndex(x + grid.getXScrollPos(), y);
	}

	private Cursor currentCursor = null;

	public void handleCursor(int x, int y) {
		Cursor cursor = Cursor.DEFAULT;
		int index = hitTest(x, y); //找到column返回索引,找不到返回-1
		if (index != -1) {
			int action = getMouseAction(x, y, index);
			switch (action) {
			case Resize_Before:
			case Resize:
				cursor = Cursor.H_RESIZE;
				break;
			default:
				break;
			}
		}
		
		// Cursor constants are shared instances, so comparing references is enough and setCursor
		// runs only when the cursor changes.
		if (currentCursor != cursor) {
			setCursor(cursor); //更改Cursor样式
			currentCursor = cursor;
		}
	}

	public void selectForHeader(int left, int right) {
		chView cellsView = (chView) sheet.getChildren().get(0);
		cellsView.selectForHeader(left, right);
		// Only header-driven selection fires the grid's selection-changed event; selectForContent
		// does not.
		cellsView.getGrid().fireSelectionChanged();
	}

	public void selectForContent(int left, int right) {
		chView cellsView = (chView) sheet.getChildren().get(0);
		cellsView.selectForContent(left, right);
	}

	public void showHighlightArea(int index) {
		if (index != -1) {
			InDesignGridModel model = grid.getModel();
			// Unlike getMouseAction this uses getColumnAt; the rectangle is shifted left by the
			// scroll offset and drawn one pixel short of the column height.
			InDesignGridColumn col = model.getColumnAt(index);
			double left = col.getLeft();
			double width = col.getWidth();
			double height = col.getHeight();
			double xScrollPos = grid.getXScrollPos();
			highlightTracker.lightOnRect(left - xScrollPos, 0, width, height - 1);
		} else {
			highlightTracker.lightOffRect();
		}
	}

	public void hideHighlightArea() {
		highlightTracker.lightOffRect();
	}

	public void insertChildColumnView(InDesignGridColumn column) {
		chView child = (chView)sheet.getChildren().get(0);
		child.insertChildColumnView(column);
	}
}
