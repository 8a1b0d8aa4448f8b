/*
 * Command that inserts a row at index into the listener's InDesignGrid and lengthens any merged
 * region that the new row lands inside. It mirrors column insertion with rows and columns swapped.
 * A head stores full spans, and every other merged cell stores its column and row offset from the
 * head in the span fields. doCmd records the index and the inserted row, patches the spans, and
 * refreshes the views. undoCmd removes the row and shortens the spans again.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridRow;

public class InsertRowCmd implements ICmd {

    private IInDesignGridListener listener = null;
    private int index = -1;
    /**
     * Set by doCmd to the inserted row: the last row when index is -1, otherwise the row at index.
     */
    private InDesignGridRow row = null;
    /**
     * A copy of index taken on each doCmd; undoCmd reads this copy rather than index.
     */
    private int oldIndex = 0;

    public InsertRowCmd(IInDesignGridListener listener, int index) {
        this.listener = listener;
        this.index = index;

    }

    @Override
    public boolean doCmd() {
        oldIndex = index;
        InDesignGrid grid = listener.getGrid();
        InDesignGridModel model = grid.getModel();
        grid.insertRow(index);
        if (index == -1) {
            row = grid.getModel().getRowAt(grid.getModel().getRowCount() - 1);
        } else {
            row = grid.getModel().getRowAt(index);
        }

        // Only a row above index can own a region that the new row falls into, so row 0 and -1
        // skip all span work.
        if (index > 0) {
            InDesignGridCell cell = null;
            InDesignGridCell headCell = null;
            for (int columnIndex = 0; columnIndex < model.getColumnCount(); columnIndex++) {
                // Columns are scanned left to right, so the first column that touches a region in
                // row index-1 is the region's head column.
                cell = model.getCell(index - 1, columnIndex);
                if (cell.isMergedHead()) {
                    headCell = cell;
                    int rowSpan = headCell.getMergedRowSpan(), columnSpan = headCell.getMergedColumnSpan();
                    // For a head at (1,0) spanning 3 rows and 2 columns, inserting at 2 works as
                    // follows: the new cells (2,0) and (2,1) get column offsets 0 and 1 and row
                    // offset 1, the row offsets at rows 3 and 4 go from 1,2 to 2,3, and the head
                    // row span becomes 4.
                    if (rowSpan > 1) {
                        for (int i = 0; i < columnSpan; i++) {
                            // 在上一行的下面插入新的单元格，如果该列存在合并列也把跨度先加一个单位
                            InDesignGridCell insertCell = model.getCell(index, columnIndex + i);
                            insertCell.setMerged(true);
                            insertCell.setMergedColumnSpan(i);
                            insertCell.setMergedRowSpan(1);

                            for (int j = 1; j < rowSpan; j++) {
                                // 如果该列已经存在合并列,使合并列跨度先增加一个单位
                                InDesignGridCell mergedCell = model.getCell(index + j, columnIndex + i);
                                mergedCell.setMergedRowSpan(mergedCell.getMergedRowSpan() + 1);
                            }
                        }
                        // 同时要使前行的跨度增加一个单位
                        headCell.setMergedRowSpan(headCell.getMergedRowSpan() + 1);
                        // Together with the loop increment, this jumps past the region's columns
                        // so its head is lengthened only once.
                        columnIndex += columnSpan - 1;// 已处理N列，跳过，防止重复处理
                    }
                } else if (cell.isMerged()) {// 如果单元格是合并单元的一部分，就要获得其所在的实际头单元格的跨度要增加
                    // The neighbour's row offset leads back to the head's row. An offset of 1 at
                    // index 2 gives head row 0.
                    int mergedHeadCellRowIndex = index - 1 - cell.getMergedRowSpan();
                    headCell = model.getCell(mergedHeadCellRowIndex, columnIndex);
                    int rowSpan = headCell.getMergedRowSpan(), columnSpan = headCell.getMergedColumnSpan();
                    // This holds only when the region reaches below index-1. For a head at row 0
                    // with row span 3 and index 2, 3 > 2, so the new cell gets row offset 2, the
                    // old row 2 (now row 3) goes from offset 2 to 3, and the span becomes 4.
                    if (rowSpan > index - mergedHeadCellRowIndex) {
                        for (int i = 0; i < columnSpan; i++) {
                            // 在合并体内插入新的单元格，如果该行存在合并列也把跨度先加一个单位
                            InDesignGridCell newInsertCell = model.getCell(index, columnIndex + i);
                            newInsertCell.setMerged(true);
                            newInsertCell.setMergedColumnSpan(i);
                            newInsertCell.setMergedRowSpan(index - mergedHeadCellRowIndex);

                            // This counts the region's rows below index-1: the row span, minus the
                            // neighbour's offset, minus one.
                            for (int j = 1; j < rowSpan - cell.getMergedRowSpan(); j++) {
                                // 如果该行已经存在合并列,使合并列跨度先增加一个单位
                                InDesignGridCell mergedCell = model.getCell(index + j, columnIndex + i);
                                mergedCell.setMergedRowSpan(mergedCell.getMergedRowSpan() + 1);
                            }
                        }
                        // 同时要使前行的跨度增加一个单位
                        headCell.setMergedRowSpan(headCell.getMergedRowSpan() + 1);
                        columnIndex += columnSpan - 1;// 已处理N列，跳过，防止重复处理
                    }
                }
            }

        }

        // Row views are refreshed once, after both the insert and every span change.
        grid.getContent().updateRowViews();

        return true;
    }

    @Override
    public void undoCmd() {
        InDesignGrid grid = listener.getGrid();
        InDesignGridModel model = grid.getModel();

        if (oldIndex == -1) {// 撤销增加的行
            int size = model.getRowCount();
            // With -1 the inserted row was the last one, so only that row is removed.
            grid.removeRow(size - 1);
        } else {
            grid.removeRow(oldIndex);
            if (oldIndex > 0) {
                InDesignGridCell cell = null;
                InDesignGridCell headCell = null;
                for (int columnIndex = 0; columnIndex < model.getColumnCount(); columnIndex++) {
                    cell = model.getCell(oldIndex - 1, columnIndex);
                    if (cell.isMergedHead()) {
                        headCell = cell;
                        // The span is reduced by one up front, which gives its size before doCmd
                        // lengthened it. The rows from oldIndex down are then decremented rather
                        // than rewritten. After removing row 2 from the region traced in doCmd,
                        // this span is 3, so rows 2 and 3 go from offsets 2,3 to 1,2.
                        int rowSpan = headCell.getMergedRowSpan() - 1, columnSpan = headCell.getMergedColumnSpan();
                        if (rowSpan > 1) {
                            for (int i = 0; i < columnSpan; i++) {
                                // 如果上一单元格存在合并列,使合并列跨度减少一个单位
                                for (int j = 0; j < rowSpan - 1; j++) {
                                    InDesignGridCell mergedCell = model.getCell(oldIndex + j, columnIndex + i);
                                    mergedCell.setMergedRowSpan(mergedCell.getMergedRowSpan() - 1);
                                }
                            }
                            headCell.setMergedRowSpan(headCell.getMergedRowSpan() - 1);
                            columnIndex += columnSpan - 1;// 已处理N列，跳过，防止重复处理
                        }
                    } else if (cell.isMerged()) {// 如果单元格是合并单元的一部分，就要获得其所在的实际头单元格的跨度要减少
                        int mergedHeadCellRowIndex = oldIndex - 1 - cell.getMergedRowSpan();
                        headCell = model.getCell(mergedHeadCellRowIndex, columnIndex);
                        int rowSpan = headCell.getMergedRowSpan() - 1, columnSpan = headCell.getMergedColumnSpan();
                        // Using the reduced span mirrors the condition in doCmd. For a head at row
                        // 0 that now spans 4 and oldIndex 2, 3 > 2, and the one row below the
                        // neighbour goes from offset 3 to 2.
                        if (rowSpan > oldIndex - mergedHeadCellRowIndex) {
                            for (int i = 0; i < columnSpan; i++) {
                                for (int j = 0; j < rowSpan - cell.getMergedRowSpan() - 1; j++) {
                                    InDesignGridCell mergedCell = model.getCell(oldIndex + j, columnIndex + i);
                                    mergedCell.setMergedRowSpan(mergedCell.getMergedRowSpan() - 1);
                                }
                            }
                            // The head's stored span is still the lengthened value here, so one is
                            // taken off it directly.
                            headCell.setMergedRowSpan(headCell.getMergedRowSpan() - 1);
                            columnIndex += columnSpan - 1;// 已处理N列，跳过，防止重复处理
                        }
                    }
                }
            }
        }

    }
}
