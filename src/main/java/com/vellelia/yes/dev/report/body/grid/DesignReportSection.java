/*
 * Models one grid section of a report designer as an ordered list of columns and rows, where each
 * row holds one cell per column. insertColumn, insertRow(int) and deleteColumn keep that
 * row-by-column shape. layout turns widths and heights into pixel edges, and draw, contains,
 * hitTest, getRowIndex and getColumnIndex read those edges, so layout has to run after any size or
 * structure change before drawing or hit-testing. Merged regions live in each cell's meta object:
 * a head cell holds the span sizes and every other covered cell holds its offset back to the head.
 * draw, hitTest, extendSpan and adjustCellSpan all decode that offset form.
 */
package com.vellelia.yes.dev.report.body.grid;

import com.vellelia.yes.dev.report.body.ReportDrawParameter;
import com.vellelia.yes.dev.report.body.ReportDrawUtil;
import com.vellelia.yes.dev.report.util.FontUtil;
import com.vellelia.yes.dev.report.util.ImageUtil;
import com.vellelia.yigo.meta.report.MetaReportGridSection;

import java.util.ArrayList;

import javafx.geometry.VPos;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.TextAlignment;

public class DesignReportSection {
    private ArrayList<DesignReportColumn> columnArray = null;

    private ArrayList<DesignReportRow> rowArray = null;

    /**
     * Pixel bounds of the whole section. layout writes them and contains reads them; right and
     * bottom are exclusive edges.
     */
    private int left = 0;

    private int top = 0;

    private int right = 0;

    private int bottom = 0;

    /**
     * Fill for the focused cell of a selection; the other selected cells get selectedColor
     * instead.
     */
    private static final Color focusColor = Color.rgb(218, 255, 255);
    private static final Color selectedColor = Color.rgb(255, 218, 140);

    private MetaReportGridSection metaObject = null;

    public DesignReportSection() {
        this.columnArray = new ArrayList<DesignReportColumn>();
        this.rowArray = new ArrayList<DesignReportRow>();
    }

    public int getRowCount() {
        return this.rowArray.size();
    }

    public DesignReportRow getRow(int rowIndex) {
        return this.rowArray.get(rowIndex);
    }

    public int getColumnCount() {
        return this.columnArray.size();
    }

    public DesignReportColumn getColumn(int columnIndex) {
        return this.columnArray.get(columnIndex);
    }

    /**
     * Adds a blank column at columnIndex, or at the end for -1, and returns the index it ended up
     * at.
     */
    public int insertColumn(int columnIndex) {
        if (columnIndex == -1) {
            DesignReportColumn column = new DesignReportColumn();
            this.columnArray.add(column);
            columnIndex = this.columnArray.size() - 1;
        } else {
            DesignReportColumn column = new DesignReportColumn();
            this.columnArray.add(columnIndex, column);
        }

        // Each row gets a new cell at the same index, so every row still has one cell per column.
        for (DesignReportRow row : this.rowArray) {
            row.insertCell(columnIndex);
        }

        return columnIndex;
    }

    /**
     * Inserts a prepared column together with one prepared cell per row. cellArray is read by row
     * index, so it needs at least getRowCount() entries.
     */
    public int insertColumn(int columnIndex, DesignReportColumn column, ArrayList<DesignReportCell> cellArray) {
        int newColumnIndex;
        if (columnIndex == -1) {
            this.columnArray.add(column);
            newColumnIndex = this.columnArray.size() - 1;
        } else {
            this.columnArray.add(columnIndex, column);
            newColumnIndex = columnIndex;
        }
        int rowCount = this.rowArray.size();
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            DesignReportRow row = this.rowArray.get(rowIndex);
            row.insertCell(columnIndex, cellArray.get(rowIndex));
        }

