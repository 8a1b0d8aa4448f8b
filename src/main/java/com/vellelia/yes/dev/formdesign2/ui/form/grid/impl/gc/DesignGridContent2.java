/*
 * Hosts the cell area of the design grid: a clipped sheet holding one row view per model row, a
 * selection rectangle tracker, an anchor tracker, and at most one in-place cell editor. Mouse
 * events pass through event filters to the content delegate, and key events go to
 * processKeyPressed and processKeyTyped. Layout rebuilds the row views only when they are marked
 * dirty, then positions rows, the selection rectangle and the editor against the grid's scroll
 * offsets. Editing state is the pair editingRowIndex/editingColumnIndex, which is -1/-1 whenever
 * no editor exists, and editAt is where editors are opened and closed, committing the previous
 * value first.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.gc;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.impl_DesignGrid;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridSelectionModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.AnchorRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ClipRegion;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.Sheet;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.TableRectTracker;

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class DesignGridContent2 extends Region {
	private impl_DesignGrid grid = null;
	private ClipRegion clipView = null;
	private Sheet sheet = null;
	private TableRectTracker tracker = null;
	private AnchorRectTracker anchorTracker = null;

	/**
	 * Package-private so the mouse handlers can forward pressed, dragged and released events to
	 * it.
	 */
	gcContentDelegate delegate = null;
	private gcCellEditor cellEditor = null;
	
	/**
	 * Action code returned by getMouseAction when the pointer is on the selection's bottom-right
	 * corner; -1 means no action.
	 */
	public final static int AnchorDrag = 0;

	/**
	 * Last cursor applied, so handleCursor calls setCursor only when the cursor actually changes.
	 */
	private Cursor currentCursor = null;

	/**
	 * Starts true so the first layout pass builds the row views; it must be set again whenever the
	 * model's row count changes, since layout indexes rowViews by model row.
	 */
	private boolean cellsDirty = true;
	/**
	 * Index i holds the view for model row i.
	 */
	private ArrayList<gcRowView> rowViews = new ArrayList<gcRowView>();
	
	/**
	 * -1 in either index means no editor is open.
	 */
	private int editingRowIndex = -1;
	private int editingColumnIndex = -1;

	public DesignGridContent2(impl_DesignGrid grid) {
		this.grid = grid;
		this.clipView = new ClipRegion();
		this.sheet = new Sheet();
		this.sheet.setAutoSizeChildren(false);
		this.tracker = new TableRectTracker();

		this.clipView.install(this.sheet);
		this.clipView.installOther(tracker.getLeft());
		this.clipView.installOther(tracker.getTop());
		this.clipView.installOther(tracker.getRight());
		this.clipView.installOther(tracker.getBottom());
		this.clipView.installOther(tracker.getAnchor());

		this.anchorTracker = new AnchorRectTracker();
		this.clipView.installOther(anchorTracker.getLeft());
		this.clipView.installOther(anchorTracker.getTop());
		this.clipView.installOther(anchorTracker.getRight());
		this.clipView.installOther(anchorTracker.getBottom());

		getChildren().add(this.clipView);

		// Filters, not handlers, so the content sees these events in the capture phase before any
		// child, including an open cell editor, handles them.
		this.addEventFilter(MouseEvent.MOUSE_PRESSED, new MousePressedHandler(this, grid));
		this.addEventFilter(MouseEvent.MOUSE_DRAGGED, new MouseDraggedHandler(this));
		this.addEventFilter(MouseEvent.MOUSE_RELEASED, new MouseReleasedHandler(this));
		this.addEventFilter(MouseEvent.MOUSE_MOVED, new MouseMovedHandler(this));
		this.addEventFilter(KeyEvent.KEY_PRESSED, new KeyPressedHandler(this));
		this.addEventFilter(KeyEvent.KEY_TYPED, new KeyTypedHandler(this));

		// The mouse handlers read delegate when an event arrives, so creating it after registering
		// them works.
		this.delegate = new gcContentDelegate(grid);
	}

	/**
	 * Converts client coordinates to content coordinates by adding the scroll offsets, then tests
	 * a 5 by 5 pixel box centred on the selection's bottom-right corner. For a selection whose
	 * right column ends at 200 and bottom row at 100, with no scroll, the point (199, 101) gives
	 * AnchorDrag; with no selection or elsewhere it returns -1.
	 */
	public int getMouseAction(int x, int y) {
		int xScrollPos = this.grid.getXScrollPos();
		int yScrollPos = this.grid.getYScrollPos();

		x += xScrollPos;
		y += yScrollPos;

		int action = -1;

		DesignGridSelectionModel2 selectionModel = grid.getSelectionModel();
		DesignGridModel2 model = grid.getModel();
		int left = selectionModel.getLeft();
		int top = selectionModel.getTop();
		int right = selectionModel.getRight();
		int bottom = selectionModel.getBottom();

		if (left != -1 && top != -1 && right != -1 && bottom != -1) {
			DesignGridRow2 topRow = model.getRow(top);
			DesignGridRow2 bottomRow = model.getRow(bottom);

			DesignGridColumn2 leftColumn = model.getLeafColumn(left);
			DesignGridColumn2 rightColumn = model.getLeafColumn(right);

			int x1 = leftColumn.getLeft();
			int y1 = topRow.getTop();
			// Equals rightColumn.getRight(), since x1 is leftColumn.getLeft(); likewise y2 equals
			// bottomRow.getBottom().
			int x2 = x1 + rightColumn.getRight() - leftColumn.getLeft();
			int y2 = y1 + bottomRow.getBottom() - topRow.getTop();

			if (x >= x2 - 2 && x <= x2 + 2 && y >= y2 - 2 && y <= y2 + 2) {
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
		}

		// Cursor.DEFAULT and Cursor.CROSSHAIR are shared constants, so a reference comparison
		// detects a change.
		if (currentCursor != cursor) {
			this.setCursor(cursor);
			currentCursor = cursor;
		}
	}

	@Override
	protected void layoutChildren() {
		Insets i = getInsets();

		double w = getWidth();
		double h = getHeight();

		double top = i.getTop();
		double left = i.getLeft();
		double bottom = i.getBottom();
		double right = i.getRight();

		// Content size without insets; the clip view is sized to it from the origin.
		double width = w - left - right;
		double height = h - top - bottom;

		this.clipView.resizeRelocate(0, 0, width, height);

		// Must run before layoutContent, which reads rowViews by model row index.
		recreateRowViews();

		layoutContent(width);

		// The open editor is repositioned on every layout so it follows scrolling. Both scroll
		// offsets are subtracted here, and merged cells are left at 0 size.
		if (cellEditor != null) {
			// recreateRowViews may have added row views above the editor, so it is brought to the
			// front again.
			cellEditor.toFront();
			
			double x = 0;
			double y = 0;
			double cellWidth = 0;
			double cellHeight = 0;
			double xScrollPos = grid.getXScrollPos();
			double yScrollPos = grid.getYScrollPos();

			DesignGridModel2 model = grid.getModel();
			DesignGridCell2 cell = model.getCell(editingRowIndex, editingColumnIndex);
			if (!cell.isMerged()) {
				DesignGridRow2 row = model.getRow(editingRowIndex);
				DesignGridColumn2 column = model.getLeafColumn(editingColumnIndex);
				x = column.getLeft();
				y = row.getTop();
				cellWidth = column.getWidth();
				cellHeight = row.getHeight();
			}
			else {
				// TODO:支持合并单元格
			}
			
			this.cellEditor.resizeRelocate(x - xScrollPos, y - yScrollPos, cellWidth, cellHeight);
		}
	}

	/**
	 * Rebuilds only when cellsDirty. Clearing the sheet also detaches an open editor, so it is
	 * re-added first, which leaves it below the new row views until layoutChildren calls toFront.
	 */
	private void recreateRowViews() {
		if (cellsDirty) {
			this.sheet.getChildren().clear();
			this.rowViews.clear();

			if (this.cellEditor != null) {
				this.sheet.getChildren().add(this.cellEditor);
			}

			int rowCount = grid.getModel().getRowCount();
			
			for (int i = 0; i < rowCount; i++) {
				gcRowView rowView = new gcRowView(grid, i);
				this.sheet.getChildren().add(rowView);
				rowViews.add(rowView);
			}

			cellsDirty = false;
		}
	}

	/**
	 * Places each row view at its model top minus the vertical scroll, at full content width; no
	 * horizontal offset is applied here. Then redraws or hides the selection rectangle.
	 */
	private void layoutContent(double width) {
		int yScrollPos = grid.getYScrollPos();
		DesignGridModel2 model = grid.getModel();
		int rowCount = model.getRowCount();

		for (int i = 0; i < rowCount; i++) {
			gcRowView rowView = this.rowViews.get(i);
			DesignGridRow2 row = model.getRow(i);
			rowView.resizeRelocate(0, row.getTop() - yScrollPos, width, row.getHeight());
		}

		DesignGridSelectionModel2 grdSelectionModel = this.grid.getSelectionModel();
		if (grdSelectionModel.isValid()) {
			trackSelect(grdSelectionModel.getLeft(), grdSelectionModel.getTop(), grdSelectionModel.getRight(),
					grdSelectionModel.getBottom());
		} else {
			this.tracker.hide();
		}
	}

	/**
	 * Asks each row view to lay out again without rebuilding; rowViews must already cover the
	 * model's row count.
	 */
	public void doLayout() {
		DesignGridModel2 model = grid.getModel();
		int rowCount = model.getRowCount();

		for (int i = 0; i < rowCount; i++) {
			this.rowViews.get(i).requestLayout();
		}
	}

	/**
	 * Returns the cell under a client point, or null when the point is at or before zero on either
	 * axis, past the last column's right edge or the last row's bottom, or when the model is
	 * empty, since both maxima then stay 0. A point in a merged cell resolves to its head cell.
	 */
	public CellID hitTest(int xInClient, int yInClient) {
		int xScrollPos = this.grid.getXScrollPos();
		int yScrollPos = this.grid.getYScrollPos();

		DesignGridModel2 model = grid.getModel();
		
		// Index of the last leaf column, -1 when there are none.
		int columnCount = model.getLeafColumnCount() - 1;
		
		int maxAtX = 0;
		if (columnCount >= 0) {
			DesignGridColumn2 column = model.getLeafColumn(columnCount);
			maxAtX = column.getRight();
		}

		int rowCount = model.getRowCount() - 1;

		int maxAtY = 0;
		if (rowCount >= 0) {
			DesignGridRow2 row = model.getRow(rowCount);
			maxAtY = row.getBottom();
		}

		if (xInClient + xScrollPos < maxAtX && yInClient + yScrollPos < maxAtY && xInClient > 0 && yInClient > 0) {
			CellID cellID = null;

			int x = xInClient + this.grid.getXScrollPos();
			int y = yInClient + this.grid.getYScrollPos();

			int row = model.getRowIndex(0, model.getRowCount() - 1, y);
			int col = model.getLeafColumnIndex(0, model.getLeafColumnCount() - 1, x);
            
			// A -1 from either lookup leaves cellID null.
			if(row != -1 && col != -1) {
				DesignGridCell2 cell = model.getCell(row, col);	
                if(cell.isMerged()) {
                	if(cell.isMergedHead()) {
                		cellID = new CellID(row, col);
                	}
                	else {
                		// A non-head merged cell's flags are subtracted as offsets to reach the
                		// head: (3, 4) with flags 1 and 1 gives the head at (2, 3).
                		cellID = new CellID(row - cell.getRowFlag(), col - cell.getColumnFlag());
                	}
                }
                else {
                	cellID = new CellID(row, col);
                }
			}
			return cellID;
		}

		return null;
	}

	/**
	 * Updates the selection model, then rewrites every row view's highlight: all leaf columns are
	 * unselected first so no old highlight survives, and columns left..right are selected on rows
	 * top..bottom. With clearOtherSelection the column and row header selections are reset with
	 * -1.
	 */
	public void select(int left, int top, int right, int bottom, boolean mergeSelection, boolean clearOtherSelection) {
		DesignGridSelectionModel2 grdSelectionModel = this.grid.getSelectionModel();
		grdSelectionModel.select(left, top, right, bottom, mergeSelection);

		DesignGridModel2 model = grid.getModel();
		int leftColumnCount = model.getLeafColumnCount();
		int rowCount = model.getRowCount();

		for (int i = 0; i < rowCount; i++) {
			gcRowView rowView = this.rowViews.get(i);
			rowView.unselect(0, leftColumnCount - 1);
			if (i >= top && i <= bottom) {
				// The third argument is true only for the top row of the range.
				rowView.select(left, right, i == top, left);
			}
		}

		trackSelect(left, top, right, bottom);

		if (clearOtherSelection) {
			this.grid.getColumnHeader().select(-1, null, false, false);
			this.grid.getRowHeader().select(-1, -1, false, false);
		}
	}

	/**
	 * Draws the selection rectangle around the whole range in client coordinates, or hides it if
	 * any bound is -1. With the left column starting at 100, the right column ending at 250 and a
	 * horizontal scroll of 30, the rectangle starts at x 70 and is 150 wide.
	 */
	private void trackSelect(int left, int top, int right, int bottom) {
		if (left == -1 || top == -1 || right == -1 || bottom == -1) {
			this.tracker.hide();
			return;
		}

		int xScrollPos = this.grid.getXScrollPos();
		int yScrollPos = this.grid.getYScrollPos();

		DesignGridModel2 model = grid.getModel();
		DesignGridRow2 topRow = model.getRow(top);
		DesignGridRow2 bottomRow = model.getRow(bottom);

		DesignGridColumn2 leftColumn = model.getLeafColumn(left);
		DesignGridColumn2 rightColumn = model.getLeafColumn(right);

		int x = leftColumn.getLeft();
		int y = topRow.getTop();
		int w = rightColumn.getRight() - leftColumn.getLeft();
		int h = bottomRow.getBottom() - topRow.getTop();

		this.tracker.locate(x - xScrollPos, y - yScrollPos, w, h);
	}

	/**
	 * Setting true makes the next layoutChildren rebuild all row views, which is required after
	 * rows are added or removed.
	 */
	public void setCellsDirty(boolean cellsDirty) {
		this.cellsDirty = cellsDirty;
	}
	
	/**
	 * Changes only the row view's displayed text; the model is not touched.
	 */
	public void setText(int row, int column, String text) {
		gcRowView rowView = rowViews.get(row);
		rowView.setText(column, text);
	}

	public void updateCellAlignment(int rowIndex, int columnIndex, DesignGridCell2 gridCell) {
		gcRowView rowView = rowViews.get(rowIndex);
		rowView.updateCellAlignment(columnIndex, gridCell);
	}

	public gcRowView getRowView(int rowIndex) {
		return rowViews.get(rowIndex);
	}

	public void hideAnchor() {
		this.anchorTracker.hide();
	}

	/**
	 * Coordinates are used as given; unlike trackSelect, no scroll offset is subtracted here.
	 */
	public void locateAnchor(int x, int y, int w, int h) {
		this.anchorTracker.locate(x, y, w, h);
	}
	
	/**
	 * Enter moves the focus cell down and Tab moves it right, each wrapping to index 0 past the
	 * last row or column without changing the other index. An open editor is committed and closed
	 * first, and focus returns to this region so later keys reach its filters. From a merged head
	 * cell the step is the merged span: with 5 rows, Enter at row 4 selects row 0, and from a head
	 * spanning 2 rows at row 1 it selects row 3.
	 */
	final void processKeyPressed(KeyEvent event) {
		KeyCode keyCode = event.getCode();
		
		if(keyCode == KeyCode.ENTER || keyCode == KeyCode.TAB) {
			if(editingRowIndex != -1 && editingColumnIndex != -1) {
				editAt(-1, -1);
				this.requestFocus();
			}
			
			DesignGridModel2 model = this.grid.getModel();
			DesignGridSelectionModel2 selectionModel = grid.getSelectionModel();
			boolean isValid = selectionModel.isValid(); 
			if(isValid) {
				int focusRow = selectionModel.getFocusRow();
				int focusColumn = selectionModel.getFocusColumn();
				
				int rowCount = model.getRowCount();
				int columnCount = model.getLeafColumnCount();
				
				int rowIncrement = 1;
				int columnIncrement = 1;
				DesignGridCell2 cell = model.getCell(focusRow, focusColumn);

				if(cell.isMerged() && cell.isMergedHead()) {
					rowIncrement = cell.getRowFlag();
					columnIncrement = cell.getColumnFlag();
				}
				
				int nextRow = focusRow;
				int nextColumn = focusColumn;

				if(keyCode == KeyCode.ENTER) {
					nextRow += rowIncrement;
					if(nextRow >= rowCount) {
						nextRow = 0;
					}
				}
				else {
					nextColumn = focusColumn + columnIncrement;
					if(nextColumn >= columnCount) {
						nextColumn = 0;
					}
				}
								
				// Selects just the next cell, merging the selection and clearing header
				// selections.
				select(nextColumn, nextRow, nextColumn, nextRow, true, true);
				this.requestFocus();
			}
		}
	}

	/**
	 * Typing any other character while no editor is open starts editing the focus cell with that
	 * character as its text. Carriage return and tab are skipped because processKeyPressed handles
	 * them, and Control combinations are skipped. While an editor is open the event is left alone,
	 * so characters typed into it do not reopen it.
	 */
	final void processKeyTyped(KeyEvent event) {
		String characters = event.getCharacter();

		if (characters.equals("\r") || characters.equals("\t")) {
			
		} 
		
		else if (event.isControlDown()) {
			
		} 
		
		else {
			
			if(!isEditing()) {
				this.grid.getModel();
				DesignGridSelectionModel2 selectionModel = grid.getSelectionModel();
				boolean isValid = selectionModel.isValid(); 
				if(isValid) {
					int focusRow = selectionModel.getFocusRow();
					int focusColumn = selectionModel.getFocusColumn();
					
					// Passing the typed character as alternate text replaces the cell's current
					// text instead of loading it.
					editAt(focusRow, focusColumn, characters);
				}
			}
			
		}
	}
	
	public void updateViewText(int row, int column, String text) {
		gcRowView rowView = this.rowViews.get(row);
		rowView.setText(column, text);
	}

	/**
	 * Writes the editor's text to the model and the row view, then notifies the form listener only
	 * when both old and new text are non-null and differ; an unchanged value is still written but
	 * raises no event.
	 */
	public void pushValue(int editingRowIndex, int editingColumnIndex, gcCellEditor editor) {
		String newValue = editor.getText();
		DesignGridModel2 model = this.grid.getModel();
		String oldValue = model.getCell(editingRowIndex, editingColumnIndex).getText();

		model.setText(editingRowIndex, editingColumnIndex, newValue);
		
		updateViewText(editingRowIndex, editingColumnIndex, newValue);
		
		BaseDesignComponent2 comp = grid.getComponent();
		IDesignFormListener2 listener = comp.getSite().getListener();
		if(newValue != null && oldValue != null && !newValue.equals(oldValue)) {
			listener.fireGridCellEndEdit(comp, editingRowIndex, editingColumnIndex, newValue);
		}
	}

	/**
	 * Commits and removes any open editor; does nothing when none is open.
	 */
	public void endEdit() {
		if(isEditing()) {
			editAt(-1, -1);
		}
	}
	
	public void editAt(final int editingRowIndex, final int editingColumnIndex) {
		editAt(editingRowIndex, editingColumnIndex, null);
	}
	
	/**
	 * Commits and removes any open editor, then opens a new one at the given cell unless either
	 * index is -1, so editAt(-1, -1) only closes. The new editor gets alternateText when given,
	 * otherwise the cell's model text, and is then focused and sized to the cell or to the whole
	 * merged span.
	 */
	public void editAt(final int editingRowIndex, final int editingColumnIndex, String alternateText) {
		// 把上次Edit的值PushValue，并销毁上次的Editor
		if(this.editingRowIndex != -1 && this.editingColumnIndex != -1) {
			gcCellEditor lastEditor = this.cellEditor;
			lastEditor.pushValue();
			this.cellEditor = null;
			this.sheet.getChildren().remove(lastEditor);
			// Indices are reset before the new editor is set up, so isEditing reads false between
			// closing and opening.
			this.editingRowIndex = -1;
			this.editingColumnIndex = -1;
		}
		
		if(editingRowIndex != -1 && editingColumnIndex != -1) {
			this.editingRowIndex = editingRowIndex;
			this.editingColumnIndex = editingColumnIndex;
			
			this.cellEditor = new gcCellEditor(this, editingRowIndex, editingColumnIndex);
			if(alternateText != null) {
				this.cellEditor.setText(alternateText);
				// Reached only when the text comes from a typed character.
				this.cellEditor.end();
			}
			else {
				DesignGridModel2 model = this.grid.getModel();
				DesignGridCell2 cell = model.getCell(editingRowIndex, editingColumnIndex);
				this.cellEditor.setText(cell.getText());
			}
			
			this.sheet.getChildren().add(this.cellEditor);
			this.cellEditor.toFront();
			this.cellEditor.requestFocus();
			
			double x = 0;
			double y = 0;
			double w = 0;
			double h = 0;
			
			DesignGridModel2 model = this.grid.getModel();
			DesignGridCell2 cell = model.getCell(editingRowIndex, editingColumnIndex);
			if(cell.isMerged()) {
				int rowFlag = cell.getRowFlag();
				int columnFlag = cell.getColumnFlag();
				
				DesignGridRow2 topRow = model.getRow(editingRowIndex);
				// The head cell's flags are its spans: a head at row 2 with rowFlag 3 covers rows
				// 2 to 4.
				DesignGridRow2 bottomRow = model.getRow(editingRowIndex + rowFlag - 1);
				

				DesignGridColumn2 leftColumn = model.getLeafColumn(editingColumnIndex);
				DesignGridColumn2 rightColumn = model.getLeafColumn(editingColumnIndex + columnFlag - 1);
				
				x = leftColumn.getLeft();
				y = topRow.getTop();
				w = rightColumn.getRight() - leftColumn.getLeft();
				h = bottomRow.getBottom() - topRow.getTop();
			}
			else {
				DesignGridRow2 row = model.getRow(editingRowIndex);
				DesignGridColumn2 column = model.getLeafColumn(editingColumnIndex);
				
				x = column.getLeft();
				y = row.getTop();
				w = column.getWidth();
				h = row.getHeight();
			}
			
			// Placed in content coordinates; the next layoutChildren pass re-places it with the
			// scroll offsets subtracted.
			this.cellEditor.resizeRelocate(x, y, w, h);
		}
	}

	public int getEditingRowIndex() {
		return editingRowIndex;
	}

	public int getEditingColumnIndex() {
		return editingColumnIndex;
	}

	public boolean isEditing() {
		if(this.editingRowIndex != -1 && this.editingColumnIndex != -1) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Passing -1 and -1 returns true when no editor is open.
	 */
	public boolean isEditingCell(int row, int column) {
		if(this.editingRowIndex == row && this.editingColumnIndex == column) {
			return true;
		}
		
		return false;
	}
}
