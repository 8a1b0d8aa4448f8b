/*
 * Command that inserts a column at index into the listener's InDesignGrid and widens any merged
 * region that the new column lands inside. A merge head stores its full row and column spans.
 * Every other merged cell stores, in those same fields, its row and column offset from the head.
 * doCmd inserts the column, patches those offsets and spans, and then refreshes the row views.
 * undoCmd removes the column and shrinks the spans again.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;

public class InsertColumnCmd implements ICmd {

    private IInDesignGridListener listener = null;
    /**
     * undoCmd treats -1 as meaning the new column ended up last. Both -1 and 0 skip all merge
     * adjustment.
     */
    private int index = -1;

    public InsertColumnCmd(IInDesignGridListener listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public boolean doCmd() {
        InDesignGrid grid = listener.getGrid();
        InDesignGridModel model = grid.getModel();
        // After this call, the loops below read the new column at index, and treat index+1 onward
        // as the old columns shifted one place right.
        grid.insertColumn(index);

        // Only an existing column to the left, at index-1, can own a region that now contains the
        // new column.
        if (index > 0) {
            InDesignGridCell cell = null;
            InDesignGridCell headcell = null;
            for (int rowIndex = 0; rowIndex < model.getRowCount(); rowIndex++) {
                // Rows are scanned from the top, so the first row that touches a region at index-1
                // is that region's top row. The head lookups below rely on this.
                cell = model.getCell(rowIndex, index - 1);
                if (cell.isMergedHead()) {
                    headcell = cell;
                    int rowSpan = headcell.getMergedRowSpan(), columnSpan = headcell.getMergedColumnSpan();
                    // A head span of 1 ends at index-1, so the region is left alone. For a head at
                    // (0,1) spanning 2 rows and 3 columns, inserting at 2 works as follows: the
                    // new cells (0,2) and (1,2) get row offsets 0 and 1 and column offset 1, the
                    // offsets at columns 3 and 4 go from 1,2 to 2,3, and the head span becomes 4.
                    if (columnSpan > 1) {
                        for (int i = 0; i < rowSpan; i++) {
                            // 在上一列的后面插入新的单元格，如果该行存在合并行也把跨度先加一个单位
                            InDesignGridCell newInsertCell = model.getCell(rowIndex + i, index);
                            newInsertCell.setMerged(true);
                            // The new cell records its offset from the head: row offset i, and
                            // column offset 1 because the head sits directly at index-1.
                            newInsertCell.setMergedRowSpan(i);
                            newInsertCell.setMergedColumnSpan(1);

                            for (int j = 1; j < columnSpan; j++) {
                                // 如果该行已经存在合并行,使合并行跨度先增加一个单位
                                InDesignGridCell mergedCell = model.getCell(rowIndex + i, index + j);
                                mergedCell.setMergedColumnSpan(mergedCell.getMergedColumnSpan() + 1);
                            }
                        }
                        // 同时要使前列的跨度增加一个单位
                        headcell.setMergedColumnSpan(headcell.getMergedColumnSpan() + 1);
                        // Together with the loop's own increment, this jumps past the region's
                        // remaining rows, so the head is not widened a second time.
                        rowIndex += rowSpan - 1;// 已处理N行，跳过，防止重复处理
                    }
                } else if (cell.isMerged()) {// 如果单元格是合并单元的一部分，就要获得其所在的实际头单元格的跨度要增加
                    // The neighbour's column offset leads back to the head's column. An offset of
                    // 1 at index 2 gives head column 0.
                    int mergedHeadCellColumnIndex = index - 1 - cell.getMergedColumnSpan();
                    headcell = model.getCell(rowIndex, mergedHeadCellColumnIndex);
                    int rowSpan = headcell.getMergedRowSpan(), columnSpan = headcell.getMergedColumnSpan();

                    // This holds only when the region reaches past index-1. For a head at column 0
                    // with span 3 and index 2, 3 > 2, so the new cell gets offset 2, the old third
                    // column (now at 3) goes from offset 2 to 3, and the head span becomes 4.
                    if (columnSpan > index - mergedHeadCellColumnIndex) {
                        for (int i = 0; i < rowSpan; i++) {
                            // 在合并体内插入新的单元格，如果该行存在合并行也把跨度先加一个单位
                            InDesignGridCell newInsertCell = model.getCell(rowIndex + i, index);
                            newInsertCell.setMerged(true);
                            newInsertCell.setMergedRowSpan(i);
                            newInsertCell.setMergedColumnSpan(index - mergedHeadCellColumnIndex);

                            // This counts the region's cells to the right of index-1: the span,
                            // minus the neighbour's offset, minus one.
                            for (int j = 1; j < columnSpan - cell.getMergedColumnSpan(); j++) {
                                // 如果该行已经存在合并行,使合并行跨度先增加一个单位
                                InDesignGridCell mergedCell = model.getCell(rowIndex + i, index + j);
                                mergedCell.setMergedColumnSpan(mergedCell.getMergedColumnSpan() + 1);
                            }
                        }
                        // 同时要使前列的跨度增加一个单位
                        headcell.setMergedColumnSpan(headcell.getMergedColumnSpan() + 1);
                        rowIndex += rowSpan - 1;// 已处理N行，跳过，防止重复处理
                    }
                }
            }

        }

        // Views are refreshed only after all span edits, so they read the final spans.
        grid.getContent().updateRowViews();

        return true;
    }

    @Override
    public void undoCmd() {
        InDesignGrid grid = listener.getGrid();
        InDesignGridModel model = grid.getModel();

        if (index == -1) {// 撤销增加的列
            int size = model.getColumnCount();
            // The column is taken to be the last one, so it is removed and no spans are touched.
            grid.removeColumn(size - 1);
        } else {
            // Removal comes first; the cells now at index are the old columns that doCmd shifted
            // right.
            grid.removeColumn(index);

            if (index > 0) {
                InDesignGridCell cell = null;
                InDesignGridCell headCell = null;
                for (int rowIndex = 0; rowIndex < model.getRowCount(); rowIndex++) {
                    cell = model.getCell(rowIndex, index - 1);
                    if (cell.isMergedHead()) {
                        headCell = cell;
                        int rowSpan = headCell.getMergedRowSpan(), columnSpan = headCell.getMergedColumnSpan();
                        // The head still holds the widened span, for example 4 for the region
                        // traced in doCmd. The cell now at index gets column offset 1 written
                        // directly, and the columnSpan-3 cells after it lose one, so offsets 3
                        // become 2 and the head span drops back to 3.
                        if (columnSpan > 1) {
                            for (int i = 0; i < rowSpan; i++) {
                                // 如果上一单元格存在合并行,使合并行跨度减少一个单位
                                InDesignGridCell newInsertCell = model.getCell(rowIndex + i, index);
                                newInsertCell.setMerged(true);
                                newInsertCell.setMergedColumnSpan(1);
                                newInsertCell.setMergedRowSpan(i);

                                for (int j = 1; j < columnSpan - 2; j++) {
                                    InDesignGridCell mergedCell = model.getCell(rowIndex + i, index + j);
                                    mergedCell.setMergedColumnSpan(mergedCell.getMergedColumnSpan() - 1);
                                }
                            }
                            headCell.setMergedColumnSpan(headCell.getMergedColumnSpan() - 1);
                            rowIndex += rowSpan - 1;// 已处理N行，跳过，防止重复处理
                        }
                    } else if (cell.isMerged()) {// 如果单元格是合并单元的一部分，就要获得其所在的实际头单元格的跨度要减少
                        int mergedHeadCellColumnIndex = index - 1 - cell.getMergedColumnSpan();
                        headCell = model.getCell(rowIndex, mergedHeadCellColumnIndex);
                        int rowSpan = headCell.getMergedRowSpan(), columnSpan = headCell.getMergedColumnSpan();
                        // The +1 matches the column doCmd added. The cell now at index gets offset
                        // index minus the head column written directly, and the remaining
                        // columnSpan-offset-3 cells to its right are decremented.
                        if (columnSpan > index - mergedHeadCellColumnIndex + 1) {
                            for (int i = 0; i < rowSpan; i++) {
                                InDesignGridCell newInsertCell = model.getCell(rowIndex + i, index);
                                newInsertCell.setMerged(true);
                                newInsertCell.setMergedRowSpan(i);
                                newInsertCell.setMergedColumnSpan(index - mergedHeadCellColumnIndex);

                                for (int j = 1; j < columnSpan - cell.getMergedColumnSpan() - 2; j++) {
                                    // 如果该行存在合并行,使合并行跨度减少一个单位
                                    InDesignGridCell mergedCell = model.getCell(rowIndex + i, index + j);
                                    mergedCell.setMergedColumnSpan(mergedCell.getMergedColumnSpan() - 1);
                                }
                            }
                            headCell.setMergedColumnSpan(headCell.getMergedColumnSpan() - 1);
                            rowIndex += rowSpan - 1;// 已处理N行，跳过，防止重复处理
                        }
                    }
                }

            }
        }

    }
}
