/*
 * Removes one child column, given with the index of its top-level column, as an undoable command
 * and re-merges the merged area it cut through. doCmd measures the column's leaf range and counts
 * the merged cells in one row. It then calls removeChildColumn to back up the cells, record the
 * column's parent and position and detach it, and shrinks the first merged area found. undoCmd
 * puts the column back at that position with the backed-up cells and merges the area again using
 * mergedHeadColumn and count.
 */
package com.vellelia.yes.dev.formdesign2.cmd.grid;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.cmd.struct.GridColumnBackupInfo;
import com.vellelia.yes.dev.formdesign2.ui.common.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ColumnSpan;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;

import java.util.ArrayList;

public class RemoveGridSiblingColumnCmd implements ICmd {

	private DesignGrid2 grid = null;
	private int topIndex = -1;
	private DesignGridColumn2 column = null;
	private int x = 0;
	private int xSpan = 0;
	private int count = 0;
	private int mergedHeadColumn = 0;

	public RemoveGridSiblingColumnCmd(DesignGrid2 grid, int topIndex, DesignGridColumn2 column) {
		this.grid = grid;
		this.topIndex = topIndex;
		this.column = column;
	}

	private GridColumnBackupInfo backupInfo = null;

	private DesignGridColumn2 parent = null;
	private int childIndex = -1;

	@Override
	public boolean doCmd() {
		boolean isAllMerge = false;
		DesignGridModel2 model = grid.getModel();
		model.getColumnKeys().remove(column.getKey());
		// Every doCmd, redo included, measures the merges, backs up the cells through
		// removeChildColumn and merges the area again.
		ColumnSpan span = model.calcLeafSpan(topIndex, column);
		x = span.getX();
		xSpan = span.getXSpan();

		// t ends as the last row holding a merged cell in the range, since the loop does not stop
		// early; it stays 0 when no cell is merged.
		int t = 0;
		for (int i = 0, row = model.getRowCount(); i < row; i++) {
			for (int j = 0; j < xSpan; j++) {
				if (model.getCell(i, x + j).isMerged()) {
					t = i;
				}
			}
		}
		// count is how many cells of row t are merged, which is the width a merged area loses.
		for (int i = 0; i < xSpan; i++) {
			if (model.getCell(t, x + i).isMerged()) {
				count++;
			}
		}
		for (int i = 0, rowCount = model.getRowCount(); i < rowCount; i++) {
			for (int j = 0; j < xSpan; j++) {
				DesignGridCell2 cell = model.getCell(i, x + j);
				int rowFlag = cell.getRowFlag();
				int columnFlag = cell.getColumnFlag();
				if (cell.isMergedHead()) {
					removeChildColumn(model);
					// With several leaf columns the area shrinks by count; a single-leaf column
					// shrinks it by exactly one, e.g. columnFlag 3 at column x ends at x + 1.
					if (xSpan > 1) {
						grid.merge(x, i, x + columnFlag - 1 - count, i + rowFlag - 1); // 删除合并头后面的合并行
					} else {
						grid.merge(x, i, x + columnFlag - 2, i + rowFlag - 1);
					}
					mergedHeadColumn = x + j;

					isAllMerge = true;
					break;
				} else {
					if (cell.isMerged()) {
						DesignGridCell2 parentCell = model.getCell(i - rowFlag, x + j - columnFlag);
						int pRowFlag = parentCell.getRowFlag();
						int pColumnFlag = parentCell.getColumnFlag();
						removeChildColumn(model);
						if (xSpan > 1) {
							grid.merge(x + j - columnFlag, i - rowFlag,
									x + j - columnFlag + pColumnFlag - count - 1, i - rowFlag + pRowFlag - 1);
						} else {
							grid.merge(x + j - columnFlag, i - rowFlag, x + j - columnFlag + pColumnFlag - 2, i
									- rowFlag + pRowFlag - 1);
						}
						// The head's column is kept so undoCmd can read the head there and start
						// its merge from it.
						mergedHeadColumn = x + j - columnFlag;
						isAllMerge = true;
						break;
					}
				}

			}
			if (isAllMerge)
				break;
		}

		if (!isAllMerge) {
			removeChildColumn(model);
		}

		// 释放key
		ArrayList<DesignGridCell2[]> keyRows = backupInfo.getRows();
		for (int i = 0; i < keyRows.size(); i++) {
			for (int j = 0; j < keyRows.get(i).length; j++) {
				UniqueKeyUtil.removeKey(grid.getSite().getKeys(), keyRows.get(i)[j].getKey());
			}
		}
		return true;
	}

	public void undoCmd() {
		DesignGridModel2 model = grid.getModel();
		ArrayList<DesignGridCell2[]> rows = backupInfo.getRows();
		boolean isAllMerge = false;
		for (int i = 0; i < rows.size(); i++) {
			for (int j = 0; j < rows.get(i).length; j++) {
				DesignGridCell2 showCell = rows.get(i)[j];
				int rowFlag = showCell.getRowFlag();
				int columnFlag = showCell.getColumnFlag();
				if (showCell.isMergedHead()) {
					grid.restoreSiblingColumn(topIndex, parent, column, childIndex, rows);
					grid.merge(mergedHeadColumn, i, mergedHeadColumn + columnFlag - 1, i + rowFlag - 1);
					isAllMerge = true;
					break;
				} else {
					if (showCell.isMerged()) {
						// The head is read before the column is restored, while its width is still
						// short by count, so the merge adds count back.
						DesignGridCell2 parentCell = model.getCell(i - rowFlag, mergedHeadColumn);
						int pRowFlag = parentCell.getRowFlag();
						int pColumnFlag = parentCell.getColumnFlag();
						grid.restoreSiblingColumn(topIndex, parent, column, childIndex, rows);
						grid.merge(mergedHeadColumn, i - rowFlag, mergedHeadColumn + pColumnFlag + count - 1, i - rowFlag
								+ pRowFlag - 1);
						isAllMerge = true;
						break;
					}
				}
			}
			if (isAllMerge)
				break;
		}
		if (!isAllMerge) {
			grid.restoreSiblingColumn(topIndex, parent, column, childIndex, rows);
		}

		// 重置Key
		grid.getModel().getColumnKeys().add(column.getKey());
		for (int i = 0; i < rows.size(); i++) {
			for (int j = 0; j < rows.get(i).length; j++) {
				UniqueKeyUtil.addKey(grid.getSite().getKeys(), rows.get(i)[j].getKey());
			}
		}
		// Resetting count lets a later doCmd count from zero.
		count = 0;
	}

	/**
	 * Works from its own span, measured before the removal, and replaces backupInfo with one array
	 * of xSpan cells for every grid row.
	 */
	public void removeChildColumn(DesignGridModel2 model) {
		ColumnSpan span = model.calcLeafSpan(topIndex, column);
		backupInfo = new GridColumnBackupInfo(topIndex, column);
		int x = span.getX();
		int xSpan = span.getXSpan();
		for (int i = 0, rowCount = model.getRowCount(); i < rowCount; i++) {
			DesignGridRow2 row = model.getRow(i);

			// 备份单元格
			DesignGridCell2[] cells = new DesignGridCell2[xSpan];
			for (int j = 0; j < xSpan; j++) {
				cells[j] = row.get(x + j);
			}
			backupInfo.addCells(cells);
		}
		// parent and childIndex are read before removeSiblingColumn runs, and undoCmd passes them
		// to restoreSiblingColumn to put the column back where it was.
		parent = column.getParent();
		childIndex = parent.indexOf(column);
		grid.removeSiblingColumn(topIndex, column);
	}
}
