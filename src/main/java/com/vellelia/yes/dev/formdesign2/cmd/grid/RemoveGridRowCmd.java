/*
 * Removes one grid row as an undoable command and re-merges the merged area that the row belonged
 * to. doCmd keeps the removed row object, shrinks the first merged area in it by one row and
 * releases its cell keys. undoCmd reinserts that same row, restores the area's height and
 * registers the keys again.
 */
package com.vellelia.yes.dev.formdesign2.cmd.grid;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.common.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;

/**
 * 功能：删除表格行
 */
public class RemoveGridRowCmd implements ICmd {
	private DesignGrid2 grid = null;
	private int rowIndex = -1;
	private DesignGridRow2 oldRow = null;

	/**
	 * 构造函数
	 * 
	 * @param grid
	 *            表格
	 * @param rowIndex
	 *            被删除的行的位置
	 */
	public RemoveGridRowCmd(DesignGrid2 grid, int rowIndex) {
		this.grid = grid;
		this.rowIndex = rowIndex;
	}

	/**
	 * 删除行，对于是合并头的要删除合并区域，反之亦然
	 * 
	 */
	public boolean doCmd() {
		boolean flag = false;
		DesignGridModel2 model = grid.getModel();
		oldRow = model.getRow(rowIndex);
		model.getRowKeys().remove(oldRow.getKey());

		// Reads the row at rowIndex again, before anything is removed.
		DesignGridRow2 row = model.getRow(rowIndex);
		for (int i = 0; i < row.size(); i++) {
			DesignGridCell2 cell = row.get(i);
			int rowFlag = cell.getRowFlag();
			int columnFlag = cell.getColumnFlag();
			if (cell.isMergedHead()) {
				grid.removeRow(rowIndex);
				// The row below moves up into rowIndex, so the area keeps rowFlag - 1 rows; e.g. a
				// head at row 2 with rowFlag 3 is merged over rows 2..3.
				grid.merge(i, rowIndex, i + columnFlag - 1, rowIndex + rowFlag - 2, true);
				flag = true;
				break;
			} else {
				if (cell.isMerged()) {
					// For a non-head cell the flags are offsets to its head, and the head's own
					// row span is cut by one.
					DesignGridCell2 parentCell = model.getCell(rowIndex - rowFlag, i - columnFlag);
					int pRowFlag = parentCell.getRowFlag();
					int pColumnFlag = parentCell.getColumnFlag();
					grid.removeRow(rowIndex);
					grid.merge(i - columnFlag, rowIndex - rowFlag, i - columnFlag + pColumnFlag - 1, rowIndex - rowFlag
							+ pRowFlag - 2, true);
					flag = true;
					break;
				}
			}
		}

		if (!flag) {
			grid.removeRow(rowIndex);
		}
		// 清空选择区域
		grid.getSite().getSelectionModel().clear();

		// 释放Key
		for (int i = 0; i < oldRow.size(); i++) {
			UniqueKeyUtil.removeKey(grid.getSite().getKeys(), oldRow.get(i).getKey());
		}
		return true;
	}

	/**
	 * 重置删除行的位置，如果该行为空单元格，那么需要加入到头单元格的区域中去
	 * 
	 */
	public void undoCmd() {
		boolean flag = false;
		DesignGridModel2 model = grid.getModel();

		for (int i = 0; i < oldRow.size(); i++) {
			DesignGridCell2 showCell = oldRow.get(i);
			int rowFlag = showCell.getRowFlag();
			int columnFlag = showCell.getColumnFlag();
			if (showCell.isMergedHead()) {
				grid.restoreInsertRow(rowIndex, oldRow, false);
				grid.merge(i, rowIndex, i + columnFlag - 1, rowIndex + rowFlag - 1, true);
				flag = true;
				break;
			} else {
				if (showCell.isMerged()) {
					// The head is read before the row is back, while its height is one short, so
					// the end row uses pRowFlag without - 1; e.g. a head at row 1 left 2 high,
					// restoring row 2 with rowFlag 1, ends at row 3.
					DesignGridCell2 parentCell = model.getCell(rowIndex - rowFlag, i - columnFlag);
					int pRowFlag = parentCell.getRowFlag();
					int pColumnFlag = parentCell.getColumnFlag();
					grid.restoreInsertRow(rowIndex, oldRow, false);
					grid.merge(i - columnFlag, rowIndex - rowFlag, i - columnFlag + pColumnFlag - 1, rowIndex - rowFlag
							+ pRowFlag, true);
					flag = true;
					break;
				}
			}
		}
		if (!flag) {
			grid.restoreInsertRow(rowIndex, oldRow, false);
		}

		// 重置key，将刚刚删除的row的key加入到新的列中
		grid.getModel().getRowKeys().add(oldRow.getKey());
		// 选择框
		grid.getSite().getSelectionModel().add(grid, true);
		for (int i = 0; i < oldRow.size(); i++) {
			UniqueKeyUtil.addKey(grid.getSite().getKeys(), oldRow.get(i).getKey());
		}
	}
}
