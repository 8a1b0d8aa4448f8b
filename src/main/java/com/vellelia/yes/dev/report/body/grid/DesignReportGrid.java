/*
 * Keeps an ordered list of report sections, stacks them vertically from a top-left origin, draws
 * them and maps pixel positions to cells. layout() gives each section its position, placing it
 * directly below the one before. Mouse presses, drags and releases go to a delegate while this
 * grid holds the mouse capture. Selection state lives in a selection model built with this grid as
 * its listener, so range changes come back through fireSelectRangeChanged and are passed on to the
 * canvas listener.
 */
package com.vellelia.yes.dev.report.body.grid;

import com.vellelia.yes.dev.report.body.BaseReportElement;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.ReportDrawParameter;
import com.vellelia.yes.dev.report.body.ReportMouseListener;
import com.vellelia.yes.dev.report.impl.IGridSelectRangeListener;
import com.vellelia.yigo.meta.report.MetaReportGrid;

import java.util.ArrayList;

import javafx.scene.canvas.GraphicsContext;
import javafx.scene.input.MouseEvent;

public class DesignReportGrid extends BaseReportElement implements IGridSelectRangeListener {
    /**
     * Origin of the grid: layout starts stacking sections here, and the total width and height
     * include it.
     */
    private int top = 0;

    private int left = 0;

    private ArrayList<DesignReportSection> sectionArray = null;

    private DesignReportGridSelectionModel selectionModel = null;

    private DesignReportCanvas canvas = null;

    private ReportReportGridDelegate delegate = null;

    /**
     * Edge tolerance for getMouseAction: a point is near a column edge only when its distance is
     * strictly below 2, so offsets of 0 or 1 count and 2 does not.
     */
    private static final int ColumnDelta = 2;

    private static final int RowDelta = 2;

    private MetaReportGrid metaObject = null;

    public DesignReportGrid(DesignReportCanvas canvas) {
        super();

        this.canvas = canvas;

        this.sectionArray = new ArrayList<DesignReportSection>();
        // The selection model gets this grid as its listener, so its range notifications reach
        // fireSelectRangeChanged below.
        this.selectionModel = new DesignReportGridSelectionModel(this);

        this.delegate = new ReportReportGridDelegate(canvas, this);
    }

    public void setTop(int y) {
        this.top = y;
    }

    public int getTop() {
        return this.top;
    }

    public void setLeft(int x) {
        this.left = x;
    }

    public int getLeft() {
        return this.left;
    }

    public DesignReportGridSelectionModel getSelectionModel() {
        return this.selectionModel;
    }

    /**
     * An index of -1 appends and returns the new last index; any other index inserts there,
     * shifting later sections down, and ArrayList throws if it is outside 0..size.
     */
    public int addSection(int index, DesignReportSection section) {
        if (index == -1) {
            this.sectionArray.add(section);
            index = this.sectionArray.size() - 1;
        } else {
            this.sectionArray.add(index, section);
        }

        return index;
    }

    public void deleteSection(int index) {
        this.sectionArray.remove(index);
    }

    public int getSectionCount() {
        return this.sectionArray.size();
    }

    public DesignReportSection getSection(int index) {
        return this.sectionArray.get(index);
    }

    /**
     * Locals shadow the fields so the running top can grow without moving the origin; for example,
     * with top 10 and section heights 40 and 60, the sections are placed at 10 and 50.
     */
    public void layout() {
        int left = this.left;
        int top = this.top;

        for (DesignReportSection section : this.sectionArray) {
            section.layout(left, top);

            top += section.getHeight();
        }
    }

    /**
     * The parameter object gets the context's current font before any section draws, and each
     * section receives its index and the selection model.
     */
    public void draw(GraphicsContext g, ReportDrawParameter para) {
        int cnt = this.sectionArray.size();

        para.setFont(g.getFont());

        for (int i = 0; i < cnt; i++) {
            this.sectionArray.get(i).draw(g, para, i, this.selectionModel);
        }
    }

    /**
     * Returns null when no section contains the point or the section finds no cell; otherwise the
     * section index is set on the returned ID.
     */
    public DesignReportCellID hitTest(int x, int y) {
        DesignReportCellID cellID = null;

        int sectionIndex = this.hitTestSection(x, y);
        if (sectionIndex != -1) {
            cellID = this.sectionArray.get(sectionIndex).hitTest(x, y);
            if (cellID != null) {
                cellID.setSectionIndex(sectionIndex);
            }
        }

        return cellID;
    }

