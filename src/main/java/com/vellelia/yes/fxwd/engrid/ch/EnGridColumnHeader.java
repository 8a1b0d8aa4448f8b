/*
 * Column header region for the grid. It shows one chView inside a clipping container and sends
 * mouse press, drag and release events to whichever state object is current. The normal and resize
 * states swap themselves in through setCurrentState, so the field currentState is the state they
 * share. On mouse move it sets a horizontal-resize cursor when the pointer sits on a leaf column
 * boundary. The chView is only created during layoutChildren, so the caption, select and doLayout
 * methods need one layout pass to have run first.
 */
package com.vellelia.yes.fxwd.engrid.ch;

import com.vellelia.yes.fxwd.engrid.ClipContainer;
import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.IListViewState;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class EnGridColumnHeader extends Region {

	private EnGrid grid = null;

	private ClipContainer clipView = null;

	private Group sheet = null;

	private IListViewState currentState = null;

	private IListViewState normalState = null;

	private IListViewState resizeState = null;

	/**
	 * Results of getMouseAction. Resize_Before means the column left of the hit column is resized,
	 * and Resize means the hit column itself is resized.
	 */
	public static final int Empty = 0; // 空

	public static final int Resize_Before = 1; // 调整前一列的宽度
	
	public static final int Resize = 2; // 扩展
	
	
	public EnGridColumnHeader(EnGrid _grid) {
		this.grid = _grid;
		this.clipView = new ClipContainer();
		this.sheet = new Group();
		this.sheet.setAutoSizeChildren(false);
		this.clipView.install(this.sheet);
		this.getChildren().add(this.clipView);

		// 创建状态机，并且将normal状态机作为当前状态机
		this.normalState = new chNormalState(this);
		this.resizeState = new chResizeState(this);
		this.currentState = this.normalState;

		// These are event filters, so they run in the capture phase, before any header cell gets
		// the event.
		this.addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				EnGridColumnHeader.this.requestFocus();
				currentState.mousePressed(event, null);
			}
		});
		this.addEventFilter(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				// Only drags with the primary button reach the state, so a right-button drag never
				// resizes a column.
				if (event.isPrimaryButtonDown()) {
					currentState.mouseDragged(event, null);
				}
			}
		});
		this.addEventFilter(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				currentState.mouseReleased(event, null);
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
	}

	/**
	 * Returns the new state so the caller can chain a call on it. The states use this to pass the
	 * event that caused the switch on to the new state.
	 */
	public IListViewState setCurrentState(IListViewState newState) {
		this.currentState = newState;
		return newState;
	}

	public IListViewState getCurrentState() {
		return this.currentState;
	}

	public IListViewState getNormalState() {
		return this.normalState;
	}

	public IListViewState getResizeState() {
		return this.resizeState;
	}

	public EnGrid getGrid() {
		return this.grid;
	}
	
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private boolean cellsDirty = true;

	/**
	 * Setting this to true makes the next layoutChildren pass throw away the chView and build a
	 * new one. It does not request a layout by itself.
	 */
	public void setCellsDirty(boolean cellsDirty) {
		this.cellsDirty = cellsDirty;
	}

	
	/**
	 * Pixel tolerance for hitting a column boundary. The test is strict, so only distances of 0 or
	 * 1 count as a hit.
	 */
	private final static int ColumnDelta = 2;
	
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
		double xPos = 0.0f;
		double yPos = 0.0f;
		this.clipView.resizeRelocate(xPos, yPos, subInsideWidth, subInsideHeight);

		ObservableList<Node> children = this.sheet.getChildren();
		// The first pass, or any pass after setCellsDirty(true), replaces the whole view, and its
		// skin then builds the cell views again.
		if (cellsDirty) {
			children.clear();

			chView view = new chView(this.grid);
			
			children.add(view);

			cellsDirty = false;
		}
			
		// After the first pass, child 0 is always the chView, so this cast holds.
		final chView view = (chView) children.get(0);
		view.resizeRelocate(0.0f, 0.0f, subInsideWidth, subInsideHeight);
	}

	public void setLeafColumnCaption(int columnIndex, String text) {
		// Throws IndexOutOfBoundsException if no layout pass has run yet, because the sheet is
		// still empty.
		final chView view = (chView) sheet.getChildren().get(0);
		view.setLeafColumnCaption(columnIndex, text);
	}
	
	public void setColumnCaption(EnGridColumn column, String text) {
		final chView view = (chView) sheet.getChildren().get(0);
		view.setColumnCaption(column, text);
	}

	public void doLayout() {
		final chView view = (chView) sheet.getChildren().get(0);
		view.requestLayout();
	}
	

	@Override
	protected double computePrefHeight(double d) {
		EnGridModel model = grid.getModel();
		// Each header level is 30 px high, so a column tree three levels deep gives 90.
		return 30 * model.getColumnDeep();
	}

	
	
	/**
	 * Checks whether (x, y) lies on the left or right edge of leaf column index. Edges are in
	 * content coordinates, so the horizontal scroll is added to x first. Example: left 100, right
	 * 180, scroll 20, x 81 gives 101, which is 1 px from 100, so the result is Resize_Before on
	 * column index-1. At index 0 that target is -1, so the result is Empty. The result is also
	 * Empty if the target column is hidden, or if y lies above the target's own row, (deep-1)*30.
	 * For example, with deep 2 and y 20, the pointer is over a parent caption that spans the
	 * boundary.
	 */
	public int getMouseAction(int x, int y, int index) {
		int action = Empty;
		
		// 处于分隔条
		EnGridModel model = grid.getModel();
		x = x + grid.getXScrollPos();
		int adjustIndex = -1;
		EnGridColumn column = model.getLeafColumn(index);
		int left = column.getLeft();
		int right = column.getRight();
		if (Math.abs(left - x) < ColumnDelta) {
			action = Resize_Before;
			adjustIndex = index - 1;
		} else if (Math.abs(right - x) < ColumnDelta) {
			action = Resize;
			adjustIndex = index;
		}
		
		if (adjustIndex < 0) {
			action = Empty;
		} else {
			EnGridColumn adjustColumn = model.getLeafColumn(adjustIndex);
			if (!adjustColumn.isVisible()) {
				action = Empty;
			} else {
				int level = adjustColumn.getDeep();
				int offset = (level - 1) * 30;
				if (y < offset) {
					action = Empty;
				}
			}
		}
		
		return action;
	}

	public int hitTestLeaf(int x) {

		int index = -1;

		EnGridModel model = grid.getModel();
		// 在范围内转换到了x
		index = model.getLeafColumnIndex(0, model.getLeafColumnCount() - 1, x + grid.getXScrollPos());

		return index;
	}

	private Cursor currentCursor = null;

	/**
	 * 根据当前x,y的位置来进行cursor的调整
	 * 
	 * @param x
	 * @param y
	 */
	public void handleCursor(int x, int y) {
		Cursor cursor = Cursor.DEFAULT;
		// 是否进行宽度的拖拽
		if (grid.isColumnResizable()) {
			// 处于分隔条
			int index = this.hitTestLeaf(x);
			if (index != -1) {
				int action = this.getMouseAction(x, y, index);
				switch (action) {
				case Resize_Before:
				case Resize:
					cursor = Cursor.H_RESIZE;
					break;
				}
			}
		} else {
			cursor = Cursor.DEFAULT;
		}

		// 设置cursor
		if (this.currentCursor != cursor) {
			this.setCursor(cursor);
			this.currentCursor = cursor;
		}
	}

	/**
	 * Selects only the cell view of bottomColumn and unselects every other cell view.
	 */
	public void select(int cellIndex, EnGridColumn bottomColumn) {
		final chView view = (chView) sheet.getChildren().get(0);
		view.select(bottomColumn);
	}

	
	/**
	 * Finds the top-level column under the content x, then lets that column find the nested column
	 * at (x, y). refColumnIndex gets the top-level index on a hit, or -1 otherwise.
	 */
	public EnGridColumn hitTestColumn(final int x, final int y, RefObject<Integer> refColumnIndex) {
		EnGridColumn result = null;
		refColumnIndex.setValue(-1);
		
		int newX = x + this.grid.getXScrollPos();
		EnGridModel model = grid.getModel();
		int columnIndex = model.getColumnIndex(0, model.getColumnCount() - 1, newX);
		if (columnIndex != -1) {
			EnGridColumn tmpColumn = model.getColumn(columnIndex);
			result = tmpColumn.hitTest(newX, y);
			if (result != null) {
				refColumnIndex.setValue(columnIndex);
			}
			
		}
		
		return result;
	}

}
