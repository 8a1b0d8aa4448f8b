/*
 * Renders a grid's rows inside a clipped viewport and handles the mouse and keyboard work on it:
 * selection, in-place editing, copy, paste and delete. Layout rebuilds or refreshes the row views
 * from the grid model according to two dirty flags, places each row by its model top minus the
 * vertical scroll, and then repositions the cell editor and the selection tracker. Key handlers
 * read the grid's selection model, change the model's text or shape, and then redraw through
 * updateText or the grid's schema-change event. Row views, sheet children and model rows are kept
 * index-aligned by the insert/remove methods, which must be called after the model has changed.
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

	private BaseGrid grid = null;

	private ClipRegion clipView = null;
	private Sheet sheet = null;
	private RectTracker tracker = null;
	private AnchorRectTracker anchorTracker = null;
	/**
	 * Package-visible; created last in the constructor from the same grid.
	 */
	gcContentDelegate delegate = null;
	private gcCellEditor cellEditor = null;
	private Polygon lblAssist = null;

	public BaseGridContent(final BaseGrid grid) {
		super();
		this.grid = grid;

		// The sheet and the trackers are installed into the clip view, so anything scrolled past
		// its bounds is cut off.
		this.setBackground(new Background(new BackgroundFill[] { new BackgroundFill(Color.WHITE, null, null)}));

		lblAssist = new Polygon();
		// A right triangle whose right angle is at the origin and whose legs run 12 px left and 12
		// px down, so it fills a top-right corner.
		lblAssist.getPoints().addAll(new Double[] { 0.0, 0.0, -12.0, 0.0, 0.0, 12.0 });

		lblAssist.setOnMouseClicked((event) -> {
			// Screen coordinates are used because the assist window is placed relative to the
			// screen rather than to this region.
			grid.showAssistWindow((int) event.getScreenX(), (int) event.getScreenY(), 2);
		});

		lblAssist.setOnMouseEntered((event) -> {
			lblAssist.setFill(Color.GREEN);
		});

		lblAssist.setOnMouseExited((event) -> {
			lblAssist.setFill(Color.BLACK);
		});

		clipView = new ClipRegion();

		sheet = new Sheet();
		sheet.setAutoSizeChildren(false);

		tracker = new RectTracker();

		clipView.install(sheet);
		clipView.installOther(tracker.getLeft());
		clipView.installOther(tracker.getTop());
		clipView.installOther(tracker.getRight());
		clipView.installOther(tracker.getBottom());
		clipView.installOther(tracker.getAnchor());

		anchorTracker = new AnchorRectTracker();
		clipView.installOther(anchorTracker.getLeft());
		clipView.installOther(anchorTracker.getTop());
		clipView.installOther(anchorTracker.getRight());
		clipView.installOther(anchorTracker.getBottom());

		clipView.installOther(lblAssist);
		lblAssist.setVisible(false);

		getChildren().add(clipView);

		cellEditor = new gcCellEditor();
		cellEditor.setVisible(false);
		// This early add is undone on the first layout, because cellsDirty starts true and
		// createRowViews clears the sheet and re-adds the editor.
		sheet.getChildren().add(cellEditor);

		// Filters run in the capturing phase, so these handlers see events before the cell editor
		// and row views inside the sheet.
		addEventFilter(MouseEvent.MOUSE_PRESSED, new MousePressedHandler(this, grid));
		addEventFilter(MouseEvent.MOUSE_DRAGGED, new MouseDraggedHandler(this));
		addEventFilter(MouseEvent.MOUSE_RELEASED, new MouseReleasedHandler(this));
		addEventFilter(MouseEvent.MOUSE_MOVED, new CursorHandler(this));
		addEventFilter(KeyEvent.KEY_PRESSED, new KeyPressedHandler(this));
		addEventFilter(KeyEvent.KEY_TYPED, new KeyTypedHandler(this));
		
		this.delegate = new gcContentDelegate(grid);
	}

	private Cursor currentCursor = null;
	public static final int AnchorDrag = 0;

	// 是否处于拖拽状态
	public int getMouseAction(int x, int y) {
		// The incoming point is in viewport coordinates; adding the scroll offsets turns it into
		// content coordinates that the row and column edges use.
		x += grid.getXScrollPos();
		y += grid.getYScrollPos();
		int ret = -1;
		BaseGridSelectionModel sm = grid.getSelectionModel();
		AbstractGridModel dataModel = grid.getModel();
		int l = sm.getLeft();
		int t = sm.getTop();
		int r = sm.getRight();
		int b = sm.getBottom();
		if (l != -1 && t != -1 && r != -1 && b != -1) {
			AbstractGridRowModel rowTop = dataModel.getRowAt(t);
			AbstractGridRowModel rowBottom = dataModel.getRowAt(b);
			AbstractGridColumnModel colStart = dataModel.getColumnAt(l);
			AbstractGridColumnModel colEnd = dataModel.getColumnAt(r);
			int top = rowTop.getTop();
			int bottom = rowBottom.getBottom();
			int left = colStart.getLeft();
			int right = colEnd.getRight();
			// Since left equals colStart.getLeft(), x1 reduces to the selection's right edge and
			// y1 to its bottom edge, so the hot spot is the bottom-right corner. Example: right
			// 200, bottom 100, content point (198, 101) is within 2 px on both axes and returns
			// AnchorDrag.
			int x1 = left + right - colStart.getLeft();
			int y1 = top + bottom - rowTop.getTop();
			if (x >= x1 - 2 && x <= x1 + 2 && y >= y1 - 2 && y <= y1 + 2) {
				ret = AnchorDrag;
			}
		}
		return ret;
	}

	public void handleCursor(int x, int y) {
		Cursor cursor = Cursor.DEFAULT;

		int action = getMouseAction(x, y);
		if (action == AnchorDrag) {
			cursor = Cursor.CROSSHAIR;
		} else {
			cursor = Cursor.DEFAULT;
		}

		// The last cursor is cached so that setCursor runs only when the value changes, not on
		// every mouse move.
		if (currentCursor != cursor) {
			setCursor(cursor);
			currentCursor = cursor;
		}
	}

	protected void layoutChildren() {
		Insets insets = getInsets();
		double w = getWidth();
		double h = getHeight();

		double top = insets.getTop();
		double left = insets.getLeft();
		double bottom = insets.getBottom();
		double right = insets.getRight();

		w = w - left - right;
		h = h - top - bottom;

		// Row views must exist before layoutContent reads rowViews by index, so the rebuild comes
		// first.
		clipView.resizeRelocate(0.0, 0.0, w, h);

		createRowViews();
		layoutContent(w);

		// The editor is re-placed on every layout so that it follows scrolling and row or column
		// resizing while a cell is open.
		if (this.editingRowIndex >= 0 && this.editingColumnIndex >= 0) {
			cellEditor.toFront();

			AbstractGridModel dataModel = grid.getModel();
			AbstractGridCellModel cell = dataModel.getCell(editingRowIndex, editingColumnIndex);
			double x = 0;
			double y = 0;
			double width = 0;
			double height = 0;

			if (cell.isMerged()) {
				int rowSpan = cell.getMergedRowSpan();
				int colSpan = cell.getMergedColumnSpan();

				AbstractGridRowModel rowTop = dataModel.getRowAt(editingRowIndex);
				// A merged cell's box runs from its own row and column to the last row and column
				// of its span. Example: span 2x3 at (4,1) covers rows 4..5 and columns 1..3.
				AbstractGridRowModel rowBottom = dataModel.getRowAt(editingRowIndex + rowSpan - 1);
				AbstractGridColumnModel colStart = dataModel.getColumnAt(editingColumnIndex);
				AbstractGridColumnModel colEnd = dataModel.getColumnAt(editingColumnIndex + colSpan - 1);
				x = colStart.getLeft();
				y = rowTop.getTop();
				width = colEnd.getRight() - colStart.getLeft();
				height = rowBottom.getBottom() - rowTop.getTop();

			} else {
				AbstractGridRowModel row = dataModel.getRowAt(editingRowIndex);
				AbstractGridColumnModel col = dataModel.getColumnAt(editingColumnIndex);

				x = col.getLeft();
				y = row.getTop();
				width = col.getWidth();
				height = row.getHeight();
			}

			double x1 = x - grid.getXScrollPos();
			double y1 = y - grid.getYScrollPos();
			cellEditor.resizeRelocate(x1, y1, width, height);
		}

		BaseGridSelectionModel selectionModel = grid.getSelectionModel();
		// The tracker is re-placed after the rows so that it matches the new scroll offsets.
		if (selectionModel.isValid()) {
			trackSelect(selectionModel.getLeft(), selectionModel.getTop(), selectionModel.getRight(),
					selectionModel.getBottom());
		}
	}

	private ArrayList<gcRowView> rowViews = new ArrayList<gcRowView>();

	public void createRowViews() {
		// cellsDirty discards every row view and builds one per model row; contentDirty keeps the
		// views and refreshes them from contentDirtyStartRow onward; with neither flag set,
		// nothing is done and the flags stay as they are.
		if (this.cellsDirty) {
			sheet.getChildren().clear();
			rowViews.clear();

			if (cellEditor != null) {
				// The editor is added ahead of the rows so that it survives the clear.
				sheet.getChildren().add(cellEditor);
			}

			AbstractGridModel dataModel = grid.getModel();
			int rowCount = dataModel.getRowCount();
			int i;
			for (i = 0; i < rowCount; i++) {
				AbstractGridRowModel rowModel = dataModel.getRowAt(i);
				gcRowView rowView = new gcRowView(grid, rowModel);
				sheet.getChildren().add(rowView);
				rowViews.add(rowView);
			}
			this.cellsDirty = false;
		} else if (this.contentDirty) {

			for (int i = this.contentDirtyStartRow, len = rowViews.size(); i < len; i++) {
				gcRowView rv = rowViews.get(i);
				rv.updateContent();
			}
		} else {
			return;
		}

		// Reached after either branch; a full rebuild also clears contentDirty because the new
		// views already show current content.
		this.contentDirty = false;
	}

	private boolean cellsDirty = true;
	private boolean contentDirty = true;
	private int contentDirtyStartRow = 0;

	/**
	 * A later call replaces the start row instead of taking the lower one, so the last call
	 * decides where the refresh begins.
	 */
	public void setContentDirty(int startRow) {
		this.contentDirty = true;
		this.contentDirtyStartRow = startRow;
	}
	
	public void updateText(){
		for (int i = 0, len = rowViews.size(); i < len; i++) {
			gcRowView rv = rowViews.get(i);
			rv.updateText();
		}
	}

	private void layoutContent(double w) {
		AbstractGridModel dataModel = grid.getModel();
		int yScrollPos = grid.getYScrollPos();
		int rowCount = dataModel.getRowCount();

		for (int i = 0; i < rowCount; i++) {
			gcRowView rowView = rowViews.get(i);
			AbstractGridRowModel rowModel = dataModel.getRowAt(i);
			// Only the vertical scroll is applied here; each row view spans the full viewport
			// width and is as tall as its model row.
			rowView.resizeRelocate(0, rowModel.getTop() - yScrollPos, w, rowModel.getHeight());
		}
	}

	public void refresh() {
		AbstractGridModel dataModel = grid.getModel();
		int rowCount = dataModel.getRowCount();

		// Loops over the model's row count, so rowViews must hold at least that many views, which
		// createRowViews guarantees after a rebuild.
		for (int i = 0; i < rowCount; i++) {
			gcRowView rowView = rowViews.get(i);
			rowView.updateContent();
			rowView.requestLayout();
		}
	}

	/**
	 * Takes a viewport point and returns the cell under it, or null when the point is at or left
	 * of or above the viewport origin, or past the last column's right edge or the last row's
	 * bottom edge. Example: x 30 with xScrollPos 50 is searched at content x 80.
	 */
	public CellID hitTest(int x, int y) {
		int xScrollPos = grid.getXScrollPos();
		int yScrollPos = grid.getYScrollPos();
		AbstractGridModel dataModel = grid.getModel();

		int contentWidth = dataModel.getColumnAt(dataModel.getColumnCount() - 1).getRight();
		int contentHeight = dataModel.getRowAt(dataModel.getRowCount() - 1).getBottom();

		CellID cellID = null;

		if (x + xScrollPos < contentWidth && y + yScrollPos < contentHeight && x > 0 && y > 0) {
			x = x + grid.getXScrollPos();
			y = y + grid.getYScrollPos();

			int startRowIndex = 0;
			int endRowIndex = dataModel.getRowCount() - 1;
			int rowIndex = dataModel.getRowIndex(startRowIndex, endRowIndex, y);

			startRowIndex = 0;
			endRowIndex = dataModel.getColumnCount();
			int colIndex = dataModel.getContentColumnIndex(startRowIndex, endRowIndex, x);

			AbstractGridCellModel cell = dataModel.getCell(rowIndex, colIndex);
			// A hit inside a merged area reports the merged base cell, so every point of the area
			// maps to one id.
			if (cell.isMerged()) {
				cell = cell.getMergedBaseCell();
				cellID = new CellID(cell.getRowIndex(), cell.getColumnIndex());
			} else {
				cellID = new CellID(rowIndex, colIndex);
			}
		}

		return cellID;
	}

	public void select(int l, int t, int r, int b) {
		// With no left or top, the method returns before touching row views or the tracker, so
		// earlier highlights stay.
		if (l == -1 || t == -1) {
			return;
		}

		AbstractGridModel dataModel = grid.getModel();

		gcRowView rowView = null;

		int rowCount = dataModel.getRowCount();
		int colCount = dataModel.getColumnCount();

		for (int i = 0; i < rowCount; i++) {
			rowView = rowViews.get(i);
			// Every row is cleared over all columns first, so rows that leave the range lose their
			// highlight.
			rowView.unselect(0, colCount - 1);
			if (i >= t && i <= b) {
				// true is passed only for the top row of the range.
				boolean isFullRole = i == t;
				rowView.select(l, r, isFullRole, l);
			}
		}

		trackSelect(l, t, r, b);
	}

	public void setCellsDirty(boolean cellsDirty) {
		this.cellsDirty = cellsDirty;
	}

	public void setText(int row, int col, String text) {
		rowViews.get(row).setText(col, text);
	}

	public gcRowView getRowView(int rowIndex) {
		return rowViews.get(rowIndex);
	}

	public int getRowViewCount() {
		return rowViews.size();
	}

	public void hideAnchor() {
		this.anchorTracker.hide();
	}

	public void locateAnchor(int x, int y, int width, int height) {
		this.anchorTracker.locate(x, y, width, height);
	}

	private void trackSelect(int l, int t, int r, int b) {
		// Any missing bound hides the tracker and the assist triangle together.
		if (l == -1 || t == -1 || r == -1 || b == -1) {
			tracker.hide();
			lblAssist.setVisible(false);
			return;
		}

		int xScrollPos = grid.getXScrollPos();
		int yScrollPos = grid.getYScrollPos();
		AbstractGridModel dataModel = grid.getModel();
		AbstractGridRowModel rowTop = dataModel.getRowAt(t);
		AbstractGridRowModel rowBottom = dataModel.getRowAt(b);
		AbstractGridColumnModel colStart = dataModel.getColumnAt(l);
		AbstractGridColumnModel colEnd = dataModel.getColumnAt(r);
		int x = colStart.getLeft();
		int y = rowTop.getTop();
		int width = colEnd.getRight() - colStart.getLeft();
		int height = rowBottom.getBottom() - rowTop.getTop();

		tracker.locate(x - xScrollPos, y - yScrollPos, width, height);

		// t2 holds the horizontal position and l2 the vertical one. Example: selection left 100,
		// width 80, no scroll gives t2 = 168, l2 = top.
		int t2 = x - xScrollPos + width - 12;
		int l2 = y - yScrollPos;

		// A Polygon is not resizable, so only the relocation takes effect; relocate offsets by the
		// polygon's layout minimum, so its leftmost point lands at t2 and the triangle fills the
		// selection's last 12 px at the top right.
		lblAssist.resizeRelocate(t2, l2, 12, 12);
		lblAssist.setVisible(true);
	}

	/**
	 * Pastes tab-separated columns and CRLF-separated rows, starting at the selection's top-left.
	 * Example: "a\tb\r\nc" at (2,1) writes a to (2,1), b to (2,2) and c to (3,1).
	 */
	private void paste(String pasteString) {
		int row = grid.getSelectionModel().getTop();
		int col = grid.getSelectionModel().getLeft();
		if (row == -1 || col == -1) {
			return;
		}

		int startCol = col;
		int c = 0;
		String s = "";
		int length = pasteString.length();
		boolean schemaChange = false;
		for (int i = 0; i < length; i++) {
			c = pasteString.charAt(i);
			if (c == '\t') {
				// Each tab closes the current cell, so consecutive tabs write empty strings and
				// skip nothing.
				schemaChange |= setValue(row, col, s);
				s = "";
				col++;
			} else if (c == '\r') {
				// A lone \r and a lone \n are not row breaks. A lone \r is dropped, and a lone \n is
				// kept as text.
				if ((i + 1) < length && pasteString.charAt(i + 1) == '\n') {
					i++;
					// A cell already closed by a tab is not written again.
					if (i < 2 || pasteString.charAt(i - 2) != '\t') {
						schemaChange |= setValue(row, col, s);
					}
					col = startCol;
					s = "";
					row++;
				}
			} else {
				s += (char) c;
			}
		}
		// Trailing text with no tab or CRLF after it is written here; an empty remainder is not
		// written.
		if (s.length() > 0) {
			schemaChange |= setValue(row, col, s);
		}
		// When rows or columns were added, the whole grid is redrawn through the schema event;
		// otherwise only the row views' text is refreshed.
		if (schemaChange) {
			grid.fireSchemaChanged();
		}else{
			this.updateText();
		}
	}

	private void copy() {
		final Clipboard clipboard = Clipboard.getSystemClipboard();
		final ClipboardContent content = new ClipboardContent();
		StringBuffer sb = new StringBuffer();
		BaseGridSelectionModel sm = grid.getSelectionModel();
		// Three shapes are handled by getLocation(): 0 copies the rectangle with a tab after every
		// cell and CRLF after every row, 2 copies the whole top row joined by tabs, and 1 copies
		// the whole left column joined by CRLF. Any other value copies nothing.
		if (sm.getLocation() == 0) {
			int l = sm.getLeft();
			int t = sm.getTop();
			int r = sm.getRight();
			int b = sm.getBottom();
			for (int i = t; i <= b; i++) {
				for (int j = l; j <= r; j++) {
					String text = grid.getModel().getText(i, j);
					sb.append(text);
					sb.append("\t");
				}
				sb.append("\r\n");
			}
		} else if (sm.getLocation() == 2) {
			int t = sm.getTop();
			int cc = grid.getModel().getColumnCount();
			for (int i = 0; i <= cc - 1; i++) {
				String text = grid.getModel().getText(t, i);
				sb.append(text);
				if (i != cc - 1) {
					sb.append("\t");
				}
			}
		} else if (sm.getLocation() == 1) {
			int l = sm.getLeft();
			int rc = grid.getModel().getRowCount();
			for (int i = 0; i <= rc - 1; i++) {
				String text = grid.getModel().getText(i, l);
				sb.append(text);
				if (i != rc - 1) {
					sb.append("\r\n");
				}
			}
		}
		// The clipboard is left unchanged when nothing was built.
		if (sb.length() > 0) {
			content.putString(sb.toString());
			clipboard.setContent(content);
		}

	}

	/**
	 * Clears the same three shapes that copy reads, then refreshes text only, since the row and
	 * column counts do not change.
	 */
	private void delete() {
		BaseGridSelectionModel sm = grid.getSelectionModel();
		if (sm.getLocation() == 0) {
			int l = sm.getLeft();
			int t = sm.getTop();
			int r = sm.getRight();
			int b = sm.getBottom();
			for (int i = t; i <= b; i++) {
				for (int j = l; j <= r; j++) {
					grid.getModel().setText(i, j, "");
				}
			}
		} else if (sm.getLocation() == 2) {
			int t = sm.getTop();
			int cc = grid.getModel().getColumnCount();
			for (int i = 0; i <= cc - 1; i++) {
				grid.getModel().setText(t, i, "");
			}
		} else if (sm.getLocation() == 1) {
			int l = sm.getLeft();
			int rc = grid.getModel().getRowCount();
			for (int i = 0; i <= rc - 1; i++) {
				grid.getModel().setText(i, l, "");
			}
		}
		this.updateText();
	}

	/**
	 * Grows the model if needed before writing, and returns whether it grew so that paste can fire
	 * a schema change.
	 */
	private boolean setValue(int row, int col, String s) {
		boolean ret = ensureRowAndCol(row, col);
		grid.getModel().setText(row, col, s);
		return ret;
	}

	private boolean ensureRowAndCol(int row, int col) {
		boolean ret = false;
		int columnCount = grid.getModel().getColumnCount();
		// Each loop inserts at the end (index -1) and sets ret inside the loop, so ret is true
		// only when an insertion ran.
		if (col >= columnCount) {
			for (int i = col; i <= columnCount; i++) {
				grid.getModel().insertColumn(-1);
				ret = true;
			}
		}

		int rowCount = grid.getModel().getRowCount();
		if (row >= rowCount) {
			for (int i = row; i <= rowCount; i++) {
				grid.getModel().insertNewRow(-1);
				ret = true;
			}
		}
		return ret;
	}

	final void processKeyPressed(final KeyEvent evt) {
		KeyCode keyCode = evt.getCode();
		if (keyCode == KeyCode.C) {
			if (evt.isControlDown()) {
				copy();
			}
		} else if (keyCode == KeyCode.V) {
			if (evt.isControlDown()) {
				Clipboard clipboard = Clipboard.getSystemClipboard();
				if (clipboard.hasString()) {
					String pasteString = clipboard.getString();
					if (pasteString != null && pasteString.length() > 0) {
						paste(pasteString);
					}
				}
			}
		} else if (keyCode == KeyCode.DELETE && !isEditing()) {
			delete();
		}

		if (keyCode == KeyCode.ENTER || keyCode == KeyCode.TAB || keyCode == KeyCode.UP || keyCode == KeyCode.DOWN
				|| keyCode == KeyCode.LEFT || keyCode == KeyCode.RIGHT) {
			// An open editor is hidden without writing its text to the model here, and focus is
			// taken back so that later keys reach these filters.
			if (this.editingRowIndex != -1 && this.editingColumnIndex != -1) {
				editAt(-1, -1);
				this.requestFocus();
			}

			AbstractGridModel dataModel = grid.getModel();
			BaseGridSelectionModel selection = grid.getSelectionModel();
			if (selection.isValid()) {
				int focusRow = selection.getFocusRow();
				int focusCol = selection.getFocusColumn();
				int rowCount = dataModel.getRowCount();
				int columnCount = dataModel.getColumnCount();

				int colSpan = 1;
				int rowSpan = 1;
				AbstractGridCellModel cell = dataModel.getCell(focusRow, focusCol);
				// Only the head of a merged cell moves by its span. Example: a head at row 3
				// spanning 2 rows moves Down to row 5.
				if (cell.isMerged() && cell.isMergedHead()) {
					rowSpan = cell.getMergedRowSpan();
					colSpan = cell.getMergedColumnSpan();
				}

				int newFocusRow = focusRow;
				int newFocusCol = focusCol;

				if (keyCode == KeyCode.ENTER || keyCode == KeyCode.DOWN) {
					newFocusRow = focusRow + rowSpan;
					// Enter and Down wrap past the last row to row 0, and Tab and Right wrap past
					// the last column to column 0 on the same row; Left and Up stop at 0.
					if (newFocusRow >= rowCount) {
						newFocusRow = 0;
					}
				} else if (keyCode == KeyCode.TAB || keyCode == KeyCode.RIGHT) {
					newFocusCol = focusCol + colSpan;
					if (newFocusCol >= columnCount) {
						newFocusCol = 0;
					}
				} else if (keyCode == KeyCode.LEFT) {
					newFocusCol = focusCol - colSpan;
					if (newFocusCol < 0) {
						newFocusCol = 0;
					}
				} else if (keyCode == KeyCode.UP) {
					newFocusRow = focusRow - rowSpan;
					if (newFocusRow < 0) {
						newFocusRow = 0;
					}
				}

				// The view, the selection model, both headers and the scroll position are all
				// updated, so they stay in step.
				select(newFocusCol, newFocusRow, newFocusCol, newFocusRow);
				selection.select(newFocusCol, newFocusRow, newFocusCol, newFocusRow);
				grid.getRowHeader().select(newFocusRow, newFocusRow);
				grid.getColumnHeader().selectForHeader(newFocusCol, newFocusCol);
				grid.ensureVisible(newFocusRow, newFocusCol);
			}
		}
	}

	final void processKeyTyped(KeyEvent evt) {
		String ch = evt.getCharacter();
		// Return and tab are left to processKeyPressed, and Ctrl+C, Ctrl+V, empty and control
		// characters never start an edit.
		if (ch.equals("\r") || ch.equals("\t")) {
			return;
		}
		if (ch.equalsIgnoreCase("c")) {
			if (evt.isControlDown()) {
				return;
			}
		} else if (ch.equalsIgnoreCase("v")) {
			if (evt.isControlDown()) {
				return;
			}
		} else if (ch.isEmpty() || Character.isISOControl(ch.charAt(0))) {
			return;
		}

		// While an editor is open, the typed character is left to the focused editor itself.
		if (!isEditing()) {
			BaseGridSelectionModel selectionModel = grid.getSelectionModel();
			if (selectionModel.isValid()) {
				// Typing on a selected cell opens its editor with the typed character as the
				// initial text.
				editAt(selectionModel.getFocusRow(), selectionModel.getFocusColumn(), ch);
			}
		}
	}

	public void updateViewText(int row, int col, String text) {
		this.rowViews.get(row).setText(col, text);
	}

	/**
	 * Writes the editor's text to the model first and then to the matching row view, so both hold
	 * the same text.
	 */
	public void pushValue(int row, int col, gcCellEditor cellEditor) {
		String text = cellEditor.getText();
		grid.getModel().setText(row, col, text);
		this.updateViewText(row, col, text);
	}

	public void editAt(int row, int col) {
		editAt(row, col, null);
	}

	public void editAt(int row, int col, String text) {
		// When the grid is disabled, even a request to close the editor does nothing.
		if (!grid.isEnable()) {
			return;
		}

		// Any open editor is closed first; its text is not written back here, so callers that keep
		// edits must call pushValue before.
		if (this.editingRowIndex != -1 && this.editingColumnIndex != -1) {
			cellEditor.setVisible(false);
			this.editingRowIndex = -1;
			this.editingColumnIndex = -1;
		}

		if (row == -1 || col == -1) {
			return;
		}

		this.editingRowIndex = row;
		this.editingColumnIndex = col;
		cellEditor.setVisible(true);
		cellEditor.setCellModel(grid.getModel().getCell(row, col));

		if (text != null) {
			cellEditor.setText(text);
			// Typed text replaces the cell's content and end() is then called on the editor; with
			// no text the editor shows the model's current text.
			cellEditor.end();
		} else {
			AbstractGridCellModel cellModel = grid.getModel().getCell(row, col);
			cellEditor.setText(cellModel.getText());
		}
		cellEditor.toFront();
		cellEditor.requestFocus();

		AbstractGridModel dataModel = grid.getModel();
		AbstractGridCellModel cell = dataModel.getCell(this.editingRowIndex, this.editingColumnIndex);
		double x = 0;
		double y = 0;
		double width = 0;
		double height = 0;

		if (cell.isMerged()) {
			int rowSpan = cell.getMergedRowSpan();
			int colSpan = cell.getMergedColumnSpan();
			AbstractGridRowModel rowTop = dataModel.getRowAt(this.editingRowIndex);
			AbstractGridRowModel rowBottom = dataModel.getRowAt(this.editingRowIndex + rowSpan - 1);
			AbstractGridColumnModel colStart = dataModel.getColumnAt(this.editingColumnIndex);
			AbstractGridColumnModel colEnd = dataModel.getColumnAt(this.editingColumnIndex + colSpan - 1);
			x = colStart.getLeft();
			y = rowTop.getTop();
			width = colEnd.getRight() - colStart.getLeft();
			height = rowBottom.getBottom() - rowTop.getTop();

		} else {
			AbstractGridRowModel r = dataModel.getRowAt(this.editingRowIndex);
			AbstractGridColumnModel c = dataModel.getColumnAt(this.editingColumnIndex);

			x = c.getLeft();
			y = r.getTop();
			width = c.getWidth();
			height = r.getHeight();
		}

		// Same geometry as in layoutChildren, turned into viewport coordinates.
		x -= grid.getXScrollPos();
		y -= grid.getYScrollPos();

		cellEditor.resizeRelocate(x, y, width, height);
	}

	/**
	 * -1 in either index means no cell is being edited.
	 */
	private int editingRowIndex = -1;
	private int editingColumnIndex = -1;

	public int getEditingRowIndex() {
		return editingRowIndex;
	}

	public int getEditingColumnIndex() {
		return editingColumnIndex;
	}

	public boolean isEditing() {
		if (this.editingRowIndex == -1 || this.editingColumnIndex == -1) {
			return false;
		}
		return true;
	}

	public boolean isEditingCell(int row, int col) {
		if (this.editingRowIndex == row && this.editingColumnIndex == col) {
			return true;
		}
		return false;
	}

	/**
	 * The model must already contain the new row, because its row model is read at that index.
	 */
	public void insertRowView(int row) {
		AbstractGridModel dataModel = grid.getModel();
		AbstractGridRowModel rowModel = dataModel.getRowAt(row);
		gcRowView rowView = new gcRowView(grid, rowModel);
		// Like removal, insertion offsets the row index by one for the editor.
		sheet.getChildren().add(row + 1, rowView);
		rowViews.add(row, rowView);
	}

	public void removeRowView(int row) {
		// the sheet's first child is the cell editor
		Node rowView = sheet.getChildren().remove(row + 1);
		// Removes the same node object from rowViews, so the two lists stay aligned by identity
		// rather than by index.
		rowViews.remove(rowView);
	}

	/**
	 * Column changes are passed to every row view, so each row keeps one cell view per model
	 * column.
	 */
	public void insertColumnView(int col) {
		int rowCount = rowViews.size();
		for (int i = 0; i < rowCount; i++) {
			rowViews.get(i).insertColumnView(col);
		}
	}

	public void removeColumnView(int col) {
		int rowCount = rowViews.size();
		for (int i = 0; i < rowCount; i++) {
			rowViews.get(i).removeColumnView(col);
		}
	}

	public gcCellEditor getCellEditor() {
		return cellEditor;
	}

	/**
	 * Asks every row to lay out again, then reapplies the model's selection, which also re-places
	 * the tracker.
	 */
	public void updateView() {
		int rowCount = rowViews.size();
		for (int i = 0; i < rowCount; i++) {
			rowViews.get(i).requestLayout();
		}
		BaseGridSelectionModel selection = grid.getSelectionModel();
		select(selection.getLeft(), selection.getTop(), selection.getRight(), selection.getBottom());
	}
}
