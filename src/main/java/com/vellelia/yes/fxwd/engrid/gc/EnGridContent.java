/*
 * Draws the grid's visible rows as recycled row views inside a clipped sheet, and routes mouse and
 * key input to selection and cell editing. On each layout pass, the visible row range comes from
 * the vertical scroll position and the inside height. Row views that leave the range go to a
 * cache, and rows that enter it take cached views first. Each view is then placed at its row's top
 * minus the scroll offset. Child i of the sheet always stands for row lastVisibleTop + i, so view
 * lookups by row hold only for rows in the last laid-out range. Editing state is one row/column
 * pair plus the open editor, and editAt closes any open editor before starting another.
 */
package com.vellelia.yes.fxwd.engrid.gc;

import com.vellelia.yes.fxwd.engrid.CellID;
import com.vellelia.yes.fxwd.engrid.ClipContainer;
import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.Sheet;
import com.vellelia.yes.fxwd.engrid.editor.AbstractCellEditor;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridCell;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.EnGridSelectionModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

import java.util.LinkedList;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class EnGridContent extends Region {
	private EnGrid grid = null;
	private ClipContainer clipView = null;
	private Sheet sheet = null;
	/**
	 * Receives every mouse press, drag and release. It is assigned last in the constructor, after
	 * the filters that call it are registered, which works because the filters only run once
	 * events arrive.
	 */
	private gcContentDelegate delegate = null;

	public EnGridContent(EnGrid grid) {
		this.grid = grid;

		this.clipView = new ClipContainer();

		this.sheet = new Sheet();
		// Row views are sized and placed explicitly by layoutContent, so automatic sizing of
		// children is turned off.
		this.sheet.setAutoSizeChildren(false);

		this.clipView.install(this.sheet);

		this.getChildren().add(this.clipView);

		// 获得焦点
		this.addEventFilter(MouseEvent.MOUSE_PRESSED,new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				int x = (int)event.getX();
				int y = (int)event.getY();
				
				// Focus is pulled back to the grid unless the press lands on the cell being
				// edited; a press inside the edited cell leaves focus with its editor, so typing
				// continues there.
				if(!grid.isEditing()) {
					requestFocus(); 
				}
				else {
					CellID cellID = hitTest(x,y);
					if (cellID != null) {
						int columnIndex = cellID.getColumnIndex();
						int rowIndex = cellID.getRowIndex();
						if (!isEditingCell(rowIndex,columnIndex)) {
							requestFocus();
						}
					}
					else {
						requestFocus();
					}
				}
				
				// A primary-button double click reports the focus cell held by the selection
				// model, not a cell hit-tested from this event.
				if(event.isPrimaryButtonDown() && event.getClickCount() == 2) {
					EnGridSelectionModel selectionModel = grid.getSelectionModel();
					int focusRow = selectionModel.getFocusRow();
					int focusColumn = selectionModel.getFocusColumn();
					System.out.println("focus row="+focusRow+",focus column"+focusColumn);
					
					IEnGridListener l = grid.getListener();
					if(l != null) {
						l.fireDoubleFocusRowChanged(focusRow, focusColumn);
					}
				}

				// The delegate sees every press, including double clicks, after the focus handling
				// above.
				delegate.mousePressed(event, null);
			}
		});

		//处理事件
		this.addEventFilter(MouseEvent.MOUSE_DRAGGED,new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				delegate.mouseDragged(event, null);
			}
		});
		this.addEventFilter(MouseEvent.MOUSE_RELEASED,new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				delegate.mouseReleased(event, null);
			}
		});
		this.addEventFilter(MouseEvent.MOUSE_MOVED,new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				// Moving without a button only updates the cursor; it never changes selection.
				int x = (int)event.getX();
				int y = (int)event.getY();
				handleCursor(x,y);
			}
		});

		//处理键盘事件
		this.addEventFilter(KeyEvent.KEY_PRESSED,new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				// As a filter, this runs in the capturing phase before the focused editor sees the
				// key, so Enter and Tab end an edit even while an editor owns focus.
				processKeyPressed(event);
			}
		});

		this.addEventFilter(KeyEvent.KEY_TYPED,new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				processKeyTyped(event);
			}
		});

		this.delegate = new gcContentDelegate(grid);
	}

	/**
	 * Returned by getMouseAction when the pointer is over the fill handle at the selection's
	 * bottom-right corner; -1 means no action.
	 */
	public static final int AnchorDrag = 0;
	
	/**
	 * Adds the scroll offsets to turn viewport coordinates into content coordinates, then tests a
	 * square centred on the selection's bottom-right pixel corner. For example, with the corner at
	 * (200,100) and offsets 2, the target spans x 198..202 and y 98..102 inclusive, which is 5 by
	 * 5 pixels.
	 */
	public int getMouseAction(int mx,int my) {
		mx += grid.getXScrollPos();
		my += grid.getYScrollPos();

		int action = -1;

		EnGridSelectionModel selectionModel = grid.getSelectionModel();
		EnGridModel model = grid.getModel();
		int left = selectionModel.getLeft();
		int top = selectionModel.getTop();
		int right = selectionModel.getRight();
		int bottom = selectionModel.getBottom();
		// Any side at -1 means there is no selection, and then there is no anchor to hit.
		if(left != -1 && top != -1 && right != -1 && bottom != -1) {
			EnGridRow topRow = model.getRow(top);
			EnGridRow bottomRow = model.getRow(bottom);
			EnGridColumn leftColumn = model.getLeafColumn(left);
			EnGridColumn rightColumn = model.getLeafColumn(right);
			int x = leftColumn.getLeft();
			int y = topRow.getTop();
			int width = rightColumn.getRight() - leftColumn.getLeft();
			int height = bottomRow.getBottom() - topRow.getTop();
			int bx = x + width;
			int by = y + height;

			final int offsets = 2;

			int ax1 = bx - offsets;
			int ay1 = by - offsets;
			int ax2 = ax1 + 2 * offsets;
			int ay2 = ay1 + 2 * offsets;

			if(mx >= ax1 && mx <= ax2 &&
					my >= ay1 && my <= ay2) {
				action = AnchorDrag;
			}
		}

		return action;
	}

	private Cursor currentCursor = null;

	/**
	 * Runs on every mouse move; setCursor is only called when the chosen cursor differs from the
	 * one this method set last.
	 */
	public void handleCursor(int x, int y) {
		Cursor cursor = Cursor.DEFAULT;
		int action = getMouseAction(x,y);
		if(action == AnchorDrag) {
			cursor = Cursor.CROSSHAIR;
		}
		else {
			cursor = Cursor.DEFAULT;
		}

		if(currentCursor != cursor) {
			setCursor(cursor);
			currentCursor = cursor;
		}
	}

	@Override
	protected void layoutChildren() {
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

		// The clip view takes the inside size. Rows are then recreated for the inside height
		// before layoutContent positions them, because layoutContent places whatever row views the
		// sheet holds at that moment.
		clipView.resizeRelocate(xPos,yPos,subInsideWidth,subInsideHeight);

		// create cells
		recreateRowViews(insideHeight);
		layoutContent(subInsideWidth);
	}

	public void setContentDirty(boolean contentDirty) {
		this.contentDirty = contentDirty;
	}

	/**
	 * First and last model rows shown by the sheet's children as of the last layout, or -1 before
	 * any layout or when nothing is visible.
	 */
	private int lastVisibleTop = -1;
	private int lastVisibleBottom = -1;
	/**
	 * When true, the next layout rebuilds all row views instead of shifting the existing window;
	 * it starts true so the first layout builds from scratch.
	 */
	private boolean cellsDirty = true;
	/**
	 * When true, the next incremental layout refreshes from the model the rows that stay in view.
	 */
	private boolean contentDirty = false;

	/**
	 * Detached row views kept for reuse by allocRowView.
	 */
	private LinkedList<Node> cacheRowViews = new LinkedList<Node>();

	/**
	 * Keeps the children as a contiguous, ordered window of rows. Example: with old window 10..20
	 * and new window 13..23, the overlap 13..20 is kept. No rows are removed from the end, rows
	 * 10..12 are removed from the front into the cache, nothing is inserted before, and rows
	 * 21..23 are appended from the cache. The children then run from row 13 to row 23 in order.
	 */
	private void recreateRowViews(double insideHeight) {
		EnGridModel model = grid.getModel();
		ObservableList<Node> children = sheet.getChildren();
		int yScrollPos = grid.getYScrollPos();

		int rowCount = model.getRowCount();
		int visibleTop = model.getRowIndex(0, rowCount - 1, yScrollPos);
		int visibleBottom = model.getRowIndex(0, rowCount - 1, yScrollPos + (int) insideHeight, true);

		// A full rebuild happens on the first layout, after setCellsDirty(true), or when the
		// previous window was empty; the cleared views are dropped, not cached.
		if (lastVisibleTop == -1 || lastVisibleBottom == -1 || cellsDirty) {
			// 删除所有current
			children.clear();

			if (visibleTop != -1 && visibleBottom != -1) {
				for (int i = visibleTop; i <= visibleBottom; i++) {
					gcRowView rowView = allocRowView(i);
					children.add(rowView);
				}
			}

		} else {
			int overlapVisibleTop = Math.max(lastVisibleTop, visibleTop);
			int overlapVisibleBottom = Math.min(lastVisibleBottom, visibleBottom);

			if (overlapVisibleTop <= overlapVisibleBottom) {
				// overlap
				for (int i = overlapVisibleTop; i <= overlapVisibleBottom; i++) {
					// The position is relative to the old window, which still matches the children
					// here because nothing has been removed yet.
					int viewRowIndex = i - lastVisibleTop;
					if (contentDirty) {
						gcRowView rowView = (gcRowView) children.get(viewRowIndex);
						rowView.updateItem(i);
					}
				}
				// Only this branch clears contentDirty; a full rebuild or a jump with no overlap
				// leaves the flag as it was.
				contentDirty = false;

				// Rows below the new window are taken off the end, with the index walking down so
				// each removal hits the current last child.
				int index = children.size() - 1;
				for (int i = overlapVisibleBottom + 1; i <= lastVisibleBottom; i++) {
					// If the edited row scrolls out, the edit is ended before its view goes to the
					// cache, where it can be reused for another row.
					if(i == editingRowIndex) {
						editAt(-1,-1);
						cacheRowViews.add(children.remove(index));
					}
					else {
						cacheRowViews.add(children.remove(index));
					}
					index--;
				}

				// Rows above the new window are always at the front, so each removal takes index
				// 0.
				for (int i = lastVisibleTop; i < overlapVisibleTop; i++) {
					if(i == editingRowIndex) {
						editAt(-1,-1);
						cacheRowViews.add(children.remove(0));
					}
					else {
						cacheRowViews.add(children.remove(0));
					}
				}

				index = 0;
				// Rows newly revealed above are inserted at increasing positions, so they end up
				// in row order ahead of the kept rows.
				for (int i = visibleTop; i < overlapVisibleTop; i++) {
					gcRowView rowView = allocRowView(i);
					children.add(index, rowView);
					index++;
				}

				for (int i = overlapVisibleBottom + 1; i <= visibleBottom; i++) {
					gcRowView rowView = allocRowView(i);
					children.add(rowView);
				}
			} else {
				// no overlap
				// 处理当前可见 to cache
				for (int i = lastVisibleTop; i <= lastVisibleBottom; i++) {
					// With no overlap, every old view is moved to the cache before the new window
					// is filled from it.
					if(i == editingRowIndex) {
						editAt(-1,-1);
						cacheRowViews.add(children.remove(0));
					}
					else {
						cacheRowViews.add(children.remove(0));
					}
				}
				children.clear();

				// 处理新可见rows
				if (visibleTop != -1 && visibleBottom != -1) {
					for (int i = visibleTop; i <= visibleBottom; i++) {
						gcRowView rowView = allocRowView(i);
						children.add(rowView);
					}
				}
			}
		}

		this.cellsDirty = false;
		this.lastVisibleTop = visibleTop;
		this.lastVisibleBottom = visibleBottom;
	}

	/**
	 * Reuses the first cached view, retargeting it with updateItem, or builds a new view when the
	 * cache is empty.
	 */
	private gcRowView allocRowView(int index) {
		gcRowView rowView = null;

		if (cacheRowViews.isEmpty()) {
			rowView = new gcRowView(grid,index);
		} else {
			rowView = (gcRowView) cacheRowViews.removeFirst();
			rowView.updateItem(index);
		}

		return rowView;
	}

	// cells
	private void layoutContent(double width) {
		// Each view goes at its model top minus the vertical scroll; for example, a row whose top
		// is 300 with a scroll of 280 lands at y 20, with the model row's height.
		int yScrollPos = grid.getYScrollPos();
		EnGridModel model = grid.getModel();

		ObservableList<Node> children = sheet.getChildren();

		int rowIndex = -1;

		int size = children.size();
		for (int i = 0; i < size; i++) {
			gcRowView rowView = (gcRowView) children.get(i);
			rowIndex = rowView.getIndex();

			EnGridRow row = model.getRow(rowIndex);

			rowView.resizeRelocate(0, row.getTop() - yScrollPos, width, row.getHeight());
		}
	}

	/**
	 * Asks every current row view to lay out again, without changing which rows are shown.
	 */
	public void doLayout() {
		ObservableList<Node> children = sheet.getChildren();

		int size = children.size();
		for (int i = 0; i < size; i++) {
			gcRowView rowView = (gcRowView) children.get(i);
			rowView.requestLayout();
		}
	}

	/**
	 * Takes viewport coordinates. It rejects points at or past the last column's right edge or the
	 * last row's bottom edge in content space, and points at or before the viewport's left or top
	 * edge. It then finds the row and leaf column holding the scrolled point, and returns null if
	 * either lookup gives -1. With no rows or no columns, the matching extent is 0, so every point
	 * is rejected.
	 */
	public CellID hitTest(int x, int y) {
		int xScroll = grid.getXScrollPos();
		int yScroll = grid.getYScrollPos();

		EnGridModel model = grid.getModel();

		// 获得最右边的列
		int mostRightColumnIndex = model.getLeafColumnCount() - 1;
		int mostRight = 0;
		if(mostRightColumnIndex >= 0) {
			mostRight = model.getLeafColumn(mostRightColumnIndex).getRight();
		}
		int mostBottom = 0;
		int mostRowIndex = model.getRowCount() - 1;
		if(mostRowIndex >= 0) {
			mostBottom = model.getRow(mostRowIndex).getBottom();
		}

		if(x + xScroll >= mostRight || y + yScroll >= mostBottom) {
			return null;
		}
		if(x <= 0 || y <= 0) {
			return null;
		}

		CellID result = null;
		int rowIndex = -1;
		int columnIndex = -1;

		int adjustX = x + grid.getXScrollPos();
		int adjustY = y + grid.getYScrollPos();

		rowIndex = model.getRowIndex(0, model.getRowCount() - 1, adjustY);
		columnIndex = model.getLeafColumnIndex(0, model.getLeafColumnCount() - 1, adjustX);
		if (rowIndex != -1 && columnIndex != -1) {
			result = new CellID(rowIndex, columnIndex);
		}

		return result;
	}

	/**
	 * Forwards the focus cell, the bounds and fireEvent unchanged to the selection model.
	 */
	public void select(int focusColumn,int focusRow,int left,int top,int right,int bottom,boolean fireEvent) {
		this.grid.getSelectionModel().select(focusColumn,focusRow,left,top,right,bottom,fireEvent);
	}

	/**
	 * Clears every column of every visible row view. It then reselects columns left..right in rows
	 * top..bottom, marking the focus only in focusRow. updateOptFlag receives top for every
	 * visible row, inside the range or not.
	 */
	public void updateViewSelection(int focusColumn,int focusRow,int left,int top,int right,int bottom) {
		ObservableList<Node> children = sheet.getChildren();
		EnGridModel model = grid.getModel();
		int columnCount = model.getLeafColumnCount();
		int rowIndex = -1;
		int size = children.size();
		for(int i = 0; i < size; i++) {
			rowIndex = i + lastVisibleTop;

			gcRowView rowView = (gcRowView)children.get(i);
			rowView.unselect(0,columnCount - 1);
			if(rowIndex >= top && rowIndex <= bottom) {
				rowView.select(left,right,rowIndex == focusRow,focusColumn);
			}
			rowView.updateOptFlag(top);
		}
	}

	public void setCellsDirty(boolean cellsDirty) {
		this.cellsDirty = cellsDirty;
	}

	public void setText(int rowIndex,int columnIndex,String text) {
		gcRowView rowView = getRowView(rowIndex);
		rowView.setText(columnIndex, text);
	}

	/**
	 * Maps a model row to its child by subtracting lastVisibleTop. The row must lie in the last
	 * laid-out window; otherwise the list lookup is out of range, for example row 5 against a
	 * window starting at 10 gives index -5.
	 */
	public gcRowView getRowView(int index) {
		gcRowView rowView = (gcRowView)sheet.getChildren().get(index - lastVisibleTop);
		return rowView;
	}
	
	/**
	 * Enter moves focus down one row and Tab moves it one column right, wrapping to 0 past the
	 * last row or column; with 10 rows, Enter at row 9 gives row 0. The wrap stays on the same
	 * axis, so Tab at the last column goes to column 0 of the same row. Any open edit is ended
	 * first, and the move selects a single cell with fireEvent true.
	 */
	private void processKeyPressed(KeyEvent event) {
		KeyCode code = event.getCode();
		
		// The event is not consumed here, so it continues on to the focused node afterwards.
		if(code == KeyCode.ENTER || code == KeyCode.TAB) {
			if(editingRowIndex != -1 && editingColumnIndex != -1) {
				editAt(-1,-1);
				requestFocus();
			}
			
			EnGridModel model = grid.getModel();
			EnGridSelectionModel selectionModel = grid.getSelectionModel();
			if(selectionModel.isValid()) {
				int focusRow = selectionModel.getFocusRow();
				int focusColumn = selectionModel.getFocusColumn();
				int rowCount = model.getRowCount();
				int columnCount = model.getLeafColumnCount();
				
				int rowSpan = 1;
				int columnSpan = 1;
				
				int nextFocusRow = focusRow;
				int nextFocusColumn = focusColumn;
				
				if(code == KeyCode.ENTER) {
					nextFocusRow = focusRow + rowSpan;
					if(nextFocusRow >= rowCount) {
						nextFocusRow = 0;
					}
				}
				else {
					nextFocusColumn = focusColumn + columnSpan;
					if(nextFocusColumn >= columnCount) {
						nextFocusColumn = 0;
					}
				}
				
				select(nextFocusColumn, nextFocusRow, nextFocusColumn, nextFocusRow, nextFocusColumn, nextFocusRow,true);
				
				requestFocus();
			}
		}
	}
	
	/**
	 * A typed character with no open edit opens an editor on the focus cell and seeds it with that
	 * character. Carriage return and tab are left to processKeyPressed, and Control combinations
	 * never start an edit.
	 */
	private void processKeyTyped(KeyEvent event) {
		String c = event.getCharacter();
		
		if(c.equals("\r") || c.equals("\t") || event.isControlDown()) {
			return;
		}
		
		if(!isEditing()) {
			grid.getModel();
			EnGridSelectionModel selectionModel = grid.getSelectionModel();
			if(selectionModel.isValid()) {
				int focusRow = selectionModel.getFocusRow();
				int focusColumn = selectionModel.getFocusColumn();
				editAt(focusRow,focusColumn,c);
			}	
		}
	}	
	
	/**
	 * Same lookup as setText, so the row must be inside the visible window.
	 */
	public void updateViewText(int rowIndex,int columnIndex,String text) {
		gcRowView rowView = getRowView(rowIndex);
		rowView.setText(columnIndex,text);
	}
	
	// editor
	public void endEdit() {
		if(isEditing()) {
			editAt(-1,-1);
		}
	}
	
	public void editAt(int rowIndex,int columnIndex) {
		editAt(rowIndex,columnIndex,null);
	}
	
	/**
	 * Both are -1 whenever no edit is open; isEditing requires both to be set.
	 */
	private int editingRowIndex = -1;
	private int editingColumnIndex = -1;
	
	private AbstractCellEditor<?> currentCellEditor = null;
	
	/**
	 * Always closes the current editor first, clearing the indices before endEdit so isEditing
	 * already reports false while endEdit runs. A new edit starts only for an editable grid and a
	 * row in the last laid-out window, and only when the model supplies a cell factory and that
	 * factory returns an editor. In every other case, no edit is left open. A non-empty init is
	 * pushed after beginEdit, so it reaches an editor already bound to the cell view.
	 */
	public void editAt(int rowIndex,int columnIndex,String init) {
		//结束当前的编辑
		if(currentCellEditor != null) {
			editingRowIndex = -1;
			editingColumnIndex = -1;
			
			currentCellEditor.endEdit();
			currentCellEditor = null;
		}
		
		//开始新的编辑
		if(rowIndex != -1 && columnIndex != -1 && grid.isEditable()
				&& rowIndex >= lastVisibleTop && rowIndex <= lastVisibleBottom) {
			EnGridModel model = grid.getModel();
			ICellFactory cellFactory = model.getCellFactory(rowIndex, columnIndex);
			if(cellFactory != null) {
				EnGridCell cell = model.getCell(rowIndex, columnIndex);
				AbstractCellEditor<?> cellEditor = cellFactory.createEditor(grid, rowIndex, columnIndex, cell);
				if(cellEditor != null) {
					gcRowView rowView = getRowView(rowIndex);
					gcCellView cellView = rowView.getCellView(columnIndex);
					
					cellEditor.beginEdit(cellView,cell);
					if(init != null && !init.isEmpty()) {
						cellEditor.pushInitText(init);
					}
					
					editingRowIndex = rowIndex;
					editingColumnIndex = columnIndex;
					currentCellEditor = cellEditor;
				}
			}
		}
		else {
			editingRowIndex = -1;
			editingColumnIndex = -1;
		}
	}
	
	public int getEditingRowIndex() {
		return editingRowIndex;
	}
	
	public int getEditingColumnIndex() {
		return editingColumnIndex;
	}
	
	public boolean isEditing() {
		return editingRowIndex != -1 && editingColumnIndex != -1;
	}
	
	public boolean isEditingCell(int rowIndex, int columnIndex) {
		return editingRowIndex == rowIndex && editingColumnIndex == columnIndex;
	}
	
	/**
	 * Only a visible row's view is refreshed; rows outside the window get current data from
	 * updateItem when they are next allocated.
	 */
	public void fireValueChanged(int rowIndex,int columnIndex) {
		if (rowIndex >= lastVisibleTop && rowIndex <= lastVisibleBottom) {
			gcRowView rowView = (gcRowView) sheet.getChildren().get(rowIndex - lastVisibleTop);
			rowView.updateItem(rowIndex);
		}
	}
}
