/*
 * Shows the body of a spreadsheet-like grid and handles its mouse and keyboard input. Row views
 * sit on a sheet inside a clip region, together with one in-place cell editor. The selection
 * frame, the anchor frame and a small triangle button are laid over them. Positions come from the
 * grid's row and column models in content coordinates, and the grid's scroll offsets are
 * subtracted to get view coordinates. Callers set the cellsDirty and contentDirty flags, and
 * layoutChildren consumes them, so row views are rebuilt or refreshed lazily on the next layout
 * pass. Copy, paste and delete move text as tab-separated columns and CRLF-separated rows.
 */
package com.vellelia.yes.design.template.base.grid.content;

import com.vellelia.yes.design.template.base.fx.AnchorRectTracker;
import com.vellelia.yes.design.template.base.fx.ClipRegion;
import com.vellelia.yes.design.template.base.fx.RectTracker;
import com.vellelia.yes.design.template.base.fx.Sheet;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridColumnModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;
import com.vellelia.yes.design.template.base.grid.model.base.BaseGridSelectionModel;
import com.vellelia.yes.design.template.base.grid.struct.CellID;

import java.util.ArrayList;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.shape.Polygon;

public class BaseGridContent extends Region {

	/**
	 * Owning grid; supplies the model, selection model, scroll offsets, headers and the assist
	 * window used throughout.
	 */
	private BaseGrid grid = null;

