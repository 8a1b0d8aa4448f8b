/*
 * Replaces the mouse selection logic of a table cell. Clicks outside the cell, or with no table,
 * selection model or focus model, do nothing; clicks below the last item clear the selection.
 * Shift keeps or sets an anchor, and other clicks drop it. Primary clicks, and secondary clicks on
 * unselected cells, then select by mode: single mode and plain clicks use simpleSelect, Ctrl
 * toggles the clicked cell, and Shift selects from the anchor to the clicked row.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.sun.javafx.scene.control.behavior.TableCellBehavior;

import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TableFocusModel;
import javafx.scene.control.TablePositionBase;
import javafx.scene.control.TableSelectionModel;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseButton;

public class ListViewCellBehavior<S, T> extends TableCellBehavior<S, T> {

	public ListViewCellBehavior(TableCell<S, T> control) {
		super(control);
	}

	private int getColumn() {
		// Returns the visible leaf index of this cell's column when cell selection is on,
		// otherwise -1.
		return getSelectionModel().isCellSelectionEnabled() ? getVisibleLeafIndex(getTableColumn()) : -1;
	}

	@SuppressWarnings("restriction")
	protected void doSelect(double x, double y, MouseButton button, int clickCount, boolean shift, boolean ctrl) {
		TableCell cell = getControl();

		if (!cell.contains(x, y)) {
			return;
		}

		TableView table = getCellContainer();
		if (table == null) {
			return;
		}

		int count = getItemCount();
		if (cell.getIndex() >= count) {
			cell.getTableView().getSelectionModel().clearSelection();
			return;
		}

		TableSelectionModel sm = getSelectionModel();
		if (sm == null) {
			return;
		}

		boolean isAlreadySelected = isSelected();

		int itemIndex = cell.getIndex();
		int col = getColumn();
		TableColumn column = getTableColumn();

		TableFocusModel fm = getFocusModel();
		if (fm == null) {
			return;
		}

		TablePositionBase focusedCell = getFocusedCell();

		if (handleDisclosureNode(x, y)) {
			return;
		}

		if (shift) {
			if (!hasNonDefaultAnchor(table)) {
				setAnchor(table, focusedCell, false);
			}
		} else {
			removeAnchor(table);
		}

		// A secondary click on a cell that is already selected leaves the current selection
		// unchanged.
		if (button == MouseButton.PRIMARY || (button == MouseButton.SECONDARY && !isAlreadySelected)) {
			if (sm.getSelectionMode() == SelectionMode.SINGLE) {
				simpleSelect(button, clickCount, ctrl);
			} else {
				if (ctrl) {
					if (isAlreadySelected) {
						sm.clearSelection(itemIndex, column);
						fm.focus(itemIndex, column);
					} else {
						sm.select(itemIndex, column);
					}
				} else if (shift) {
					TablePositionBase anchor = (TablePositionBase) getAnchor(table, focusedCell);
					int anchorRow = anchor.getRow();
					boolean isLeadIndex = anchorRow < itemIndex;

					sm.clearSelection();

					int startRow = Math.min(anchorRow, itemIndex);
					int endRow = Math.max(anchorRow, itemIndex);

					TableColumnBase startColumn = anchor.getColumn() < col ? anchor.getTableColumn() : column;
					TableColumnBase endColumn = anchor.getColumn() >= col ? anchor.getTableColumn() : column;

					// Both branches run the range from the anchor row to the clicked row: anchor 7
					// and click 3 gives selectRange(7, ..., 3, ...).
					if (isLeadIndex) {
						sm.selectRange(startRow, startColumn, endRow, endColumn);
					} else {
						sm.selectRange(endRow, startColumn, startRow, endColumn);
					}
				} else {
					simpleSelect(button, clickCount, ctrl);
				}
			}
		}
	}
}
