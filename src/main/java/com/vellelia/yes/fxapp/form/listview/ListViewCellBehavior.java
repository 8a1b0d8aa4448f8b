/*
 * Decides how a mouse press on a list cell changes the table's selection, extending the platform's
 * table-cell behavior. doSelect reads the pressed cell, the focused cell as anchor and the
 * modifier keys, then picks a simple select, a toggle or a range select.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.sun.javafx.scene.control.behavior.TableCellBehavior;

import javafx.scene.control.Control;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TablePositionBase;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseButton;

public class ListViewCellBehavior<S,T> extends TableCellBehavior<S,T> {
	
    public ListViewCellBehavior(TableCell<S, T> control) {
        super(control);
    }

    /**
     * With cell selection on, selection is per column, so the column's visible leaf index is used;
     * otherwise -1 stands for the whole row.
     */
    private int getColumn() {
        if (getSelectionModel().isCellSelectionEnabled()) {
            TableColumnBase<S,T> tc = getTableColumn();
            return getVisibleLeafIndex(tc);
        } else {
            return -1;
        }
    }

    @Override protected void doSelect(double x, double y, MouseButton button,
            int clickCount, boolean shiftDown, boolean shortcutDown) {
        final TableCell<S, T> cell = getNode();

        // Presses outside this cell's bounds change nothing.
        if (!cell.contains(x, y)) {
            return;
        }

        final TableView<S> cellContainer = getCellContainer();
        if (cellContainer == null) return;

        int count = getItemCount();

        if (cell.getIndex() >= count) {
            // clicking below the last row clears the selection
            cell.getTableView().getSelectionModel().clearSelection();
            return;
        }

        TableView.TableViewSelectionModel<S> sm = getSelectionModel();
        if (sm == null) return;

        final boolean isAlreadySelected = isSelected();
        final int row = cell.getIndex();
        final int column = getColumn();
        final TableColumnBase<S,T> tableColumn = getTableColumn();

        TableView.TableViewFocusModel<S> fm = getFocusModel();
        if (fm == null) return;

        // The focused cell is read before any selection change, so it can act as the anchor of a
        // shift range.
        TablePositionBase anchor = getFocusedCell();
        
        // disclosure node handling - this must come before the shiftDown
        // block, as a shift click on the disclosure node should only
        // toggle the expanded state of the TreeItem, not adjust the
        // selected indices in the TableView.
        if (handleDisclosureNode(x, y)) {
            return;
        }

        // if this is a shift click, we will select all rows from the
        // current anchor row and this clicked row.

        if (shiftDown) {
        	if (! hasNonDefaultAnchor((Control)(Object) cellContainer)) {
        		setAnchor((Control) (Object) cellContainer, anchor, false);
        	}
        } else {
        	removeAnchor((Control)(Object)cellContainer);
        }

        // A secondary press on a cell that is already selected leaves the selection as it is.
        if (button == MouseButton.PRIMARY ||
                (button == MouseButton.SECONDARY && ! isAlreadySelected)) {
            // In single selection mode the modifiers are not used for range or toggle;
            // simpleSelect handles every press.
            final boolean isSingleSelectionMode = sm.getSelectionMode() == SelectionMode.SINGLE;
            if (isSingleSelectionMode) {
                simpleSelect(button, clickCount, shortcutDown);
            } else if (shortcutDown) {
                if (isAlreadySelected) {
                    sm.clearSelection(row, tableColumn);
                    focus(row, tableColumn);
                } else {
                    sm.select(row, tableColumn);
                }
            } else if (shiftDown) {
                TablePositionBase anchorTablePositionBase = getAnchor((Control)(Object) cellContainer, anchor);
                final int anchorRow = anchorTablePositionBase.getRow();
                final boolean isLeadIndex = anchorRow < row;
                sm.clearSelection();

                final int startRow = Math.min(anchorRow, row);
                final int endRow = Math.max(anchorRow, row);
                // startColumn is whichever of the anchor and pressed columns has the lower index,
                // and endColumn is the other, so the range spans the columns between them.
                final TableColumnBase<S,T> startColumn = anchorTablePositionBase.getColumn() < column ? anchorTablePositionBase.getTableColumn() : tableColumn;
                final TableColumnBase<S,T> endColumn = anchorTablePositionBase.getColumn() >= column ? anchorTablePositionBase.getTableColumn() : tableColumn;
                // The rows between anchor and press are selected after clearing, with the argument
                // order following the press direction. Anchor 2 and press 6 give selectRange(2,
                // ..., 6, ...), while anchor 6 and press 2 give selectRange(6, ..., 2, ...).
                if (isLeadIndex) {
                    sm.selectRange(startRow, startColumn, endRow, endColumn);
                } else {
                    sm.selectRange(endRow, startColumn, startRow, endColumn);
                }
            } else {
                // simple click on a row in multiple selection mode
                simpleSelect(button, clickCount, shortcutDown);
            }
        }
    }

}
