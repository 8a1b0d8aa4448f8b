/*
 * Holds one report row: its cells in column order, pixel top and bottom, a height defaulting to
 * 30, a background color and a meta object. Top, bottom and height are set separately, so changing
 * the height does not move the bottom.
 */
package com.vellelia.yes.dev.report.body.grid;

import com.vellelia.yigo.meta.report.MetaReportGridCell;
import com.vellelia.yigo.meta.report.MetaReportGridRow;

import java.util.ArrayList;

public class DesignReportRow {
    private int top = 0;

    private int bottom = 0;

    private int height = 30;

    private ArrayList<DesignReportCell> cellArray = null;

    private String backColor = null;

    private MetaReportGridRow metaObject;

    public DesignReportRow() {
        this.cellArray = new ArrayList<DesignReportCell>();
    }

    /**
     * Creates a cell with a fresh MetaReportGridCell attached; -1 appends, any other index inserts
     * and shifts later cells right.
     */
    public void insertCell(int index) {
        DesignReportCell cell = new DesignReportCell();
        MetaReportGridCell metaCell = new MetaReportGridCell();

        cell.setMetaObject(metaCell);

        if (index == -1) {
            this.cellArray.add(cell);
        } else {
            this.cellArray.add(index, cell);
        }
    }

    public void insertCell(int index, DesignReportCell cell) {
        if (index == -1) {
            this.cellArray.add(cell);
        } else {
            this.cellArray.add(index, cell);
        }
    }

    public DesignReportCell getCell(int columnIndex) {
        return this.cellArray.get(columnIndex);
    }

    /**
     * Removing a cell shifts later cells left, so column indices past it drop by one.
     */
    public void deleteCell(int columnIndex) {
        this.cellArray.remove(columnIndex);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return this.height;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getTop() {
        return this.top;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getBottom() {
        return this.bottom;
    }

    public void setMetaObject(MetaReportGridRow metaObject) {
        this.metaObject = metaObject;
    }

    public MetaReportGridRow getMetaObject() {
        return this.metaObject;
    }

    public void setBackColor(String value) {
        this.backColor = value;
    }

    public String getBackColor() {
        return this.backColor;
    }
}