    // 0: none, 1: near column left edge, 2: near column right edge,
    // 3: near row top edge, 4: near row bottom edge
    public int getMouseAction(int x, int y, DesignReportCellID cellID) {
        int action = 0;

        DesignReportSection section = this.sectionArray.get(cellID.getSectionIndex());
        DesignReportRow row = section.getRow(cellID.getRowIndex());
        DesignReportColumn column = section.getColumn(cellID.getColumnIndex());

        int colleft = column.getLeft();
        int colright = column.getRight();

        if (Math.abs(colleft - x) < ColumnDelta) {
            action = 1;
        } else if (Math.abs(colright - x) < ColumnDelta) {
            action = 2;
        }

        if (action == 0) {
            int rowtop = row.getTop();
            int rowbottom = row.getBottom();
            if (Math.abs(rowtop - y) < RowDelta) {
                action = 3;
            } else if (Math.abs(rowbottom - y) < RowDelta) {
                action = 4;
            }
        }

        return action;
    }

    /**
     * The first section whose contains is true wins; -1 means no section holds the point.
     */
    public int hitTestSection(int x, int y) {
        int result = -1;

        for (int i = 0; i < this.sectionArray.size(); i++) {
            DesignReportSection section = this.sectionArray.get(i);
            if (section.contains(x, y)) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * Each bound must be a valid row or column index in that section; the order of left and right,
     * or of top and bottom, is not checked.
     */
    public boolean check(int section, int left, int top, int right, int bottom) {
        if (section < 0 || section >= this.sectionArray.size()) {
            return false;
        }

        DesignReportSection sec = this.sectionArray.get(section);
        if (left < 0 || left >= sec.getColumnCount()) {
            return false;
        }

        if (right < 0 || right >= sec.getColumnCount()) {
            return false;
        }

        if (top < 0 || top >= sec.getRowCount()) {
            return false;
        }

        if (bottom < 0 || bottom >= sec.getRowCount()) {
            return false;
        }

        return true;
    }

    public boolean checkRow(int sectionIndex, int rowIndex) {
        if (sectionIndex < 0 || sectionIndex >= this.sectionArray.size()) {
            return false;
        }

        DesignReportSection sec = this.sectionArray.get(sectionIndex);
        if (rowIndex < 0 || rowIndex >= sec.getRowCount()) {
            return false;
        }

        return true;
    }

    public boolean checkColumn(int sectionIndex, int columnIndex) {
        if (sectionIndex < 0 || sectionIndex >= this.sectionArray.size()) {
            return false;
        }

        DesignReportSection sec = this.sectionArray.get(sectionIndex);
        if (columnIndex < 0 || columnIndex >= sec.getColumnCount()) {
            return false;
        }

        return true;
    }

    /**
     * Capture is set before the delegate sees the press and released only after it handles the
     * release, so the whole press-to-release sequence runs while this grid holds the capture.
     */
    public void mousePressed(MouseEvent event, Object arg) {
        ReportMouseListener.setCapture(this);

        this.delegate.mousePressed(event);
    }

    public void mouseReleased(MouseEvent event, Object arg) {
        this.delegate.mouseReleased(event);

        ReportMouseListener.releaseCapture();
    }

    public void mouseDragged(MouseEvent event, Object arg) {
        this.delegate.mouseDragged(event);
    }

    public boolean contains(int x, int y) {
        boolean result = false;

        for (DesignReportSection section : this.sectionArray) {
            if (section.contains(x, y)) {
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    public void fireSelectRangeChanged(int sectionIndex, int left, int top, int right, int bottom) {
        this.canvas.getListener().fireSelectRangeChanged(sectionIndex, left, top, right, bottom);
    }

    public void setMetaObject(MetaReportGrid metaObject) {
        this.metaObject = metaObject;
    }

    public MetaReportGrid getMetaObject() {
        return this.metaObject;
    }

    /**
     * Uses the widest section rather than a sum, because sections share the same horizontal space.
     * Example: column widths 50+70 and 200 give 200, plus left.
     */
    public int getTotalWidth() {
        int maxWidth = 0;

        for (DesignReportSection section : this.sectionArray) {
            int width = 0;
            int cellCnt = section.getColumnCount();

            for (int i = 0; i < cellCnt; i++) {
                DesignReportColumn col = section.getColumn(i);
                width += col.getWidth();
            }

            maxWidth = Math.max(maxWidth, width);
        }

        return maxWidth + this.left;
    }

    /**
     * Unlike the width, row heights of every section are added together, since sections stack
     * vertically; the top offset is added once.
     */
    public int getTotalHeight() {
        int totalHeight = 0;

        for (DesignReportSection section : this.sectionArray) {
            int cellCnt = section.getRowCount();

            for (int i = 0; i < cellCnt; i++) {
                DesignReportRow row = section.getRow(i);
                totalHeight += row.getHeight();
            }
        }

        return totalHeight + this.top;
    }
}
