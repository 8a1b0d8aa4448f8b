/*
 * Tracks one focused cell and one rectangular selected range inside a single section. The range
 * sits in a CellRangeKey whose fields first to fifth hold section, left, top, right and bottom.
 * setSelectedRange writes all five, then refresh pushes the range's string into a JavaFX string
 * property observed by a GridSelectionChangeListener attached in the constructor;
 * fireSelectedChangeEvent passes the range on to the grid listener. Change listeners on such a
 * property run only when the new string differs from the old one, so repeating an identical string
 * triggers no notification.
 */
package com.vellelia.yes.dev.report.body.grid;

import com.vellelia.yes.dev.report.impl.IGridSelectRangeListener;

import javafx.beans.property.SimpleStringProperty;

public class DesignReportGridSelectionModel {
    /**
     * All three focus indices stay -1 until setFocusCell is called.
     */
    private int focusSectionIndex = -1;

    private int focusRowIndex = -1;

    private int focusColumnIndex = -1;

    private CellRangeKey selectedRange = null;

    private IGridSelectRangeListener gridListener = null;

    private SimpleStringProperty changeEventHandler;

    public DesignReportGridSelectionModel(IGridSelectRangeListener gridListener) {
        this.gridListener = gridListener;
        this.selectedRange = new CellRangeKey();

        this.changeEventHandler = new SimpleStringProperty("");
        this.changeEventHandler.addListener(new GridSelectionChangeListener(this));
    }

    /**
     * Only a differing string makes the change listener run.
     */
    private void refresh() {
        this.changeEventHandler.setValue(this.selectedRange.toString());
    }

    final void fireSelectedChangeEvent() {
        this.gridListener.fireSelectRangeChanged(
                this.selectedRange.first, // section
                this.selectedRange.second, // left
                this.selectedRange.third, // top
                this.selectedRange.fourth, // right
                this.selectedRange.fifth // bottom
        );
    }

    public void setFocusCell(int sectionIndex, int rowIndex, int columnIndex) {
        this.focusSectionIndex = sectionIndex;
        this.focusRowIndex = rowIndex;
        this.focusColumnIndex = columnIndex;
    }

    public int getFocusSectionIndex() {
        return this.focusSectionIndex;
    }

    public int getFocusRowIndex() {
        return this.focusRowIndex;
    }

    public int getFocusColumnIndex() {
        return this.focusColumnIndex;
    }

    public void setSelectedRange(int section, int left, int top, int right, int bottom) {
        this.selectedRange.first = section;
        this.selectedRange.second = left;
        this.selectedRange.third = top;
        this.selectedRange.fourth = right;
        this.selectedRange.fifth = bottom;

        this.refresh();
    }

    public int getSelectedSection() {
        return this.selectedRange.first;
    }

    public int getSelectedLeft() {
        return this.selectedRange.second;
    }

    public int getSelectedTop() {
        return this.selectedRange.third;
    }

    public int getSelectedRight() {
        return this.selectedRange.fourth;
    }

    public int getSelectedBottom() {
        return this.selectedRange.fifth;
    }

    public boolean isFocus(int section, int row, int column) {
        if ((this.focusSectionIndex == section) && (this.focusRowIndex == row)
                && (this.focusColumnIndex == column)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bounds are inclusive on both ends: with left 1, right 3, top 0, bottom 2, the cell at row 2,
     * column 3 is selected and column 4 is not. If left exceeds right no column matches.
     */
    public boolean isSelected(int section, int row, int column) {
        if ((this.selectedRange.first == section)
                && (this.selectedRange.second <= column)
                && (this.selectedRange.fourth >= column)
                && (this.selectedRange.third <= row)
                && (this.selectedRange.fifth >= row)
                ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An overload comparing all five range values exactly; it does not override Object.equals.
     */
    public boolean equals(int section, int left, int top, int right, int bottom) {
        if (this.selectedRange.first == section && this.selectedRange.second == left && this.selectedRange.third == top
                && this.selectedRange.fourth == right && this.selectedRange.fifth == bottom) {
            return true;
        } else {
            return false;
        }
    }
}
