/*
 * Removes one top-level grid column as an undoable command and re-merges any merged area the
 * column cut through. doCmd backs up the column and its leaf cells on the first run, counts the
 * merged leaf cells in one row, removes the column and shrinks the first merged area it finds by
 * that count. undoCmd reinserts the backup and widens the area again, using the x, count and
 * mergedHeadColumn that doCmd left. Both methods keep the site's key set in step with the removed
 * cells.
 */
package com.vellelia.yes.dev.formdesign2.cmd.grid;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.formdesign2.cmd.struct.GridColumnBackupInfo;
import com.vellelia.yes.dev.formdesign2.ui.common.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ColumnSpan;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;

import java.util.ArrayList;

/**
 * 功能：删除表格列
 */
public class RemoveGridColumnCmd implements ICmd {

	private DesignGrid2 grid = null;
	private int columnIndex = -1;
	private int cellIndex = 0;
	int count = 0;

	private GridColumnBackupInfo backupInfo = null;
	private int x = 0;
	private int xSpan = 0;
	private int mergedHeadColumn = 0;

	/**
	 * 构造函数
	 * 
	 * @param grid
	 *            表格
	 * @param columnIndex
	 *            被删除的列的位置
	 */
	public RemoveGridColumnCmd(DesignGrid2 grid, int columnIndex) {
		this.grid = grid;
		this.columnIndex = columnIndex;
	}

	/**
	 * 删除指定的列，如果列中存在合并单元格，删除后重新合并其所在区域
	 * 
	 */
	public boolean doCmd() {
		boolean isAllMerge = false;
		DesignGridModel2 model = grid.getModel();
		
		// Adds childCount - 1 for each column up to columnIndex that has leaves, then adds
		// columnIndex + 1; e.g. starting from 0, with column 0 holding 3 children and column 1
		// none, columnIndex 1 gives 2 + 2 = 4.
		for (int i = 0; i <= columnIndex; i++) {
			DesignGridColumn2 column = model.getColumn(i);
			if (column.getLeafCount() > 0) {
				int size = column.getChildCount() - 1;
				cellIndex = cellIndex + size;
			}
		}
		cellIndex = cellIndex + columnIndex + 1;

		// The backup and the span are taken only on the first doCmd; the merge bookkeeping runs on
		// every call, so a redo merges the area again.
		boolean firstRun = backupInfo == null;
		// x and xSpan fix the leaf range that the rest of doCmd and all of undoCmd read.
		if (backupInfo == null) {
			DesignGridColumn2 column = model.getColumn(columnIndex);
			model.getColumnKeys().remove(column.getKey());
			backupInfo = new GridColumnBackupInfo(columnIndex, column);
			ColumnSpan span = model.calcLeafSpan(columnIndex);
			x = span.getX();
			xSpan = span.getXSpan();
		}

		int lastSize = model.getColumn(columnIndex).getLeafCount();
		// t becomes the first row with a merged cell among the leaf columns; setting i to row also
		// ends the outer loop, and t stays 0 when no cell is merged.
		int t = 0;
		for (int i = 0, row = model.getRowCount(); i < row; i++) {
			for (int j = 0; j < lastSize; j++) {
				if (model.getCell(i, j + x).isMerged()) {
					t = i;
					i = row;
					break;
				}
			}
		}
		// count is how many of those cells in row t are merged, which is the width a merged area
		// loses; the row check keeps getCell off an empty grid.
		if (model.getRowCount() > 0) {
			for (int i = 0; i < lastSize; i++) {
				if (model.getCell(t, i + x).isMerged()) {
					count++;
				}
			}
		}
		
		if (firstRun) {
			for (int i = 0, rowCount = model.getRowCount(); i < rowCount; i++) {
				DesignGridRow2 row = model.getRow(i);

				// 备份单元格
				DesignGridCell2[] cells = new DesignGridCell2[xSpan];
				for (int j = 0; j < xSpan; j++) {
					cells[j] = row.get(x + j);
				}
				backupInfo.addCells(cells);
			}
		}
		
		// Only the first merged cell found drives the merge: the column is removed once, then the
		// area is merged again with its right edge pulled in by count.
		for (int i = 0, rowCount = model.getRowCount(); i < rowCount; i++) {
			DesignGridRow2 row = model.getRow(i);
			for (int j = 0; j < xSpan; j++) {
				DesignGridCell2 cell = row.get(x + j);
				int rowFlag = cell.getRowFlag();
				int columnFlag = cell.getColumnFlag();
				if (cell.isMergedHead()) {
					DesignGridColumn2 removeColumn = grid.removeColumn(columnIndex);
					// 清空选择区域
					grid.getSite().getSelectionModel().clear();
					CacheManager.removeComponentCache(removeColumn);
					mergedHeadColumn = x + j;
					// 删除合并头后面的合并行
					grid.merge(x, i, x + columnFlag - 1 - count, i + rowFlag - 1);
					isAllMerge = true;
					break;
				} else {
					if (cell.isMerged()) {
						// For a non-head merged cell the flags are offsets back to its head, and
						// the head's flags give the area's size.
						DesignGridCell2 parentCell = model.getCell(i - rowFlag, x + j - columnFlag);
						int pRowFlag = parentCell.getRowFlag();
						int pColumnFlag = parentCell.getColumnFlag();
						DesignGridColumn2 removeColumn = grid.removeColumn(columnIndex);
						// 清空选择区域
						grid.getSite().getSelectionModel().clear();
						CacheManager.removeComponentCache(removeColumn);
						grid.merge(x + j - columnFlag, i - rowFlag, x + j - columnFlag + pColumnFlag - 1 - count,
								i - rowFlag + pRowFlag - 1);
						isAllMerge = true;
						break;
					}
				}
			}
			if (isAllMerge)
				break;
		}

		if (!isAllMerge) {
			DesignGridColumn2 column = grid.removeColumn(columnIndex);
			// 清空选择区域
			grid.getSite().getSelectionModel().clear();
			CacheManager.removeComponentCache(column);
		}
		// 释放key
		ArrayList<DesignGridCell2[]> keyRows = backupInfo.getRows();
		if (keyRows == null) {
			return true;
		}
		for (int i = 0; i < keyRows.size(); i++) {
			for (int j = 0; j < keyRows.get(i).length; j++) {
				UniqueKeyUtil.removeKey(grid.getSite().getKeys(), keyRows.get(i)[j].getKey());
			}
		}
		return true;
	}

