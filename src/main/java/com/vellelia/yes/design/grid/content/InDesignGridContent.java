/*
 * Shows a grid model as JavaFX nodes and handles editing on it. A ClipRegion fills the region and
 * holds a Sheet with one row view per model row, plus the selection tracker and anchor tracker
 * parts. Input goes through event filters: mouse presses, drags and releases go to a delegate, and
 * keys drive copy, paste, delete, Enter/Tab moves and starting an edit. The cellsDirty and
 * contentDirty flags, read in createRowViews during layout, decide whether row views are rebuilt
 * or only refreshed. A single in-place cell editor is tracked with editingRowIndex and
 * editingColumnIndex, and every edit writes to the grid's model.
 */
package com.vellelia.yes.design.grid.content;

import com.vellelia.yes.design.grid.InDesignGrid;
import com.vellelia.yes.design.grid.fx.ClipRegion;
import com.vellelia.yes.design.grid.fx.Sheet;
import com.vellelia.yes.design.grid.model.CellID;
import com.vellelia.yes.design.grid.model.InDesignGridCell;
import com.vellelia.yes.design.grid.model.InDesignGridColumn;
import com.vellelia.yes.design.grid.model.InDesignGridModel;
import com.vellelia.yes.design.grid.model.InDesignGridRow;
import com.vellelia.yes.design.grid.model.InDesignGridSelectionModel;

import java.util.ArrayList;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;

public class InDesignGridContent extends Region {
	private InDesignGrid grid = null;
	/**
	 * The viewport. The tracker and anchor-tracker parts are installed here beside the sheet, not
	 * inside it, so rebuilding the sheet's children leaves them in place.
	 */
	private ClipRegion clipView = null;
	private Sheet sheet = null;
	private RectTracker tracker = null;
	private AnchorRectTracker anchorTracker = null;
	/**
	 * Receives press, drag and release events; it is created at the end of the constructor.
	 */
	private gcContentDelegate delegate = null;
	/**
	 * Set and cleared together with editingRowIndex and editingColumnIndex, all in editAt.
	 */
	private gcCellEditor cellEditor = null;

	// 不同操作
	public static final int AnchorDrag = 0;