	public BaseGridContent(final BaseGrid grid) {
		super();
		this.grid = grid;
		this.setBackground(new Background(new BackgroundFill[] { new BackgroundFill(Color.WHITE, null, null) }));
		// The assist label is a right triangle with its right angle at the local origin, legs 12
		// long running left and down, so it fits the 12x12 box that trackSelect gives it.
		this.lblAssist = new Polygon();
		ObservableList<Double> points = this.lblAssist.getPoints();
		points.addAll(0.0, 0.0, -12.0, 0.0, 0.0, 12.0);
		this.lblAssist.setOnMouseClicked(event -> {
			// Screen coordinates are truncated to int before being passed with the fixed argument
			// 2.
			grid.showAssistWindow((int)event.getScreenX(), (int)event.getScreenY(), 2);
		});
		this.lblAssist.setOnMouseEntered(event -> this.lblAssist.setFill(Color.GREEN));
		this.lblAssist.setOnMouseExited(event -> this.lblAssist.setFill(Color.BLACK));
		
		// The sheet holds the row views and the editor, while the tracker edges, anchor,
		// anchor-tracker edges and assist label are installed separately into the clip region and
		// positioned by trackSelect and locateAnchor with scroll already subtracted.
		this.clipView = new ClipRegion();
		this.sheet = new Sheet();
		// Children are not auto-sized; layoutContent and the editor placement size every child
		// explicitly with resizeRelocate.
		this.sheet.setAutoSizeChildren(false);
		this.tracker = new RectTracker();
		this.clipView.install(this.sheet);
		this.clipView.installOther(this.tracker.getLeft());
		this.clipView.installOther(this.tracker.getTop());
		this.clipView.installOther(this.tracker.getRight());
		this.clipView.installOther(this.tracker.getBottom());
		this.clipView.installOther(this.tracker.getAnchor());
		this.anchorTracker = new AnchorRectTracker();
		this.clipView.installOther(this.anchorTracker.getLeft());
		this.clipView.installOther(this.anchorTracker.getTop());
		this.clipView.installOther(this.anchorTracker.getRight());
		this.clipView.installOther(this.anchorTracker.getBottom());
		this.clipView.installOther(this.lblAssist);
		this.lblAssist.setVisible(false);
		this.getChildren().add(this.clipView);

		// A single editor is shared by all cells; editAt moves it and swaps its cell model, and
		// createRowViews re-adds it after clearing the sheet.
		this.cellEditor = new gcCellEditor();
		this.cellEditor.setVisible(false);
		this.sheet.getChildren().add(this.cellEditor);

		// Filters run before child handlers, so the content sees every press even when it lands on
		// a row view or the editor.
		this.addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				requestFocus();
				// The location is reset to 0, which copy and delete treat as a rectangular range,
				// before the delegate handles the press.
				BaseGridSelectionModel selectionModel = grid.getSelectionModel();
				selectionModel.setLocation(0);
				// Focus is captured before the delegate handles the press, so a primary
				// double-click opens the editor on the cell focused before this press, unless it
				// is already being edited.
				final int old_row = selectionModel.getFocusRow();
				final int old_col = selectionModel.getFocusColumn();
				BaseGridContent.this.delegate.mousePressed(event, null);
				if (event.isPrimaryButtonDown() && event.getClickCount() == 2 && selectionModel.isValid()) {
					if (!isEditingCell(old_row, old_col)) {
						editAt(old_row, old_col);
					}
				}
			}
		});
		this.addEventFilter(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				BaseGridContent.this.delegate.mouseDragged(event, null);
			}
		});
		this.addEventFilter(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				BaseGridContent.this.delegate.mouseReleased(event, null);
			}
		});
		// Cursor feedback only; moves with no button down never reach the delegate.
		this.addEventFilter(MouseEvent.MOUSE_MOVED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				handleCursor(x, y);
			}
		});
		this.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				processKeyPressed(event);
			}
		});
		this.addEventFilter(KeyEvent.KEY_TYPED, new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				processKeyTyped(event);
			}
		});
		// Assigned after the filters are added; they read this field when an event fires, so it
		// must be set before the first event arrives.
		this.delegate = new gcContentDelegate(grid);
	}

	private gcContentDelegate delegate = null;
	private ClipRegion clipView = null;
	private Sheet sheet = null;
	private RectTracker tracker = null;
	private AnchorRectTracker anchorTracker = null;
	private gcCellEditor cellEditor = null;
	private Polygon lblAssist = null;
	
	/**
	 * Only mouse action returned by getMouseAction; -1 means none.
	 */
	public static final int AnchorDrag = 0;
	/**
	 * Last cursor applied, kept so setCursor is called only when the cursor actually changes.
	 */
	private Cursor currentCursor = null;
	/**
	 * Adds the scroll offsets to turn view coordinates into content coordinates, then tests a 5x5
	 * square (plus or minus 2 inclusive) around the bottom-right corner of the selection. bx
	 * reduces to rightColumn.getRight() and by to bottomRow.getBottom(). Example: selection right
	 * edge 200, bottom 60, xScroll 48, mouse at (150, 58): mx is 198 and my is 58, both inside, so
	 * the result is AnchorDrag.
	 */
	public int getMouseAction(int mx, int my) {
		mx += grid.getXScrollPos();
		my += grid.getYScrollPos();
		int action = -1;
		BaseGridSelectionModel selectionModel = grid.getSelectionModel();
		AbstractGridModel<?> model = grid.getModel();
		int left = selectionModel.getLeft();
		int top = selectionModel.getTop();
		int right = selectionModel.getRight();
		int bottom = selectionModel.getBottom();
		// Any side equal to -1 means there is no selection, and the result stays -1.
		if (left != -1 && top != -1 && right != -1 && bottom != -1) {
			AbstractGridRowModel<?> topRow = model.getRowAt(top);
			AbstractGridRowModel<?> bottomRow = model.getRowAt(bottom);
			AbstractGridColumnModel<?> leftColumn = model.getColumnAt(left);
			AbstractGridColumnModel<?> rightColumn = model.getColumnAt(right);
			int x = leftColumn.getLeft();
			int y = topRow.getTop();
			int bx = x + rightColumn.getRight() - leftColumn.getLeft();
			int by = y + bottomRow.getBottom() - topRow.getTop();
			int ax1 = bx - 2;
			int ay1 = by - 2;
			int ax2 = bx + 2;
			int ay2 = by + 2;
			if (mx >= ax1 && mx <= ax2 && my >= ay1 && my <= ay2) {
				action = AnchorDrag;
			}
		}
		return action;
	}

	public void handleCursor(int x, int y) {
		Cursor cursor = Cursor.DEFAULT;
		int action = getMouseAction(x, y);
		if (action == AnchorDrag) {
			cursor = Cursor.CROSSHAIR;
		} else {
			cursor = Cursor.DEFAULT;
		}
		// Cursor constants are shared instances, so the identity check is enough to skip redundant
		// setCursor calls.
		if (this.currentCursor != cursor) {
			this.setCursor(cursor);
			this.currentCursor = cursor;
		}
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
		// The clip region fills the inside size at (0, 0); the insets shrink its size but are not
		// used as an offset.
		this.clipView.resizeRelocate(xPos, yPos, subInsideWidth, subInsideHeight);
		this.createRowViews();
		this.layoutContent(subInsideWidth);

		// Repeats the placement done in editAt so the editor follows scrolling and resizing while
		// it is open.
		if (this.editingRowIndex >= 0 && this.editingColumnIndex >= 0) {
			this.cellEditor.toFront();
			double cx = 0.0;
			double cy = 0.0;
			double cw = 0.0;
			double ch = 0.0;
			AbstractGridModel<?> model = grid.getModel();
			AbstractGridCellModel<?> cell = model.getCell(this.editingRowIndex, this.editingColumnIndex);
			// A merged cell's editor spans from this cell's row and column through rowSpan and
			// columnSpan, e.g. rowSpan 2 covers this row and the next.
			if (cell.isMerged()) {
				int rowSpan = cell.getMergedRowSpan();
				int columnSpan = cell.getMergedColumnSpan();
				AbstractGridRowModel<?> topRow = model.getRowAt(this.editingRowIndex);
				AbstractGridRowModel<?> bottomRow = model.getRowAt(this.editingRowIndex + rowSpan - 1);
				AbstractGridColumnModel<?> leftColumn = model.getColumnAt(this.editingColumnIndex);
				AbstractGridColumnModel<?> rightColumn = model.getColumnAt(this.editingColumnIndex + columnSpan - 1);
				cx = leftColumn.getLeft();
				cy = topRow.getTop();
				cw = rightColumn.getRight() - leftColumn.getLeft();
				ch = bottomRow.getBottom() - topRow.getTop();
			} else {
				AbstractGridRowModel<?> row = model.getRowAt(this.editingRowIndex);
				AbstractGridColumnModel<?> column = model.getColumnAt(this.editingColumnIndex);
				cx = column.getLeft();
				cy = row.getTop();
				cw = column.getWidth();
				ch = row.getHeight();
			}
			cx -= grid.getXScrollPos();
			cy -= grid.getYScrollPos();
			this.cellEditor.resizeRelocate(cx, cy, cw, ch);
		}
		BaseGridSelectionModel selectionModel = grid.getSelectionModel();
		if (selectionModel.isValid()) {
			this.trackSelect(selectionModel.getLeft(), selectionModel.getTop(), selectionModel.getRight(), selectionModel.getBottom());
		}
	}

	private ArrayList<gcRowView> rowViews = new ArrayList<gcRowView>();

	/**
	 * With cellsDirty set, the sheet is cleared and one row view is built per model row;
	 * contentDirty is also cleared because the new views start fresh. Otherwise, with contentDirty
	 * set, only rows from contentDirtyStartRow to the end update their content.
	 */
	public void createRowViews() {
		if (this.cellsDirty) {
			this.sheet.getChildren().clear();
			this.rowViews.clear();
			if (this.cellEditor != null) {
				// Clearing the sheet removed the shared editor, so it is put back ahead of the new
				// row views.
				this.sheet.getChildren().add(cellEditor);
			}
			AbstractGridModel<?> model = grid.getModel();
			int size = model.getRowCount();
			for (int i = 0; i < size; ++i) {
				gcRowView newRowView = new gcRowView(grid, model.getRowAt(i));
				this.sheet.getChildren().add(newRowView);
				this.rowViews.add(newRowView);
			}
			this.cellsDirty = false;
			this.contentDirty = false;
		} else if (this.contentDirty) {
			for (int i = this.contentDirtyStartRow, size = this.rowViews.size(); i < size; ++i) {
				gcRowView rowView = this.rowViews.get(i);
				rowView.updateContent();
			}
			this.contentDirty = false;
		}
	}
	
	/**
	 * Both flags start true, so the first layout pass builds every row view.
	 */
	private boolean contentDirty = true;
	private int contentDirtyStartRow = 0;
	/**
	 * Only the latest start row is kept; a second call with a larger row replaces an earlier,
	 * smaller one.
	 */
	public void setContentDirty(int startRow) {
		this.contentDirty = true;
		this.contentDirtyStartRow = startRow;
	}
	
	public void updateText() {
		for (int i = 0, size = this.rowViews.size(); i < size; ++i) {
			gcRowView rv = this.rowViews.get(i);
			rv.updateText();
		}
	}
	
	/**
	 * Each row view is stretched to the full width and placed at its model top minus the vertical
	 * scroll. There must be at least as many row views as model rows.
	 */
	private void layoutContent(double width) {
		int yScrollPos = grid.getYScrollPos();
		AbstractGridModel<?> model = grid.getModel();
		int size = model.getRowCount();
		for (int i = 0; i < size; ++i) {
			gcRowView rowView = this.rowViews.get(i);
			AbstractGridRowModel<?> row = model.getRowAt(i);
			rowView.resizeRelocate(0, row.getTop() - yScrollPos, width, row.getHeight());
		}
	}

	/**
	 * Unlike createRowViews, every row's content is updated and its layout requested, whatever the
	 * dirty flags say.
	 */
	public void refresh() {
		int rowCount = grid.getModel().getRowCount();
		for (int i = 0; i < rowCount; ++i) {
			gcRowView rowView = this.rowViews.get(i);
			rowView.updateContent();
			rowView.requestLayout();
		}
	}

	/**
	 * Returns null when the point is not strictly positive or lies past the last column's right
	 * edge or the last row's bottom edge, in content coordinates. For a merged cell it returns the
	 * merge's base cell, so every point inside a merge maps to one CellID.
	 */
	public CellID hitTest(int x, int y) {
		int xScroll = grid.getXScrollPos();
		int yScroll = grid.getYScrollPos();
		AbstractGridModel<?> model = grid.getModel();
		final int columnCount = model.getColumnCount();
		final int mostRight = model.getColumnAt(columnCount - 1).getRight();
		final int mostBottom = model.getRowAt(model.getRowCount() - 1).getBottom();
		if ((x + xScroll < mostRight) && (y + yScroll < mostBottom) && (x > 0) && (y > 0)) {
			CellID result = null;
			int rowIndex = -1;
			int columnIndex = -1;
			int adjustX = x + grid.getXScrollPos();
			int adjustY = y + grid.getYScrollPos();
			rowIndex = model.getRowIndex(0, model.getRowCount() - 1, adjustY);
			columnIndex = model.getContentColumnIndex(0, columnCount, adjustX);
			AbstractGridCellModel<?> cell = model.getCell(rowIndex, columnIndex);
			if (cell.isMerged()) {
				cell = cell.getMergedBaseCell();
				result = new CellID(cell.getRowIndex(), cell.getColumnIndex());
			} else {
				result = new CellID(rowIndex, columnIndex);
			}
			return result;
		} else {
			return null;
		}
	}

	/**
	 * Nothing happens when left or top is -1. Otherwise each row first clears all its columns,
	 * then rows top through bottom select left..right; the flag tells each row whether it is the
	 * top row.
	 */
	public void select(int left, int top, int right, int bottom) {
		if (left != -1 && top != -1) {
			AbstractGridModel<?> model = grid.getModel();
			int columnCount = model.getColumnCount();
			int rowCount = model.getRowCount();
			for (int i = 0; i < rowCount; ++i) {
				gcRowView rowView = this.rowViews.get(i);
				rowView.unselect(0, columnCount - 1);
				if (i >= top && i <= bottom) {
					rowView.select(left, right, i == top, left);
				}
			}
			this.trackSelect(left, top, right, bottom);
		}
	}

	public void setCellsDirty(boolean cellsDirty) {
		this.cellsDirty = cellsDirty;
	}

	public void setText(int rowIndex, int columnIndex, String text) {
		gcRowView rowView = this.rowViews.get(rowIndex);
		rowView.setText(columnIndex, text);
	}

	public gcRowView getRowView(int index) {
		return this.rowViews.get(index);
	}

	public int getRowViewCount() {
		return this.rowViews.size();
	}

	private boolean cellsDirty = true;

	public void hideAnchor() {
		this.anchorTracker.hide();
	}

	public void locateAnchor(int x, int y, int width, int height) {
		this.anchorTracker.locate(x, y, width, height);
	}

	/**
	 * The selection frame and the assist label follow the same bounds, both minus scroll. Example:
	 * left column at 80, right column ending at 230, xScroll 20: width is 150 and the label's x is
	 * 80 - 20 + 150 - 12 = 198, at the frame's top-right corner.
	 */
	private void trackSelect(int left, int top, int right, int bottom) {
		if (left != -1 && top != -1 && right != -1 && bottom != -1) {
			int xScrollPos = grid.getXScrollPos();
			int yScrollPos = grid.getYScrollPos();
			AbstractGridModel<?> model = grid.getModel();
			AbstractGridRowModel<?> topRow = model.getRowAt(top);
			AbstractGridRowModel<?> bottomRow = model.getRowAt(bottom);
			AbstractGridColumnModel<?> leftColumn = model.getColumnAt(left);
			AbstractGridColumnModel<?> rightColumn = model.getColumnAt(right);
			int x = leftColumn.getLeft();
			int y = topRow.getTop();
			int width = rightColumn.getRight() - leftColumn.getLeft();
			int height = bottomRow.getBottom() - topRow.getTop();
			this.tracker.locate(x - xScrollPos, y - yScrollPos, width, height);
			double lblSize = 12.0;
			lblAssist.resizeRelocate(x - xScrollPos + width - lblSize, y - yScrollPos, lblSize, lblSize);
			lblAssist.setVisible(true);
		} else {
			this.tracker.hide();
			this.lblAssist.setVisible(false);
		}
	}
	
	/**
	 * Pasting starts at the selection's top-left cell. A tab writes the pending text and moves one
	 * column right; CRLF writes it and moves to the next row at the starting column. A lone CR is
	 * dropped, and any other character, including a bare LF, is added to the pending text.
	 * Example: "a\tb\r\nc" at row 2, column 1 writes a to (2,1), b to (2,2) and c to (3,1).
	 */
	private void paste(String text) {
		int selectedRow = grid.getSelectionModel().getTop();
		int selectedColumn = grid.getSelectionModel().getLeft();
		if (selectedRow == -1 || selectedColumn == -1) {
			return;
		}
		String tmp = "";
		int len = text.length();
		boolean isColRowChanged = false;
		int curCol = selectedColumn;
		int curRow = selectedRow;
		for (int pos = 0; pos < len; ++pos) {
			char c = text.charAt(pos);
			if (c == '\t') {
				isColRowChanged |= setValue(curRow, curCol, tmp);
				tmp = "";
				++curCol;
			} else if (c == '\r') {
				if (pos + 1 < len) {
					char nextC = text.charAt(pos + 1);
					if (nextC == '\n') {
						++pos;
						isColRowChanged |= setValue(curRow, curCol, tmp);
						tmp = "";
						++curRow;
						curCol = selectedColumn;
					}
				}
			} else {
				tmp += c;
			}
		}
		// Trailing text without a separator is still written, but an empty remainder is not.
		if (tmp.length() > 0) {
			isColRowChanged |= setValue(curRow, curCol, tmp);
		}
		// If rows or columns were added, the grid is told the structure changed; otherwise only
		// the visible text needs refreshing.
		if (isColRowChanged) {
			grid.fireSchemaChanged();
		} else {
			updateText();
		}
	}
	
	/**
	 * Location 0 copies the selected rectangle with a tab after every cell and CRLF after every
	 * row, so a 2x2 block a,b / c,d becomes "a\tb\t\r\nc\td\t\r\n". Location 2 copies every column
	 * of the top row, tab-separated with no trailing tab; location 1 copies every row of the left
	 * column, CRLF-separated with no trailing break.
	 */
	private void copy() {
		final Clipboard clipboard = Clipboard.getSystemClipboard();
		final ClipboardContent content = new ClipboardContent();
		final StringBuffer sb = new StringBuffer();
		BaseGridSelectionModel selectModel = grid.getSelectionModel();
		if (selectModel.getLocation() == 0) {
			int left = selectModel.getLeft();
			int top = selectModel.getTop();
			int right = selectModel.getRight();
			int bottom = selectModel.getBottom();
			for (int row = top; row <= bottom; ++row) {
				for (int col = left; col <= right; ++col) {
					String text = grid.getModel().getText(row, col);
					sb.append(text);
					sb.append("\t");
				}
				sb.append("\r\n");
			}
		} else if (selectModel.getLocation() == 2) {
			int top = selectModel.getTop();
			int right = grid.getModel().getColumnCount() - 1;
			for (int col = 0; col <= right; ++col) {
				String text = grid.getModel().getText(top, col);
				sb.append(text);
				if (col != right) {
					sb.append("\t");
				}
			}
		} else if (selectModel.getLocation() == 1) {
			int left = selectModel.getLeft();
			int bottom = grid.getModel().getRowCount() - 1;
			for (int row = 0; row <= bottom; ++row) {
				String text = grid.getModel().getText(row, left);
				sb.append(text);
				if (row != bottom) {
					sb.append("\r\n");
				}
			}
		}
		// Nothing is written to the clipboard when the text is empty, e.g. for any other location
		// value.
		if (sb.length() > 0) {
			content.putString(sb.toString());
			clipboard.setContent(content);
		}
	}
	
	/**
	 * Clears text in the same three shapes that copy reads, then refreshes the row views' text
	 * without rebuilding them.
	 */
	private void delete() {
		BaseGridSelectionModel selectModel = grid.getSelectionModel();
		if (selectModel.getLocation() == 0) {
			int left = selectModel.getLeft();
			int top = selectModel.getTop();
			int right = selectModel.getRight();
			int bottom = selectModel.getBottom();
			for (int row = top; row <= bottom; ++row) {
				for (int col = left; col <= right; ++col) {
					grid.getModel().setText(row, col, "");
				}
			}
		} else if (selectModel.getLocation() == 2) {
			int top = selectModel.getTop();
			int right = grid.getModel().getColumnCount() - 1;
			for (int col = 0; col <= right; ++col) {
				grid.getModel().setText(top, col, "");
			}
		} else if (selectModel.getLocation() == 1) {
			int left = selectModel.getLeft();
			int bottom = grid.getModel().getRowCount() - 1;
			for (int row = 0; row <= bottom; ++row) {
				grid.getModel().setText(row, left, "");
			}
		}
		this.updateText();
	}
	
	/**
	 * Grows the model if needed before writing, because setText targets an existing cell; the
	 * result reports whether the structure grew.
	 */
	private boolean setValue(int row, int col, String v) {
		boolean isColRowChanged = this.ensureRowAndCol(row, col);
		grid.getModel().setText(row, col, v);
		return isColRowChanged;
	}
	
	/**
	 * Columns and rows are appended with index -1. When the index equals the current count, each
	 * loop runs exactly once and adds one column or row.
	 */
	private boolean ensureRowAndCol(int row, int col) {
		boolean isChanged = false;
		int curColCount = grid.getModel().getColumnCount();
		if (col >= curColCount) {
			for (int n = col; n <= curColCount; ++n) {
				grid.getModel().insertColumn(-1);
				isChanged = true;
			}
		}
		int curRowCount = grid.getModel().getRowCount();
		if (row >= curRowCount) {
			for (int n = row; n <= curRowCount; ++n) {
				grid.getModel().insertNewRow(-1);
				isChanged = true;
			}
		}
		return isChanged;
	}

	/**
	 * Ctrl+C and Ctrl+V go to copy and paste. Delete clears cells only when no editor is open, so
	 * it does not also clear cells while the user edits text.
	 */
	private void processKeyPressed(KeyEvent event) {
		final KeyCode code = event.getCode();
		if (code == KeyCode.C) {
			if (event.isControlDown()) {
				this.copy();
			}
		} else if (code == KeyCode.V) {
			if (event.isControlDown()) {
				final Clipboard clipboard = Clipboard.getSystemClipboard();
				if (clipboard.hasString()) {
					String text = clipboard.getString();
					String s = text;
					if (s != null && s.length() > 0) {
						this.paste(s);
					}
				}
			}
		} else if (code == KeyCode.DELETE && !this.isEditing()) {
			this.delete();
		}
		if (code == KeyCode.ENTER || code == KeyCode.TAB || code == KeyCode.UP || code == KeyCode.DOWN

				|| code == KeyCode.LEFT || code == KeyCode.RIGHT) {

			// Any open editor is hidden and focus returns to the content before the focus moves;
			// the editor's text is not pushed here.
			if (this.editingRowIndex != -1 && this.editingColumnIndex != -1) {
				editAt(-1, -1);
				requestFocus();
			}
			AbstractGridModel<?> model = grid.getModel();
			BaseGridSelectionModel selectionModel = grid.getSelectionModel();
			if (selectionModel.isValid()) { // 选择有效
				int focusRow = selectionModel.getFocusRow();
				int focusColumn = selectionModel.getFocusColumn();
				int rowCount = model.getRowCount();
				int columnCount = model.getColumnCount();

				// Steps are one cell, or the merge span when the focused cell is a merge head, so
				// navigation skips over the whole merged block.
				int rowSpan = 1;
				int columnSpan = 1;
				AbstractGridCellModel<?> cell = model.getCell(focusRow, focusColumn); 
				if (cell.isMerged() && cell.isMergedHead()) {
					rowSpan = cell.getMergedRowSpan();
					columnSpan = cell.getMergedColumnSpan();
				}

				int nextFocusRow = focusRow;
				int nextFocusColumn = focusColumn;
				// Enter and Down wrap past the last row back to row 0, and Tab and Right wrap to
				// column 0, while Up and Left stop at 0. Example: focus row 3 with rowSpan 2 in a
				// 5-row grid moves to 5, which is at least 5, so it wraps to 0.
				if (code == KeyCode.ENTER || code == KeyCode.DOWN) {
					nextFocusRow = focusRow + rowSpan;
					if (nextFocusRow >= rowCount) {
						nextFocusRow = 0;
					}
				} else if (code == KeyCode.TAB || code == KeyCode.RIGHT) {
					nextFocusColumn = focusColumn + columnSpan;
					if (nextFocusColumn >= columnCount) {
						nextFocusColumn = 0;
					}
				} else if (code == KeyCode.LEFT) {
					nextFocusColumn = focusColumn - columnSpan;
					if (nextFocusColumn < 0) {
						nextFocusColumn = 0;
					}
				} else if (code == KeyCode.UP) {
					nextFocusRow = focusRow - rowSpan;
					if (nextFocusRow < 0) {
						nextFocusRow = 0;
					}
				}
				// The new single-cell focus is applied to the row views, the selection model, both
				// headers and the scroll position, so they all agree.
				this.select(nextFocusColumn, nextFocusRow, nextFocusColumn, nextFocusRow);
				selectionModel.select(nextFocusColumn, nextFocusRow, nextFocusColumn, nextFocusRow);
				grid.getRowHeader().select(nextFocusRow, nextFocusRow);
				grid.getColumnHeader().selectForHeader(nextFocusColumn, nextFocusColumn);
				grid.ensureVisible(nextFocusRow, nextFocusColumn);
			}
		}
	}
	
	/**
	 * Characters handled elsewhere are ignored: Enter and Tab belong to navigation, Ctrl+C and
	 * Ctrl+V to the clipboard, and control characters produce no text. Any other character typed
	 * while no editor is open starts editing the focused cell with that character as its initial
	 * text.
	 */
	private void processKeyTyped(KeyEvent event) {
		String c = event.getCharacter();
		if (c.equals("\r")) {// keycode=CR
			return;
		}
		if (c.equals("\t")) {// keycode=TAB
			return;
		}
		if (c.equalsIgnoreCase("c")) {// ctrl + c
			if (event.isControlDown()) {
				return;
			}
		} else if (c.equalsIgnoreCase("v")) {// ctrl + v
			if (event.isControlDown()) {
				return;
			}
		} else if (c.isEmpty() || Character.isISOControl(c.charAt(0))) {
			return;
		}
		if (!this.isEditing()) {
			BaseGridSelectionModel selectionModel = grid.getSelectionModel();
			if (selectionModel.isValid()) {
				int focusRow = selectionModel.getFocusRow();
				int focusColumn = selectionModel.getFocusColumn();
				this.editAt(focusRow, focusColumn, c);
			}
		}
	}

	/**
	 * Updates only the displayed text of one cell; the model is left unchanged.
	 */
	public void updateViewText(int rowIndex, int columnIndex, String text) {
		gcRowView rowView = rowViews.get(rowIndex);
		rowView.setText(columnIndex, text);
	}
	
	/**
	 * Commits the editor's text to the model first, then mirrors it into the row view so the two
	 * stay in step.
	 */
	public void pushValue(int rowIndex, int columnIndex, gcCellEditor editor) {
		String text = editor.getText();
		AbstractGridModel<?> model = grid.getModel();
		model.setText(rowIndex, columnIndex, text);
		this.updateViewText(rowIndex, columnIndex, text);
	}

	public void editAt(int rowIndex, int columnIndex) {
		this.editAt(rowIndex, columnIndex, null);
	}
	
	/**
	 * Has no effect when the grid is disabled. Any open editor is hidden first, so at most one
	 * cell is edited at a time; passing -1 for either index just closes it. A non-null init
	 * replaces the cell's text and then calls end() on the editor; otherwise the editor shows the
	 * cell's current text.
	 */
	public void editAt(int rowIndex, int columnIndex, String init) {
		if (!grid.isEnable()) {
			return;
		}
		if (this.editingRowIndex != -1 && this.editingColumnIndex != -1) {
			this.cellEditor.setVisible(false);
			this.editingRowIndex = -1;
			this.editingColumnIndex = -1;
		}
		if (rowIndex != -1 && columnIndex != -1) {
			this.editingRowIndex = rowIndex;
			this.editingColumnIndex = columnIndex;
			this.cellEditor.setVisible(true);
			this.cellEditor.setCellModel(grid.getModel().getCell(rowIndex, columnIndex));
			if (init != null) {
				this.cellEditor.setText(init);
				this.cellEditor.end();
			} else {
				AbstractGridModel<?> model = grid.getModel();
				AbstractGridCellModel<?> cell = model.getCell(rowIndex, columnIndex);
				this.cellEditor.setText(cell.getText());
			}
			this.cellEditor.toFront();
			this.cellEditor.requestFocus();
			// Same placement as in layoutChildren: merged cells span their full block, and the
			// scroll is subtracted to get view coordinates.
			double cx = 0.0;
			double cy = 0.0;
			double cw = 0.0;
			double ch = 0.0;
			AbstractGridModel<?> model = grid.getModel();
			AbstractGridCellModel<?> cell = model.getCell(rowIndex, columnIndex);
			if (cell.isMerged()) {
				int rowSpan = cell.getMergedRowSpan();
				int columnSpan = cell.getMergedColumnSpan();
				AbstractGridRowModel<?> topRow = model.getRowAt(rowIndex);
				AbstractGridRowModel<?> bottomRow = model.getRowAt(rowIndex + rowSpan - 1);
				AbstractGridColumnModel<?> leftColumn = model.getColumnAt(columnIndex);
				AbstractGridColumnModel<?> rightColumn = model.getColumnAt(columnIndex + columnSpan - 1);
				cx = leftColumn.getLeft();
				cy = topRow.getTop();
				cw = rightColumn.getRight() - leftColumn.getLeft();
				ch = bottomRow.getBottom() - topRow.getTop();
			} else {
				AbstractGridRowModel<?> row = model.getRowAt(rowIndex);
				AbstractGridColumnModel<?> column = model.getColumnAt(columnIndex);
				cx = column.getLeft();
				cy = row.getTop();
				cw = column.getWidth();
				ch = row.getHeight();
			}
			cx -= grid.getXScrollPos();
			cy -= grid.getYScrollPos();
			this.cellEditor.resizeRelocate(cx, cy, cw, ch);
		}
	}

	/**
	 * -1 in either index means no cell is being edited; editAt and isEditing treat a pair with any
	 * -1 as not editing.
	 */
	private int editingRowIndex = -1;
	private int editingColumnIndex = -1;

	public int getEditingRowIndex() {
		return this.editingRowIndex;
	}

	public int getEditingColumnIndex() {
		return this.editingColumnIndex;
	}

	public boolean isEditing() {
		return (this.editingRowIndex != -1) && (this.editingColumnIndex != -1);
	}

	public boolean isEditingCell(int rowIndex, int columnIndex) {
		return (this.editingRowIndex == rowIndex) && (this.editingColumnIndex == columnIndex);
	}

	/**
	 * Builds a view for a model row that has already been inserted, and adds it to both the sheet
	 * and the list at the same index.
	 */
	public void insertRowView(int rowIndex) {
		gcRowView newRowView = new gcRowView(grid, grid.getModel().getRowAt(rowIndex));
		this.sheet.getChildren().add(rowIndex, newRowView);
		this.rowViews.add(rowIndex, newRowView);
	}

	public void removeRowView(int rowIndex) {
		// The sheet index is offset by one from the row index; the removed node is then taken out
		// of the list by identity, using the Object overload of remove.
		Node node = this.sheet.getChildren().remove(rowIndex + 1);
		this.rowViews.remove(node);
	}

	/**
	 * Column changes are passed on to every row view, since each row holds its own cell views.
	 */
	public void insertColumnView(int columnIndex) {
		for (int i = 0, size = this.rowViews.size();  i < size; ++i) {
			gcRowView rowView = this.rowViews.get(i);
			rowView.insertColumnView(columnIndex);
		}
	}

	public void removeColumnView(int columnIndex) {
		for (int i = 0, size = this.rowViews.size();  i < size; ++i) {
			gcRowView rowView = this.rowViews.get(i);
			rowView.removeColumnView(columnIndex);
		}
	}

	public gcCellEditor getCellEditor() {
		return this.cellEditor;
	}

	/**
	 * Asks every row view for a new layout, then reapplies the selection model's rectangle so the
	 * highlight and frame match the model.
	 */
	public void updateView() {
		for (int i = 0, size = this.rowViews.size(); i < size; ++i) {
			gcRowView rowView = this.rowViews.get(i);
			rowView.requestLayout();
		}
		BaseGridSelectionModel selectModel = grid.getSelectionModel();
		this.select(selectModel.getLeft(), selectModel.getTop(), selectModel.getRight(), selectModel.getBottom());
	}
}