	/**
	 * 恢复被删除的列,加入要恢复的列合并区域，对于要恢复的是普通单元格，那么要合并回他的头单元格内
	 * 
	 */
	public void undoCmd() {
		DesignGridModel2 model = grid.getModel();
		DesignGridColumn2 showColumn = backupInfo.getColumn();
		ArrayList<DesignGridCell2[]> rows = backupInfo.getRows();
		boolean isAllMerge = false;
		for (int i = 0; i < rows.size(); i++) {
			for (int j = 0; j < rows.get(i).length; j++) {
				DesignGridCell2 showCell = rows.get(i)[j];
				int rowFlag = showCell.getRowFlag();
				int columnFlag = showCell.getColumnFlag();
				if (showCell.isMergedHead()) {
					grid.restoreInsertColumn(columnIndex, showColumn, rows, false);
					grid.merge(mergedHeadColumn, i, mergedHeadColumn + columnFlag - 1, i + rowFlag - 1, true);
					isAllMerge = true;
					break;
				} else {
					if (showCell.isMerged()) {
						// The head is read before the column is reinserted, while its width is
						// still short by count, so adding count back restores it; e.g. a head left
						// 2 wide with count 1 is merged 3 wide.
						DesignGridCell2 parentCell = model.getCell(i - rowFlag, x + j - columnFlag);
						int pRowFlag = parentCell.getRowFlag();
						int pColumnFlag = parentCell.getColumnFlag();
						grid.restoreInsertColumn(columnIndex, showColumn, rows, false);
						grid.merge(x + j - columnFlag, i - rowFlag, x + j - columnFlag + pColumnFlag + count - 1, i - rowFlag
								+ pRowFlag - 1, true);
						isAllMerge = true;
						break;
					}
				}
			}
			if (isAllMerge)
				break;
		}
		if (!isAllMerge) {
			grid.restoreInsertColumn(columnIndex, showColumn, rows, false);
		}

		// 重置Key
		grid.getModel().getColumnKeys().add(showColumn.getKey());
		grid.getSite().getSelectionModel().add(grid, true);
		CacheManager.bindEmptyComponentCache(showColumn, grid);
		for (int i = 0; i < rows.size(); i++) {
			for (int j = 0; j < rows.get(i).length; j++) {
				UniqueKeyUtil.addKey(grid.getSite().getKeys(), rows.get(i)[j].getKey());
			}
		}
		// Resetting count lets a later doCmd count merged cells from zero.
		count = 0;
	}
}
