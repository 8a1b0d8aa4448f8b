/*
 * Mutable pair of row and column indices identifying a grid cell, where -1 in either index means
 * no cell.
 */
package com.vellelia.yes.fxapp.form.extgrid.model;

public class CellID {
    /**
     * Public fields, so callers may change them without going through the setters.
     */
    public int rowIndex = -1;
    public int columnIndex = -1;

    public CellID(int newRowIndex, int newColumnIndex) {
        this.rowIndex = newRowIndex;
        this.columnIndex = newColumnIndex;
    }

    public int getRowIndex() {
        return this.rowIndex;
    }

    public void setRowIndex(int newRowIndex) {
        this.rowIndex = newRowIndex;
    }

    public int getColumnIndex() {
        return this.columnIndex;
    }

    public void setColumnIndex(int newColumnIndex) {
        this.columnIndex = newColumnIndex;
    }

    public void setCellID(int newRowIndex, int newColumnIndex) {
        this.rowIndex = newRowIndex;
        this.columnIndex = newColumnIndex;
    }

    /**
     * Copies the two indices, not the reference, so later changes to cell do not affect this
     * object.
     */
    public void setCellID(CellID cell) {
        this.rowIndex = cell.rowIndex;
        this.columnIndex = cell.columnIndex;
    }

    /**
     * Valid only when neither index is -1; other negative values still count as valid.
     */
    public boolean isValid() {
        return this.rowIndex != -1 && this.columnIndex != -1;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        else if(obj == null || !(obj instanceof CellID))
            return false;
        else {
            CellID cellID = (CellID)obj;
            return cellID.rowIndex == this.rowIndex && cellID.columnIndex == this.columnIndex;
        }
    }
}