        return newColumnIndex;
    }

    /**
     * Adds an empty row at rowIndex, or at the end for -1, fills it with one new cell per existing
     * column, and returns the row's index.
     */
    public int insertRow(int rowIndex) {
        DesignReportRow row = null;
        if (rowIndex == -1) {
            row = new DesignReportRow();
            this.rowArray.add(row);
            rowIndex = this.rowArray.size() - 1;
        } else {
            row = new DesignReportRow();
            this.rowArray.add(rowIndex, row);
        }

        int columnCount = this.columnArray.size();
        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            // Passing -1 appends, so the cells are added in column order.
            row.insertCell(-1);
        }

        return rowIndex;
    }

    /**
     * Stores the given row exactly as passed. Its cells are not adjusted here, so the caller
     * supplies a row that already has one cell per column.
     */
    public int insertRow(int rowIndex, DesignReportRow row) {
        if (rowIndex == -1) {
            this.rowArray.add(row);
            rowIndex = this.rowArray.size() - 1;
        } else {
            this.rowArray.add(rowIndex, row);
        }

        return rowIndex;
    }

    public void deleteRow(int rowIndex) {
        this.rowArray.remove(rowIndex);
    }

    /**
     * Removes the column and the cell at the same index from every row, keeping each row's cell
     * count equal to the column count.
     */
    public void deleteColumn(int columnIndex) {
        this.columnArray.remove(columnIndex);
        for (DesignReportRow row : this.rowArray) {
            row.deleteCell(columnIndex);
        }
    }

    /**
     * Marks a rowSpan-by-columnSpan block as merged, with its head at (rowIndex, columnIndex). All
     * covered rows and columns must already exist. For example, merging at (2,3) with rowSpan 2
     * and columnSpan 3 gives the head spans 2 and 3, and cell (3,5) is given offsets 1 and 2.
     */
    public void mergeCells(int rowIndex, int columnIndex, int rowSpan, int columnSpan) {
        DesignReportRow headRow = this.rowArray.get(rowIndex);
        DesignReportCell headCell = headRow.getCell(columnIndex);
        headCell.getMetaObject().setMerged(true);
        headCell.getMetaObject().setMergedHead(true);
        headCell.getMetaObject().setMergedRowSpan(rowSpan);
        headCell.getMetaObject().setMergedColumnSpan(columnSpan);

        for (int deltaRowIndex = 0; deltaRowIndex < rowSpan; deltaRowIndex++) {
            DesignReportRow row = this.rowArray.get(rowIndex + deltaRowIndex);
            for (int deltaColumnIndex = 0; deltaColumnIndex < columnSpan; deltaColumnIndex++) {
                DesignReportCell cell = row.getCell(columnIndex + deltaColumnIndex);

                // The head cell was already given its span sizes above and must not be overwritten
                // with offset 0,0.
                if (deltaRowIndex == 0 && deltaColumnIndex == 0) {
                    continue;
                }

                // non-head cells keep their offset to the head cell in the span fields
                cell.getMetaObject().setMerged(true);
                cell.getMetaObject().setMergedHead(false);
                cell.getMetaObject().setMergedRowSpan(deltaRowIndex);
                cell.getMetaObject().setMergedColumnSpan(deltaColumnIndex);
            }
        }
    }

    /**
     * Places columns left to right and rows top to bottom, starting from the given origin. For
     * example, with left 10 and column widths 50 and 80, column 0 spans 10..60, column 1 spans
     * 60..140, and the section's right edge becomes 140.
     */
    public void layout(int left, int top) {
        this.left = left;
        this.top = top;
        
        int width = 0;
        for (DesignReportColumn column: this.columnArray) {
            column.setLeft(left);
            column.setRight(left + column.getWidth());
            left += column.getWidth();
            width += column.getWidth();
        }

        int height = 0;
        for (DesignReportRow row: this.rowArray) {
            row.setTop(top);
            row.setBottom(top + row.getHeight());
            top += row.getHeight();
            height += row.getHeight();
        }
        
        // Only the parameters were advanced in the loops, so this.left and this.top still hold the
        // starting origin.
        this.right = this.left + width;
        this.bottom = this.top + height;
    }
    
    /**
     * Sums the row heights directly, so the result is correct even when layout has not run.
     */
    public int getHeight() {
        int height = 0;
        for (DesignReportRow row : this.rowArray) {
            height += row.getHeight();
        }

        return height;
    }

    public DesignReportCell getCell(int rowIndex, int columnIndex) {
        return this.rowArray.get(rowIndex).getCell(columnIndex);
    }

    /**
     * Paints the section in two passes over every cell. The first pass draws fills, borders, text
     * and images, and the second draws column-expand markers. Because the markers come in a later
     * pass, no cell fill painted afterwards can cover them. All coordinates come from the last
     * layout.
     */
    public void draw(GraphicsContext gc, ReportDrawParameter rdp, int sectionIndex, DesignReportGridSelectionModel selectionModel) {
        int rowCount = this.rowArray.size();
        int columnCount = this.columnArray.size();
        
        int rowIndex = 0, columnIndex;
        for (rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            DesignReportRow row = this.rowArray.get(rowIndex);
            int top = row.getTop();

            for (columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                DesignReportColumn column = this.columnArray.get(columnIndex);
                DesignReportCell cell = row.getCell(columnIndex);
                
                int left = column.getLeft();
                int bottom = row.getBottom();
                int right = column.getRight();
                
                // A non-head cell of a merge is skipped because its head paints the whole merged
                // area. The head widens its rectangle to the right edge of its last column and the
                // bottom edge of its last row.
                boolean isGenerate = true;
                if (cell.getMetaObject().isMerged()) {
                    if (!cell.getMetaObject().isMergedHead()) {
                        isGenerate = false;
                    } else {
                        // For example, a head in column 2 with column span 3 ends at column 2 + 3
                        // - 1 = 4.
                        int relColumnIndex = columnIndex + cell.getMetaObject().getMergedColumnSpan() - 1;
                        int relRowIndex = rowIndex + cell.getMetaObject().getMergedRowSpan() - 1;

                        DesignReportColumn cellColumn = this.columnArray.get(relColumnIndex);
                        DesignReportRow cellRow = this.rowArray.get(relRowIndex);

                        right = cellColumn.getRight();
                        bottom = cellRow.getBottom();
                    }
                }

                if (isGenerate) {
                    // select
                    if (selectionModel.isSelected(sectionIndex, rowIndex, columnIndex)) {
                        boolean isFocus = selectionModel.isFocus(sectionIndex, rowIndex, columnIndex);
                        if (isFocus) {
                            gc.setFill(focusColor);
                        } else {
                            gc.setFill(selectedColor);
                        }
                        // The fill is inset by one pixel on every side so it does not paint over
                        // the grid lines drawn on the cell edges.
                        gc.fillRect(left + 1, top + 1, right - left - 2, bottom - top - 2);
                    } else {
                        // The cell's back colour wins. When it is null or empty, the row's colour
                        // is used, and when both are missing nothing is filled.
                        String backColor = cell.getBackColor();
                        if (backColor == null || backColor.isEmpty()) {
                            backColor = row.getBackColor();
                        }
                        if (backColor != null && !backColor.isEmpty()) {
                            Color color = string2Color(backColor);
                            if (color != null) {
                                gc.setFill(color);
                                gc.fillRect(left + 1, top + 1, right - left - 2, bottom - top - 2);
                            }
                        }                        
                    }
                    
                    // Each side whose style is 0 gets a one-pixel light gray guide line, and a
                    // cell with no border object gets that guide on all four sides.
                    DesignReportBorder border = cell.getBorder();
                    if (border != null) {
                        if (border.getLeftStyle() != 0) {
                            gc.setFill(string2Color(border.getLeftColor()));
                            ReportDrawUtil.drawVLine(gc, left, top, bottom - top, border.getLeftStyle());
                        } else {
                            gc.setFill(Color.LIGHTGRAY);
                            ReportDrawUtil.drawVLine(gc, left, top, bottom - top, 1);
                        }
                        
                        if (border.getTopStyle() != 0) {
                            gc.setFill(string2Color(border.getTopColor()));
                            ReportDrawUtil.drawHLine(gc, left, top, right - left, border.getTopStyle());
                        } else {
                            gc.setFill(Color.LIGHTGRAY);
                            ReportDrawUtil.drawHLine(gc, left, top, right - left, 1);
                        }

                        if (border.getRightStyle() != 0) {
                            gc.setFill(string2Color(border.getRightColor()));
                            ReportDrawUtil.drawVLine(gc, right, top, bottom - top, border.getRightStyle());
                        } else {
                            gc.setFill(Color.LIGHTGRAY);
                            ReportDrawUtil.drawVLine(gc, right, top, bottom - top, 1);
                        }

                        if (border.getBottomStyle() != 0) {
                            gc.setFill(string2Color(border.getBottomColor()));
                            ReportDrawUtil.drawHLine(gc, left, bottom, right - left, border.getBottomStyle());
                        } else {
                            gc.setFill(Color.LIGHTGRAY);
                            ReportDrawUtil.drawHLine(gc, left, bottom, right - left, 1);
                        }
                    } else {
                        gc.setFill(Color.LIGHTGRAY);
                        ReportDrawUtil.drawVLine(gc, left, top, bottom - top, 1);
                        ReportDrawUtil.drawHLine(gc, left, top, right - left, 1);
                        ReportDrawUtil.drawVLine(gc, right, top, bottom - top, 1);
                        ReportDrawUtil.drawHLine(gc, left, bottom, right - left, 1);
                    }

                    // Text, and the image below it, are drawn only when the cell's text is not
                    // null.
                    String text = cell.getMetaObject().getText();
                    if (text != null) {
                        String foreColor = cell.getForeColor();
                        // Black is the default colour when the cell has no fore colour.
                        Color color = Color.BLACK;
                        if (foreColor != null && !foreColor.isEmpty()) {
                            color = string2Color(foreColor);
                        }
                        gc.setFill(color);

                        TextAlignment textAlign = null;
                        VPos textPos = null;
                        
                        int x = 0;
                        int y = 0;
                        
                        // HAlign 0, 1 and 2 anchor the text at the left edge, the midpoint and the
                        // right edge. For example, with left 10 and right 110, centring gives x =
                        // 120 >> 1 = 60.
                        switch (cell.getHAlign()) {
                        case 0:
                            x = left;
                            textAlign = TextAlignment.LEFT;
                            break;
                        case 1:
                            x = (left + right) >> 1;
                            textAlign = TextAlignment.CENTER;
                            break;
                        case 2:
                            x = right;
                            textAlign = TextAlignment.RIGHT;
                            break;
                        }
                        
                        // VAlign uses the same 0, 1 and 2 coding on the vertical axis, with a
                        // matching baseline so the text hangs from, centres on or sits on y.
                        switch (cell.getVAlign()) {
                        case 0:
                            y = top;
                            textPos = VPos.TOP;
                            break;
                        case 1:
                            y = (top + bottom) >> 1;
                            textPos = VPos.CENTER;
                            break;
                        case 2:
                            y = bottom;
                            textPos = VPos.BOTTOM;
                            break;
                        }

                        gc.setTextAlign(textAlign);
                        gc.setTextBaseline(textPos);
                        
                        // Starts from the draw parameter's font. A cell font then overrides the
                        // weight and posture, and the name and size unless they are unset.
                        Font font = rdp.getFont();
                        
                        DesignReportFont itemFont = cell.getFont();
                        if (itemFont != null) {
                            String fontName = FontUtil.mapFontCN2Java(itemFont.getName());
                            int fontsize = itemFont.getSize();
                            
                            // An empty or null mapped name keeps the default family, and a size of
                            // -1 keeps the default size.
                            font = Font.font(fontName == null || fontName.isEmpty() ? font.getName() : fontName,
                                    itemFont.isBold() ? FontWeight.BOLD : FontWeight.NORMAL,
                                    itemFont.isItalic() ? FontPosture.ITALIC : FontPosture.REGULAR,
                                    (fontsize == -1) ? font.getSize() : fontsize);
                        }
                        
                        gc.setFont(font);
                        gc.fillText(text, x, y);
                        
                        // When the content type is 1, the image is drawn after the text over the
                        // same cell rectangle.
                        if (cell.getMetaObject().getContentType() == 1) {
                            ImageUtil.drawImage(gc,
                                                cell.getMetaObject().getImageSourceType(),
                                                cell.ensureImageStyle().getImageScaleType(),
                                                cell.getMetaObject().getPath(),
                                                left, top, right - left, bottom - top);
                        }
                    }                    
                }
            }
        }

        // Second pass: only cells marked for column expansion get the marker, and a merged group
        // qualifies only through its head cell.
        for (rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            DesignReportRow row = this.rowArray.get(rowIndex);
            int top = row.getTop();

            for (columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                DesignReportColumn column = this.columnArray.get(columnIndex);
                DesignReportCell cell = row.getCell(columnIndex);
                
                int left = column.getLeft();
                int bottom = row.getBottom();
                int right = column.getRight();
                
                boolean isGenerate = true;
                if (cell.getMetaObject().isMerged()) {
                    // A merged cell counts only when it is the head and is itself column-expanded;
                    // its marker then covers the whole merged rectangle.
                    if (!cell.getMetaObject().isMergedHead() || !cell.getMetaObject().isColumnExpand()) {
                        isGenerate = false;
                    } else {
                        int relColumnIndex = columnIndex + cell.getMetaObject().getMergedColumnSpan() - 1;
                        int relRowIndex = rowIndex + cell.getMetaObject().getMergedRowSpan() - 1;

                        DesignReportColumn cellColumn = this.columnArray.get(relColumnIndex);
                        DesignReportRow cellRow = this.rowArray.get(relRowIndex);

                        right = cellColumn.getRight();
                        bottom = cellRow.getBottom();
                    }
                } else {
                    if (!cell.getMetaObject().isColumnExpand()) {
                        isGenerate = false;
                    }
                }

                if (isGenerate) {
                    ReportDrawUtil.drawColumnExpand(gc, left, top, right, bottom);
                    
                    
                    // When the content type is 1, the image is drawn again on top of the expand
                    // marker.
                    if (cell.getMetaObject().getContentType() == 1) {
                        ImageUtil.drawImage(gc,
                                            cell.getMetaObject().getImageSourceType(),
                                            cell.getMetaObject().ensureDisplay().ensureImageStyle().getImageScaleType(),
                                            cell.getMetaObject().getPath(),
                                            left, top, right - left, bottom - top);
                    }
                }
            }
        }
    }

    /**
     * Returns null for a null or empty string. Otherwise JavaFX Color.web parses the string and
     * throws IllegalArgumentException when it cannot.
     */
    private Color string2Color(String color) {
        if (color != null && !color.isEmpty()) {
            return Color.web(color);
        }

        return null;
    }

    /**
     * Returns an empty string for null, and otherwise the JavaFX Color.toString form.
     */
    private String color2String(Color color) {
        if (color != null) {
            return color.toString();
        }

        return "";
    }

    /**
     * Recursive binary search for the row whose [top, bottom) range holds y, returning -1 if there
     * is none. Row tops must ascend, which layout guarantees. For example, with three rows 20 high
     * starting at 0 and y = 45, the search checks middle row 1 (20..40), moves to range (2,2), and
     * row 2 (40..60) matches.
     */
    public int getRowIndex(int low, int high, int y) {
        if (high < low) {
            return -1;
        }

        int middle = (low + high) >> 1;
        DesignReportRow row = this.rowArray.get(middle);
        
        if (row.getTop() <= y && y < row.getBottom()) {
            return middle;
        }
        
        // With a single candidate that did not match, the search has failed; without this check
        // the clamped recursion below would repeat forever.
        if (low == high) {
            return -1;
        }
        
        if (y < row.getTop()) {
            // The narrowed bound is clamped into [low, high], so the next call still has at least
            // one row to test.
            --middle;
            if (middle < low) {
                middle = low;
            }
            return getRowIndex(low, middle, y);
        } else {
            ++middle;
            if (middle > high) {
                middle = high;
            }
            return getRowIndex(middle, high, y);
        }
    }

    /**
     * Same recursive binary search as getRowIndex, but over the columns' [left, right) ranges
     * using x.
     */
    public int getColumnIndex(int low, int high, int x) {
        if (high < low) {
            return -1;
        }

        int middle = (low + high) >> 1;
        DesignReportColumn column = this.columnArray.get(middle);
        
        if (column.getLeft() <= x && x < column.getRight()) {
            return middle;
        }
        
        if (low == high) {
            return -1;
        }
        
        if (x < column.getLeft()) {
            --middle;
            if (middle < low) {
                middle = low;
            }
            return getColumnIndex(low, middle, x);
        } else {
            ++middle;
            if (middle > high) {
                middle = high;
            }
            return getColumnIndex(middle, high, x);
        }
    }
    
    /**
     * Maps a pixel to the cell under it. Returns null when the point is outside every row or
     * column. A hit on a non-head merged cell is reported as its head.
     */
    public DesignReportCellID hitTest(int x, int y) {
        DesignReportCellID cellID = null;
        
        int rowIndex = getRowIndex(0, this.rowArray.size() - 1, y);
        int columnIndex = getColumnIndex(0, this.columnArray.size() - 1, x);
        
        if (rowIndex != -1 && columnIndex != -1) {
            cellID = new DesignReportCellID();
            
            DesignReportCell cell = this.rowArray.get(rowIndex).getCell(columnIndex);
            
            // Subtracting the stored offsets moves the result to the head. For example, cell (3,5)
            // with offsets 1 and 2 reports (2,3).
            if (cell.getMetaObject().isMerged() && !cell.getMetaObject().isMergedHead()) {
                rowIndex -= cell.getMetaObject().getMergedRowSpan();
                columnIndex -= cell.getMetaObject().getMergedColumnSpan();
            }
            
            cellID.setRowIndex(rowIndex);
            cellID.setColumnIndex(columnIndex);
        }
        
        return cellID;
    }
    
    /**
     * Returns the block of cells covered by the merge that includes (rowIndex, columnIndex), or
     * just that cell when it is not merged.
     */
    public DesignReportCellSpan extendSpan(int rowIndex, int columnIndex) {
        DesignReportCellSpan span = new DesignReportCellSpan(columnIndex, rowIndex, columnIndex, rowIndex);
        
        DesignReportCell cell = this.rowArray.get(rowIndex).getCell(columnIndex);
        if (cell.getMetaObject().isMerged()) {
            if (cell.getMetaObject().isMergedHead()) {
                int relColumnIndex = columnIndex + cell.getMetaObject().getMergedColumnSpan() - 1;
                int relRowIndex = rowIndex + cell.getMetaObject().getMergedRowSpan() - 1;
                span.setRight(relColumnIndex);
                span.setBottom(relRowIndex);
            } else {
                // A non-head cell first steps back by its offsets to the head, then takes the far
                // edges from the head's span sizes.
                int headRowIndex = rowIndex - cell.getMetaObject().getMergedRowSpan();
                int headColumnIndex = columnIndex - cell.getMetaObject().getMergedColumnSpan();
                
                DesignReportRow headRow = this.rowArray.get(headRowIndex);
                DesignReportCell headCell = headRow.getCell(headColumnIndex);
                
                span.setLeft(headColumnIndex);
                span.setTop(headRowIndex);
                span.setRight(headColumnIndex + headCell.getMetaObject().getMergedColumnSpan() - 1);
                span.setBottom(headRowIndex + headCell.getMetaObject().getMergedRowSpan() - 1);
            }
        }
        
        return span;
    }

    /**
     * Grows localSpan in place until it covers every merged region it touches. The top and bottom
     * edges are checked for vertical growth and the left and right edges for horizontal growth.
     * Growing can put new merges on the edges, so the method repeats until nothing changes. For
     * example, selecting (1,1) while a merge headed at (0,1) spans two rows pulls top up to 0.
     */
    public void adjustCellSpan(DesignReportCellSpan localSpan) {
        int left = localSpan.getLeft();
        int top = localSpan.getTop();
        int right = localSpan.getRight();
        int bottom = localSpan.getBottom();
        
        DesignReportCellSpan topSpan = new DesignReportCellSpan(-1, -1, -1, -1); 
    
        for (int columnIndex = localSpan.getLeft(); columnIndex <= localSpan.getRight(); columnIndex++) {
            topSpan = extendSpan(localSpan.getTop(), columnIndex);
            if (topSpan != null && topSpan.getTop() < top) {
                top = topSpan.getTop();
            }
            
            DesignReportCellSpan bottomSpan = extendSpan(localSpan.getBottom(), columnIndex);
            if (bottomSpan != null && bottomSpan.getBottom() > bottom) {
                bottom = bottomSpan.getBottom();
            }
        }

        // These edge scans read the span as it was on entry, not the widened locals, and any
        // further widening is left to the next round.
        for (int rowIndex = localSpan.getTop(); rowIndex <= localSpan.getBottom(); rowIndex++) {
            DesignReportCellSpan leftSpan = extendSpan(rowIndex, localSpan.getLeft());
            if (leftSpan != null && leftSpan.getLeft() < left) {
                left = leftSpan.getLeft();
            }

            DesignReportCellSpan rightSpan = extendSpan(rowIndex, localSpan.getRight());
            if (rightSpan != null && rightSpan.getRight() > right) {
                right = rightSpan.getRight();
            }
        }
        
        // The entry edges are saved because setSpan overwrites localSpan before the comparison.
        int orgLeft = localSpan.getLeft();
        int orgTop = localSpan.getTop();
        int orgRight = localSpan.getRight();
        int orgBottom = localSpan.getBottom();
        
        localSpan.setSpan(left, top, right, bottom);
        
        if (localSpan.equals(orgLeft, orgTop, orgRight, orgBottom)) {
            return;
        }
        
        // Each round can only widen the span, so the recursion ends once a round adds nothing.
        adjustCellSpan(localSpan);
    }
    
    /**
     * Half-open test against the bounds set by the last layout.
     */
    public boolean contains(int x, int y) {
        if (this.left <= x && x < this.right && this.top <= y && y < this.bottom) {
            return true;
        }
        
        return false;
    }
    
    public void setMetaObject(MetaReportGridSection metaObject) {
        this.metaObject = metaObject;
    }

    public MetaReportGridSection getMetaObject() {
        return this.metaObject;
    }
    
    /**
     * Sets a cell's left edge and mirrors the same style and colour onto the right edge of the
     * cell to its left, so both cells agree about the shared line.
     */
    public void setLeftBorderInfo(int rowIndex, int columnIndex, int leftLineStyle, String leftLineColor) {
        DesignReportCell cell = getCell(rowIndex, columnIndex);
        DesignReportBorder border = cell.ensureBorder();
        border.setLeftStyle(leftLineStyle);
        border.setLeftColor(leftLineColor);

        // Column 0 has no left neighbour to update.
        if (columnIndex > 0) {
            DesignReportCell relCell = this.getCell(rowIndex, columnIndex - 1);
            DesignReportBorder relBorder = relCell.ensureBorder();
            relBorder.setRightStyle(leftLineStyle);
            relBorder.setRightColor(leftLineColor);
        }
    }

    /**
     * Same as setLeftBorderInfo for the top edge, mirrored onto the bottom edge of the cell above.
     */
    public void setTopBorderInfo(int rowIndex, int columnIndex, int topLineStyle, String topLineColor) {
        DesignReportCell cell = getCell(rowIndex, columnIndex);
        DesignReportBorder border = cell.ensureBorder();
        border.setTopStyle(topLineStyle);
        border.setTopColor(topLineColor);

        if (rowIndex > 0) {
            DesignReportCell relCell = this.getCell(rowIndex - 1, columnIndex);
            DesignReportBorder relBorder = relCell.ensureBorder();
            relBorder.setBottomStyle(topLineStyle);
            relBorder.setBottomColor(topLineColor);
        }
    }

    /**
     * Sets the right edge and mirrors it onto the left edge of the next cell; the last column has
     * no neighbour to update.
     */
    public void setRightBorderInfo(int rowIndex, int columnIndex, int rightLineStyle, String rightLineColor) {
        DesignReportCell cell = this.getCell(rowIndex, columnIndex);
        DesignReportBorder border = cell.ensureBorder();
        border.setRightStyle(rightLineStyle);
        border.setRightColor(rightLineColor);

        if (columnIndex < this.columnArray.size() - 1) {
            DesignReportCell relCell = this.getCell(rowIndex, columnIndex + 1);
            DesignReportBorder relBorder = relCell.ensureBorder();
            relBorder.setLeftStyle(rightLineStyle);
            relBorder.setLeftColor(rightLineColor);
        }
    }

    /**
     * Sets the bottom edge and mirrors it onto the top edge of the row below; the last row has no
     * neighbour to update.
     */
    public void setBottomBorderInfo(int rowIndex, int columnIndex, int bottomLineStyle, String bottomLineColor) {
        DesignReportCell cell = this.getCell(rowIndex, columnIndex);
        DesignReportBorder border = cell.ensureBorder();
        border.setBottomStyle(bottomLineStyle);
        border.setBottomColor(bottomLineColor);

        if (rowIndex < this.rowArray.size() - 1) {
            DesignReportCell relCell = this.getCell(rowIndex + 1, columnIndex);
            DesignReportBorder relBorder = relCell.ensureBorder();
            relBorder.setTopStyle(bottomLineStyle);
            relBorder.setTopColor(bottomLineColor);
        }
    }

    /**
     * Updates only the sides whose has flag is true, and only on this cell; unlike the
     * set*BorderInfo methods, neighbours are not touched.
     */
    public void setBorder(int rowIndex, int columnIndex, 
                          boolean hasLeftLine, int leftLineStyle, String leftLineColor,
                          boolean hasTopLine, int topLineStyle, String topLineColor,
                          boolean hasRightLine, int rightLineStyle, String rightLineColor,
                          boolean hasBottomLine, int bottomLineStyle, String bottomLineColor) {
        DesignReportCell cell = getCell(rowIndex, columnIndex);
        DesignReportBorder border = cell.ensureBorder();
        if (hasLeftLine) {
            // A style of -1 or a null colour leaves that attribute unchanged, so style and colour
            // can be changed separately.
            if (leftLineStyle != -1) {
                border.setLeftStyle(leftLineStyle);
            }

            if (leftLineColor != null) {
                border.setLeftColor(leftLineColor);
            }
        }

        if (hasTopLine) {
            if (topLineStyle != -1) {
                border.setTopStyle(topLineStyle);
            }

            if (topLineColor != null) {
                border.setTopColor(topLineColor);
            }
        }

        if (hasRightLine) {
            if (rightLineStyle != -1) {
                border.setRightStyle(rightLineStyle);
            }

            if (rightLineColor != null) {
                border.setRightColor(rightLineColor);
            }
        }

        if (hasBottomLine) {
            if (bottomLineStyle != -1) {
                border.setBottomStyle(bottomLineStyle);
            }

            if (bottomLineColor != null) {
                border.setBottomColor(bottomLineColor);
            }
        }
    }
}