	public InDesignGridContent(InDesignGrid grid) {
		this.grid = grid;

		setBackground(new Background(new BackgroundFill(Color.WHITE, null, null)));

		clipView = new ClipRegion();
		sheet = new Sheet();
		// With auto-sizing off, the sheet leaves child sizes to the explicit resizeRelocate calls
		// in layoutContent, layoutChildren and editAt.
		sheet.setAutoSizeChildren(false);
		tracker = new RectTracker();

		clipView.install(sheet);
		// tracker
		clipView.installOther(tracker.getLeft());
		clipView.installOther(tracker.getTop());
		clipView.installOther(tracker.getRight());
		clipView.installOther(tracker.getBottom());
		clipView.installOther(tracker.getAnchor());

		// anchorTracker
		anchorTracker = new AnchorRectTracker();

		clipView.installOther(anchorTracker.getLeft());
		clipView.installOther(anchorTracker.getTop());
		clipView.installOther(anchorTracker.getRight());
		clipView.installOther(anchorTracker.getBottom());

		getChildren().add(clipView);

		// Filters run in the capture phase, so presses on row views or the editor also reach this
		// handler, which takes focus first and then resets the selection location before the
		// delegate runs.
		addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
			public void handle(MouseEvent event) {
				requestFocus();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();

				// 位置 0：单元格选择
				selectionModel.setLocation(0);
				delegate.mousePressed(event, null);

				if (event.isPrimaryButtonDown()) {
					// The focus cell is read after the delegate call. A double-click on the cell
					// already being edited does not reopen the editor.
					if (event.getClickCount() == 2) {
						int row = selectionModel.getFocusRow();
						int column = selectionModel.getFocusColumn();

						if (selectionModel.isValid() == true && isEditingCell(row, column) == false) {
							editAt(row, column);
						}
					}
				}
			}
		});

		addEventFilter(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>() {
			public void handle(MouseEvent event) {
				delegate.mouseDragged(event, null);
			}
		});

		addEventFilter(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>() {
			public void handle(MouseEvent event) {
				delegate.mouseReleased(event, null);
			}

		});

		addEventFilter(MouseEvent.MOUSE_MOVED, new EventHandler<MouseEvent>() {
			public void handle(MouseEvent event) {
				// View coordinates, truncated to int; getMouseAction adds the scroll offsets
				// itself.
				int x = (int) event.getX();
				int y = (int) event.getY();

				handleCursor(x, y);
			}

		});

		addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
			public void handle(KeyEvent event) {
				processKeyPressed(event);
			}
		});

		addEventFilter(KeyEvent.KEY_TYPED, new EventHandler<KeyEvent>() {

			@Override
			public void handle(KeyEvent event) {
				processKeyTyped(event);
			}

		});

		// The filters above only dereference delegate when events arrive, which can only happen
		// after construction, so creating it last is enough.
		delegate = new gcContentDelegate(grid);

	}

	// 左上角为是位置，要根据滚动条的位置调整
	public int getMouseAction(int mx, int my) {
		mx = mx + grid.getXScrollPos();
		my = my + grid.getYScrollPos();

		int action = -1;

		InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
		InDesignGridModel model = grid.getModel();

		int left = selectionModel.getLeft();
		int top = selectionModel.getTop();
		int right = selectionModel.getRight();
		int bottom = selectionModel.getBottom();

		// Any edge of -1 means there is no selection, so the result stays -1.
		if (left != -1 && top != -1 && right != -1 && bottom != -1) {

			InDesignGridRow topRow = model.getRowAt(top);
			InDesignGridRow bottomRow = model.getRowAt(bottom);
			InDesignGridColumn leftColumn = model.getLeafColumn(left);
			InDesignGridColumn rightColumn = model.getLeafColumn(right);

			int x = leftColumn.getLeft();
			int y = topRow.getTop();

			// These simplify to rightColumn.getRight() and bottomRow.getBottom(), the selection's
			// bottom-right corner in content coordinates.
			int bx = x + rightColumn.getRight() - leftColumn.getLeft();
			int by = y + bottomRow.getBottom() - topRow.getTop();

			int ax1 = bx - 2;
			int ay1 = by - 2;
			int ax2 = bx + 2;
			int ay2 = by + 2;

			// Example: with the corner at (300, 120) and xScroll 50, a view x of 249 gives mx 299,
			// which lies within 298..302, so the pointer is on the handle if my is within
			// 118..122.
			if ((mx >= ax1 && mx <= ax2) && (my >= ay1 && my <= ay2)) {
				action = AnchorDrag;
			}

		}

		return action;
	}

	private Cursor currentCursor = null;

	public void handleCursor(int x, int y) {
		Cursor cursor = Cursor.DEFAULT;
		int action = getMouseAction(x , y);
		if (action == AnchorDrag) {
			cursor = Cursor.CROSSHAIR;
		} else {
			cursor = Cursor.DEFAULT;
		}

		// Cursor constants are compared by reference, so setCursor runs only when the cursor kind
		// changes, not on every move.
		if (currentCursor != cursor) {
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

		// The clip view sits at the origin but takes the size inside the insets.
		clipView.resizeRelocate(xPos, yPos, subInsideWidth, subInsideHeight);

		// createRowViews must come first, because layoutContent reads rowViews by model row index.
		createRowViews();
		layoutContent(subInsideWidth);

		// 定位editor的位置，如果有的话
		if (cellEditor != null) {
			// A rebuild in createRowViews adds the editor before the row views, so without toFront
			// the rows would cover it.
			cellEditor.toFront();

			double cx = 0, cy = 0, cw = 0, ch = 0;

			InDesignGridModel model = grid.getModel();
			InDesignGridCell cell = model.getCell(editingRowIndex, editingColumnIndex);

			// For a merged head, the flags are spans. Example: a head at (3,2) with row flag 2 and
			// column flag 3 covers rows 3..4 and columns 2..4.
			if (cell.isMerged()) {
				int rowSpan = cell.getRowFlag();
				int columnSpan = cell.getColumnFlag();

				InDesignGridRow topRow = model.getRowAt(editingRowIndex);
				InDesignGridRow bottomRow = model.getRowAt(editingRowIndex + rowSpan - 1);
				InDesignGridColumn leftColumn = model.getColumnAt(editingColumnIndex);
				InDesignGridColumn rightColumn = model.getColumnAt(editingColumnIndex + columnSpan - 1);

				cx = leftColumn.getLeft();
				cy = topRow.getTop();
				cw = rightColumn.getRight() - leftColumn.getLeft();
				ch = bottomRow.getBottom() - topRow.getTop();
			} else {
				InDesignGridRow row = model.getRowAt(editingRowIndex);
				InDesignGridColumn column = model.getLeafColumn(editingColumnIndex);

				cx = column.getLeft();
				cy = row.getTop();
				cw = column.getWidth();
				ch = row.getHeight();
			}

			// Converts content coordinates into sheet-visible coordinates. For example, a cell top
			// of 200 with yScroll 150 places the editor at y 50.
			cx = cx - grid.getXScrollPos();
			cy = cy - grid.getYScrollPos();

			cellEditor.resizeRelocate(cx, cy, cw, ch);
		}

		// 当重新布局时可能滚动条改变，所以要重新调整select
		InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
		if (selectionModel.isValid()) {
			trackSelect(selectionModel.getLeft(), selectionModel.getTop(), selectionModel.getRight(),
					selectionModel.getBottom());
		}
	}

	/**
	 * Entry i is the view for model row i; insertRowView and removeRowView keep this alignment.
	 */
	private ArrayList<gcRowView> rowViews = new ArrayList<gcRowView>();
	/**
	 * Both flags start true, so the first layout builds every row view.
	 */
	private boolean cellsDirty = true;

	public void createRowViews() {

		if (cellsDirty) {
			// Clearing the sheet also removes the editor, so it is added back just below if one is
			// open.
			sheet.getChildren().clear();
			rowViews.clear();

			if (cellEditor != null) {
				sheet.getChildren().add(cellEditor);
			}

			InDesignGridModel model = grid.getModel();
			int size = model.getRowCount();

			for (int i = 0; i < size; i++) {
				gcRowView newRowView = new gcRowView(grid, i);
				sheet.getChildren().add(newRowView);
				rowViews.add(newRowView);
			}

			cellsDirty = false;
			// Views that were just built already show current content, so a pending refresh is
			// dropped too.
			contentDirty = false;
		} else if (contentDirty) {
			int size = rowViews.size();
			for (int i = 0; i < size; i++) {
				gcRowView rowView = rowViews.get(i);
				// Each view is told its own index so it reloads that model row.
				rowView.updateContent(i);
			}

			contentDirty = false;
		}

	}

	private boolean contentDirty = true;

	public void setContentDirty(boolean contentDirty) {
		this.contentDirty = contentDirty;
	}

	/**
	 * Forwards to every existing row view; no model row count is consulted here.
	 */
	public void updateText() {
		int size = rowViews.size();
		for (int i = 0; i < size; i++) {
			gcRowView rv = rowViews.get(i);

			rv.updateText();
		}
	}

	/**
	 * Only a vertical offset is applied; every row starts at x 0 and spans the given width.
	 */
	private void layoutContent(double width) {
		int yScrollPos = grid.getYScrollPos();

		InDesignGridModel model = grid.getModel();

		int size = model.getRowCount();

		for (int i = 0; i < size; i++) {
			gcRowView rowView = rowViews.get(i);
			InDesignGridRow row = model.getRowAt(i);
			// Example: a row with top 200 and yScroll 150 is placed at y 50.
			rowView.resizeRelocate(0, row.getTop() - yScrollPos, width, row.getHeight());
		}
	}

	/**
	 * Iterates by model row count, so rowViews must hold at least that many views, as after
	 * createRowViews.
	 */
	public void refresh() {
		int rowCount = grid.getModel().getRowCount();
		for (int i = 0; i < rowCount; i++) {
			gcRowView rowView = rowViews.get(i);
			rowView.requestLayout();
		}
	}

	/**
	 * Takes view coordinates and returns the cell under them, with merged cells resolved to their
	 * head, or null when outside the content.
	 */
	public CellID hitTest(int x, int y) {
		int xScroll = grid.getXScrollPos();
		int yScroll = grid.getYScrollPos();

		InDesignGridModel model = grid.getModel();
		// Needs at least one row and one leaf column, since the last of each gives the content's
		// far edges.
		int mostRight = model.getLeafColumn(model.getLeafColumnCount() - 1).getRight();
		int mostBottom = model.getRowAt(model.getRowCount() - 1).getBottom();

		// Points at x or y of 0 or less, or at or beyond the far edges after scrolling, fall
		// through and return null.
		if ((x + xScroll) < mostRight && (y + yScroll) < mostBottom && (x > 0 && y > 0)) {
			CellID result = null;
			int rowIndex = -1;
			int columnIndex = -1;

			int adjustX = x + grid.getXScrollPos();
			int adjustY = y + grid.getYScrollPos();

			rowIndex = model.getRowIndex(0, model.getRowCount() - 1, adjustY);
			columnIndex = model.getContentColumnIndex(0, model.getContentColumnCount() - 1, adjustX);

			InDesignGridCell cell = model.getCell(rowIndex, columnIndex);

			if (cell.isMerged()) {
				if (cell.isMergedHead()) {
					result = new CellID(rowIndex, columnIndex);
				} else {
					// In a non-head merged cell the flags are subtracted as offsets to the head.
					// For example, (5,4) with flags 1 and 2 resolves to (4,2).
					result = new CellID(rowIndex - cell.getRowFlag(), columnIndex - cell.getColumnFlag());
				}
			} else {
				result = new CellID(rowIndex, columnIndex);
			}

			return result;
		}

		return null;

	}

	/**
	 * Clears every content column in every row, then marks columns left..right in rows
	 * top..bottom. The third argument is true only for the top row.
	 */
	public void select(int left, int top, int right, int bottom) {
		InDesignGridModel model = grid.getModel();
		int columnCount = model.getContentColumnCount();
		int rowCount = model.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			gcRowView rowView = rowViews.get(i);
			rowView.unselect(0, columnCount - 1);
			if (i >= top && i <= bottom) {
				rowView.select(left, right, i == top, left);
			}
		}

		InDesignGridRow topRow = model.getRowAt(top);
		InDesignGridRow bottomRow = model.getRowAt(bottom);
		InDesignGridColumn leftColumn = model.getContentColumn(left);
		InDesignGridColumn rightColumn = model.getContentColumn(right);

		int x = leftColumn.getLeft();
		int y = topRow.getTop();

		int width = rightColumn.getRight() - leftColumn.getLeft();
		int height = bottomRow.getBottom() - topRow.getTop();

		// Placed without subtracting scroll; trackSelect, run on the next layout pass, places the
		// tracker with scroll offsets applied.
		tracker.locate(x, y, width, height);
	}

	public void setCellsDirty(boolean cellsDirty) {
		this.cellsDirty = cellsDirty;
	}

	/**
	 * Updates only the view, not the model, as updateViewText does.
	 */
	public void setText(int rowIndex, int columnIndex, String text) {
		gcRowView rowView = rowViews.get(rowIndex);
		rowView.setText(columnIndex, text);
	}

	public gcRowView getRowView(int index) {
		return rowViews.get(index);
	}

	// AnchorTracker
	public void hideAnchor() {
		anchorTracker.hide();
	}

	/**
	 * Coordinates are passed through unchanged, with no scroll adjustment.
	 */
	public void locateAnchor(int x, int y, int width, int height) {
		anchorTracker.locate(x, y, width, height);
	}

	// track select
	private void trackSelect(int left, int top, int right, int bottom) {
		// rectTracker的位置是相对于各自的边界的坐标，所以需要减去其实坐标
		if (left != -1 && top != -1 && right != -1 && bottom != -1) {
			int xScrollPos = grid.getXScrollPos();
			int yScrollPos = grid.getYScrollPos();

			InDesignGridModel model = grid.getModel();
			InDesignGridRow topRow = model.getRowAt(top);
			InDesignGridRow bottomRow = model.getRowAt(bottom);
			InDesignGridColumn leftColumn = model.getContentColumn(left);
			InDesignGridColumn rightColumn = model.getContentColumn(right);

			int x = leftColumn.getLeft();
			int y = topRow.getTop();

			int width = rightColumn.getRight() - leftColumn.getLeft();
			int height = bottomRow.getBottom() - topRow.getTop();

			tracker.locate(x - xScrollPos, y - yScrollPos, width, height);
		} else {
			// Any edge of -1 hides the tracker instead of placing it.
			tracker.hide();
		}
	}

	/**
	 * The text is read as tab-separated columns and CRLF-separated rows, starting at the top-left
	 * of the selection. A lone '\r' is dropped and a lone '\n' becomes part of the value. Cells are
	 * written even past the selection.
	 */
	private void paste(String text) {
		final int selectedRow = grid.getSelectionModel().getTop();
		final int selectedColumn = grid.getSelectionModel().getLeft();
		// With no selection, nothing is pasted.
		if (selectedRow == -1 || selectedColumn == -1) {
			return;
		}

		// Collects characters of the current field until a tab or CRLF writes it.
		String tmp = "";
		int len = text.length();
		int curCol = selectedColumn;
		int curRow = selectedRow;

		for (int pos = 0; pos < len; pos++) {
			char c = text.charAt(pos);
			if (c == '\t') {
				// Adjacent tabs write "" into the cell between them. For example, "a\t\tb" at
				// (2,1) writes a, "", b into columns 1, 2, 3.
				setValue(curRow, curCol, tmp);
				tmp = "";
				curCol = curCol + 1;
				continue;
			}

			if (c == '\r') {
				// Only a '\r' followed by '\n' ends a row. The '\n' itself is consumed here so it
				// is not added to tmp.
				if ((pos + 1) < len) {
					char nextC = text.charAt(pos + 1);
					if (nextC == '\n') {
						setValue(curRow, curCol, tmp);
						tmp = "";
						curRow = curRow + 1;
						// Each new row starts back at the selection's left column. For example,
						// "a\tb\r\nc" at (2,1) writes (2,1)=a, (2,2)=b and (3,1)=c.
						curCol = selectedColumn;
						pos = pos + 1;
					}
				}

				continue;
			}

			tmp = tmp + c;
		}

		// 最后一个没有分隔符结尾的值
		if (tmp.length() > 0) {
			// A trailing tab or CRLF leaves tmp empty, so nothing more is written.
			setValue(curRow, curCol, tmp);
		}

		// The model has changed, so the views re-read their text.
		updateText();
	}

	/**
	 * Puts text on the system clipboard in a shape that depends on the selection location: 0
	 * copies the rectangle, 2 copies the top row, and 1 copies the left column.
	 */
	private void copy() {
		final Clipboard clipboard = Clipboard.getSystemClipboard();
		final ClipboardContent content = new ClipboardContent();

		StringBuffer sb = new StringBuffer();
		InDesignGridSelectionModel selectModel = grid.getSelectionModel();
		if (selectModel.getLocation() == 0) {
			int left = selectModel.getLeft();
			int top = selectModel.getTop();
			int right = selectModel.getRight();
			int bottom = selectModel.getBottom();
			// Every cell is followed by a tab and every row by CRLF. For example, a 2-by-2 block
			// gives "a\tb\t\r\nc\td\t\r\n".
			for (int row = top; row <= bottom; row++) {
				for (int col = left; col <= right; col++) {
					String text = grid.getModel().getText(row, col);
					sb.append(text);
					sb.append("\t");
				}

				sb.append("\r\n");
			}

		} else if (selectModel.getLocation() == 2) {
			int top = selectModel.getTop();
			int right = grid.getModel().getColumnCount() - 1;
			for (int col = 0; col <= right; col++) {
				String text = grid.getModel().getText(top, col);
				sb.append(text);

				if (col != right) {
					sb.append("\t");
				}
			}
		} else if (selectModel.getLocation() == 1) {
			int left = selectModel.getLeft();
			int bottom = grid.getModel().getRowCount() - 1;
			for (int row = 0; row <= bottom; row++) {
				String text = grid.getModel().getText(row, left);
				sb.append(text);

				if (row != bottom) {
					sb.append("\r\n");
				}
			}
		}

		// For any other location the buffer stays empty and the clipboard is left unchanged.
		if (sb.length() > 0) {
			content.putString(sb.toString());

			clipboard.setContent(content);
		}
	}

	/**
	 * Clears the same areas that copy reads, for locations 0, 2 and 1, writing "" into the model.
	 */
	private void delete() {
		InDesignGridSelectionModel selectModel = grid.getSelectionModel();
		if (selectModel.getLocation() == 0) {
			int left = selectModel.getLeft();
			int top = selectModel.getTop();
			int right = selectModel.getRight();
			int bottom = selectModel.getBottom();
			for (int row = top; row <= bottom; row++) {
				for (int col = left; col <= right; col++) {
					grid.getModel().setText(row, col, "");
				}
			}

		} else if (selectModel.getLocation() == 2) {
			int top = selectModel.getTop();
			int right = grid.getModel().getColumnCount() - 1;
			for (int col = 0; col <= right; col++) {
				grid.getModel().setText(top, col, "");
			}
		} else if (selectModel.getLocation() == 1) {
			int left = selectModel.getLeft();
			int bottom = grid.getModel().getRowCount() - 1;
			for (int row = 0; row <= bottom; row++) {
				grid.getModel().setText(row, left, "");
			}
		}

		updateText();
	}

	private void setValue(int row, int col, String v) {
		grid.getModel().setText(row, col, v);
	}

	/**
	 * The copy, paste and delete chain and the Enter/Tab block are separate checks, so a single
	 * key can reach only the one that matches its code.
	 */
	private void processKeyPressed(KeyEvent event) {
		KeyCode code = event.getCode();
		if (code == KeyCode.C) {
			if (event.isControlDown()) {
				copy();
			}
		} else if (code == KeyCode.V) {
			if (event.isControlDown()) {
				final Clipboard clipboard = Clipboard.getSystemClipboard();
				if (clipboard.hasString()) {
					String text = clipboard.getString();
					String s = text;
					// An empty clipboard string is ignored.
					if (s != null && s.length() > 0) {
						paste(s);
					}
				}
			}
		} else if (code == KeyCode.DELETE) {
			delete();
		}

		if (code == KeyCode.ENTER || code == KeyCode.TAB) {
			if (editingRowIndex != -1 && editingColumnIndex != -1) {
				// 结束当前的编辑
				editAt(-1, -1);
				// 因为继续获得focus，否则焦点就丢了，影响后面的processKeyTyped
				requestFocus();
			}

			// 获得当前模型
			InDesignGridModel model = grid.getModel();
			InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
			if (selectionModel.isValid()) {
				int focusRow = selectionModel.getFocusRow();
				int focusColumn = selectionModel.getFocusColumn();

				int rowCount = model.getRowCount();
				int columnCount = model.getLeafColumnCount();

				// A plain cell moves by one. Only a merged head moves by its full span.
				int rowSpan = 1;
				int columnSpan = 1;

				InDesignGridCell cell = model.getCell(focusRow, focusColumn);
				if (cell.isMerged() && cell.isMergedHead()) {
					rowSpan = cell.getRowFlag();
					columnSpan = cell.getColumnFlag();
				}

				int nextFocusRow = focusRow;
				int nextFocusColumn = focusColumn;

				// Enter moves down and wraps to row 0; for example, focus on row 9 of 10 goes to
				// row 0. Tab moves right and wraps to column 0 on the same row.
				if (code == KeyCode.ENTER) {
					nextFocusRow = focusRow + rowSpan;
					if (nextFocusRow >= rowCount) {
						nextFocusRow = 0;
					}
				} else {
					nextFocusColumn = focusColumn + columnSpan;
					if (nextFocusColumn >= columnCount) {
						nextFocusColumn = 0;
					}
				}

				// The content view, selection model, row header and column header are updated in
				// turn so all four show the single new cell, and then it is scrolled into view.
				select(nextFocusColumn, nextFocusRow, nextFocusColumn, nextFocusRow);
				selectionModel.select(nextFocusColumn, nextFocusRow, nextFocusColumn, nextFocusRow);
				grid.getRowHeader().select(nextFocusRow, nextFocusRow);
				grid.getColumnHeader().selectForHeader(nextFocusColumn, nextFocusColumn);

				// 理论上要去scrollto
				grid.ensureVisible(nextFocusRow, nextFocusColumn);
			}
		}

	}

	/**
	 * Skips Enter and Tab characters, which processKeyPressed handles, as well as Ctrl+C, Ctrl+V
	 * and events whose code is UNDEFINED.
	 */
	private void processKeyTyped(KeyEvent event) {
		String c = event.getCharacter();
		if (c.equals("\r")) {
			return;
		}
		if (c.equals("\t")) {
			return;
		}

		if (event.getCode() == KeyCode.C) {
			if (event.isControlDown()) {
				return;
			}
		} else if (event.getCode() == KeyCode.V) {
			if (event.isControlDown()) {
				return;
			}
		} else if (event.getCode() == KeyCode.UNDEFINED) {
			return;
		}

		if (isEditing() == false) {
			InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
			if (selectionModel.isValid()) {
				int focusRow = selectionModel.getFocusRow();
				int focusColumn = selectionModel.getFocusColumn();

				// A remaining character opens the editor at the focus cell with that character as
				// its text, but only if no edit is in progress.
				editAt(focusRow, focusColumn, c);
			}

		}
	}

	public void updateViewText(int rowIndex, int columnIndex, String text) {
		gcRowView rowView = rowViews.get(rowIndex);
		rowView.setText(columnIndex, text);
	}

	/**
	 * Writes the editor's text into the model, then refreshes just that one cell's view.
	 */
	public void pushValue(int rowIndex, int columnIndex, gcCellEditor editor) {
		String text = editor.getText();

		InDesignGridModel model = grid.getModel();
		model.setText(rowIndex, columnIndex, text);

		updateViewText(rowIndex, columnIndex, text);
	}

	/**
	 * Both are -1 when no editor is open.
	 */
	private int editingRowIndex = -1;
	private int editingColumnIndex = -1;

	public void editAt(int rowIndex, int columnIndex) {
		editAt(rowIndex, columnIndex, null);
	}

	/**
	 * Commits and closes any open editor, then opens a new one at (rowIndex, columnIndex) unless
	 * either index is -1; editAt(-1, -1) just commits and closes.
	 */
	public void editAt(int rowIndex, int columnIndex, String init) {
		// When the grid is disabled, nothing happens, and an open editor is not committed either.
		if (grid.isEnable() == false) {
			return;
		}

		if (editingRowIndex != -1 && editingColumnIndex != -1) {
			gcCellEditor tmpCellEditor = cellEditor;
			// The old editor's value is pushed before it is detached, so the text typed into it
			// reaches the model.
			tmpCellEditor.pushValue();

			cellEditor = null;
			sheet.getChildren().remove(tmpCellEditor);

			editingRowIndex = -1;
			editingColumnIndex = -1;
		}

		if (rowIndex != -1 && columnIndex != -1) {

			editingRowIndex = rowIndex;
			editingColumnIndex = columnIndex;

			cellEditor = new gcCellEditor(this, rowIndex, columnIndex);

			// A typed character replaces the cell's text; otherwise the editor starts with the
			// cell's current text.
			if (init != null) {
				cellEditor.setText(init);
				cellEditor.end();
			} else {
				InDesignGridModel model = grid.getModel();
				InDesignGridCell cell = model.getCell(rowIndex, columnIndex);
				cellEditor.setText(cell.getText());
			}

			sheet.getChildren().add(cellEditor);

			cellEditor.toFront();
			cellEditor.requestFocus();

			// Same geometry as in layoutChildren, so a change to one must be matched in the other.
			double cx = 0, cy = 0, cw = 0, ch = 0;
			InDesignGridModel model = grid.getModel();
			InDesignGridCell cell = model.getCell(rowIndex, columnIndex);
			if (cell.isMerged()) {
				int rowSpan = cell.getRowFlag();
				int columnSpan = cell.getColumnFlag();

				InDesignGridRow topRow = model.getRowAt(rowIndex);
				InDesignGridRow bottomRow = model.getRowAt(rowIndex + rowSpan - 1);
				InDesignGridColumn leftColumn = model.getColumnAt(columnIndex);
				InDesignGridColumn rightColumn = model.getColumnAt(columnIndex + columnSpan - 1);

				cx = leftColumn.getLeft();
				cy = topRow.getTop();
				cw = rightColumn.getRight() - leftColumn.getLeft();
				ch = bottomRow.getBottom() - topRow.getTop();
			} else {
				InDesignGridRow row = model.getRowAt(rowIndex);
				InDesignGridColumn column = model.getLeafColumn(columnIndex);

				cx = column.getLeft();
				cy = row.getTop();
				cw = column.getWidth();
				ch = row.getHeight();
			}

			cx = cx - grid.getXScrollPos();
			cy = cy - grid.getYScrollPos();

			cellEditor.resizeRelocate(cx, cy, cw, ch);
		}
	}

	public int getEditingRowIndex() {
		return editingRowIndex;
	}

	public int getEditingColumnIndex() {
		return editingColumnIndex;
	}

	public boolean isEditing() {
		return (editingRowIndex != -1 && editingColumnIndex != -1);
	}

	/**
	 * With no edit open, this is true only for (-1, -1).
	 */
	public boolean isEditingCell(int rowIndex, int columnIndex) {
		return (editingRowIndex == rowIndex && editingColumnIndex == columnIndex);
	}

	/**
	 * Keeps the sheet children, rowViews and model rows in step when a row is inserted; the model
	 * is not touched here.
	 */
	public void insertRowView(int rowIndex) {
		gcRowView newRowView = new gcRowView(grid, rowIndex);
		sheet.getChildren().add(rowIndex, newRowView);
		rowViews.add(rowIndex, newRowView);
	}

	public void removeRowView(int rowIndex) {

		sheet.getChildren().remove(rowIndex);
		rowViews.remove(rowIndex);
	}

	/**
	 * Each row view gets the new column at the same index.
	 */
	public void insertColumnView(int columnIndex) {
		int size = rowViews.size();
		for (int i = 0; i < size; i++) {
			gcRowView rowView = rowViews.get(i);
			rowView.insertColumnView(columnIndex);
		}
	}

	public void removeColumnView(int columnIndex) {
		int size = rowViews.size();
		for (int i = 0; i < size; i++) {
			gcRowView rowView = rowViews.get(i);
			rowView.removeColumnView(columnIndex);
		}
	}

}
