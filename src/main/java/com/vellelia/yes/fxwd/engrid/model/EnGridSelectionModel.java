/*
 * Tracks the selected rectangle (column range left..right, row range top..bottom) and the focused
 * cell of a grid model, and notifies a listener when they change. select first bends the request
 * to the selection mode, then stores it, and checkValid resets everything to -1 when the rectangle
 * falls outside the model's current row or leaf column count. removeRow and removeColumn shift the
 * bounds after a deletion and revalidate. select calls the listener directly, so setListener must
 * come before the first selection.
 */
package com.vellelia.yes.fxwd.engrid.model;

public class EnGridSelectionModel {

    private EnGridModel model;
    private IEnGridSelectionModelListener listener;
    
    /**
     * True only while the stored rectangle lies inside the model; isSelected, isRowSelected and
     * isColumnSelected return false otherwise.
     */
    private boolean valid = false;

    private int left = -1;
    private int top = -1;
    private int right = -1;
    private int bottom = -1;

    private int focusRow = -1;
    private int focusColumn = -1;

    /**
     * CELL shrinks the range to the focus cell, ROW widens it to every leaf column of the focus
     * row, and RANGE keeps the given bounds.
     */
    public static final int CELL = 0;
    public static final int ROW = 1;
    public static final int RANGE = 2;

    private int selectionMode = ROW;

    public EnGridSelectionModel(EnGridModel model) {
    	this.listener = null;
        this.model = model;
    }
    
    public void setListener(IEnGridSelectionModelListener listener) {
    	this.listener = listener;
    }

    public boolean isValid() {
        return this.valid;
    }

    /**
     * An out-of-range index becomes -1, which checkValid turns into an empty, invalid selection;
     * this overload always fires the focus event.
     */
    public void selectRow(int rowIndex) {
        if (rowIndex < 0 || rowIndex >= this.model.getRowCount())
            rowIndex = -1;
        this.select(0, rowIndex, 0, rowIndex, this.model.getLeafColumnCount() - 1, rowIndex, true);
    }

    public void selectRow(int rowIndex, boolean fireEvent) {
        if (rowIndex < 0 || rowIndex >= this.model.getRowCount())
            rowIndex = -1;
        this.select(0, rowIndex, 0, rowIndex, this.model.getLeafColumnCount() - 1, rowIndex, fireEvent);
    }

    /**
     * Returns whether bounds or focus differ from before. fireSelectionChanged goes out on any
     * change, and fireFocusRowChanged only when fireEvent is set and the focus row moved. Example
     * in ROW mode with 5 leaf columns: select(3, 2, ...) stores columns 0..4 and rows 2..2, with
     * focus at column 3, row 2.
     */
    public boolean select(int focusColumn, int focusRow, int left, int top, int right, int bottom, boolean fireEvent) {
        switch (this.selectionMode) {
        case CELL:
            left = focusColumn;
            right = focusColumn;
            top = focusRow;
            bottom = focusRow;
            break;
        case ROW:
            top = focusRow;
            bottom = focusRow;
            left = 0;
            right = this.model.getLeafColumnCount() - 1;
            break;
        case RANGE:
            break;
        }

        boolean changed = false;
        // Captured before the fields are overwritten so the focus event can report the previous
        // row.
        int oldFocusRow = this.focusRow;
        if (this.left != left || this.top != top || this.right != right || this.bottom != bottom
                || this.focusColumn != focusColumn || this.focusRow != focusRow) {
            changed = true;
        } else {
            changed = false;
        }
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.focusRow = focusRow;
        this.focusColumn = focusColumn;
        // Validation runs before the listener fires, so an out-of-range request is reported as
        // changed while the getters already return -1.
        checkValid();

        if (changed) {
            this.listener.fireSelectionChanged();
        }
        if (fireEvent && oldFocusRow != focusRow) {
            this.listener.fireFocusRowChanged(oldFocusRow, focusRow);
        }

        return changed;
    }

    /**
     * Any bound outside 0..count-1, or an inverted range, clears the whole selection and focus;
     * with zero rows or columns it always clears.
     */
    public void checkValid() {
        int rowCount = this.model.getRowCount();
        int columnCount = this.model.getLeafColumnCount();
        if (this.left < 0 || this.left >= columnCount || this.right < 0 || this.right >= columnCount
                || this.right < this.left || this.top < 0 || this.top >= rowCount || this.bottom < 0
                || this.bottom >= rowCount || this.bottom < this.top) {
            this.left = -1;
            this.right = -1;
            this.top = -1;
            this.bottom = -1;
            this.focusRow = -1;
            this.focusColumn = -1;
            this.valid = false;
        } else {
            this.valid = true;
        }
    }

    /**
     * A column left of the selection shifts both edges left, and one inside it shrinks the right
     * edge: columns 2..4 with column 3 removed become 2..3. The focus column is not moved.
     */
    public void removeColumn(int index) {
        if (index < this.left) {
            this.left--;
            this.right--;
        } else if (index >= this.left && index <= this.right) {
            this.right--;
        }
        checkValid();
    }

    /**
     * A row above the selection moves both edges and the focus row up. Removing the only selected
     * row puts bottom below top, so checkValid clears the selection.
     */
    public void removeRow(int index) {
        if (index < this.top) {
            this.top--;
            this.bottom--;
            this.focusRow--;
        } else if (index >= this.top && index <= this.bottom) {
            this.bottom--;
        }
        checkValid();
    }

    public int getLeft() {
        return this.left;
    }

    public int getTop() {
        return this.top;
    }

    public int getRight() {
        return this.right;
    }

    public int getBottom() {
        return this.bottom;
    }

    public int getFocusRow() {
        return this.focusRow;
    }

    /**
     * Gives the model row at the focus row, or null when nothing is focused.
     */
    public EnGridRow getSelectionRow() {
        EnGridRow row = null;
        int currentRow = getFocusRow();
        if (currentRow >= 0 && currentRow < this.model.getRowCount()) {
            row = this.model.getRow(getFocusRow());
        }
        return row;
    }

    public int getFocusColumn() {
        return this.focusColumn;
    }

    public boolean isSelected(int row, int column) {
        boolean result = false;
        if (this.valid) {
            result = row >= this.top && row <= this.bottom && column >= this.left && column <= this.right;
        }
        return result;
    }

    /**
     * Ignores the valid flag; this works because checkValid also resets the focus to -1 whenever
     * it invalidates.
     */
    public boolean isFocused(int row, int column) {
        boolean result = false;
        result = (row == this.focusRow) && (column == this.focusColumn);
        return result;
    }

    public boolean isRowSelected(int row) {
        return this.valid ? row >= this.top && row <= this.bottom : false;
    }

    public boolean isColumnSelected(int column) {
        return this.valid ? column >= this.left && column <= this.right : false;
    }
}
