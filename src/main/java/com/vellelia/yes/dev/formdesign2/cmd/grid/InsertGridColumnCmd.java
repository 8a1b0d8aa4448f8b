/*
 * Inserts a new column before or after a reference column of a design grid, with undo and redo.
 * The first doCmd creates and keys the column, scans the reference column's cells row by row, and
 * widens a merged region by one column when the new column lands inside it. The helper
 * insertColumn places the column and saves its cells in backupInfo. A later doCmd restores from
 * that backup and re-registers the cell keys. undoCmd needs backupInfo from an earlier doCmd; it
 * removes the column at newColumnIndex, narrows any merge, and drops the keys.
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

public class InsertGridColumnCmd implements ICmd {

	private DesignGrid2 grid = null;

	private int columnIndex = -1;

	private boolean after = false;

	private GridColumnBackupInfo backupInfo = null;

	private int newColumnIndex = -1;

	public InsertGridColumnCmd(DesignGrid2 grid, int columnIndex, boolean after) {
		this.grid = grid;
		this.columnIndex = columnIndex;
		this.after = after;
	}

	@Override
	public boolean doCmd() {
		DesignGridModel2 model = grid.getModel();
		// Converts the top-level index to a leaf position: each earlier column with k > 0 children
		// adds k - 1; e.g. column 0 with 3 children, then columnIndex 2 gives addColumn 2 and
		// gridColumn 4.
		int addColumn = 0;
		for (int c = 0; c < this.columnIndex; ++c) {
			DesignGridColumn2 column;
			if ((column = model.getColumn(c)).getChildCount() > 0) {
				addColumn += column.getChildCount() - 1;
			}
		}
		int gridColumn = addColumn + this.columnIndex;
		DesignGridColumn2 column;
		// A null backup means first run; otherwise this is a redo after undoCmd.
		if (backupInfo == null) {
			column = new DesignGridColumn2(model);
			model.newColumnKey(column);

			boolean isMerged = true;
			// With columnIndex -1 no cell is inspected and the column is inserted plainly.
			if (this.columnIndex != -1) {
				for (int r = 0; r < model.getRowCount(); ++r) {
					DesignGridCell2 cell;
					// For a merge head the flags are its height and width; for a merged cell they
					// are its row and column offsets back to the head.
					int rowFlag = (cell = model.getCell(r, gridColumn)).getRowFlag();
					int columnFlag = cell.getColumnFlag();
					if (cell.isMergedHead()) { // 合并列头
						// After a head spanning more than one column, the merge widens by one;
						// e.g. a head at column 3 of width 2 becomes columns 3 to 5.
						if (after && columnFlag != 1) {
							insertColumn(column, model);
							grid.merge(gridColumn, r, gridColumn + columnFlag, r + rowFlag - 1);
						} else {
							insertColumn(column, model);
						}
						isMerged = false;
						break;
					}
					if (cell.isMerged()) { // 被合并的列
						DesignGridCell2 cell1;
						int rowFlag1 = (cell1 = model.getCell(r - rowFlag, gridColumn - columnFlag)).getRowFlag();
						int columnFlag1 = cell1.getColumnFlag();
						// A difference of 1 means the reference column is the region's rightmost,
						// so a column added after it lies outside the merge.
						if (after && (columnFlag1 - columnFlag) == 1) { // 后插入到右侧最后一列不合并
							insertColumn(column, model);
							isMerged = false;
							break;
						} else {
							insertColumn(column, model);
							// Keeps the head and widens the region by one column: a head at 2 of
							// width 3 now covers columns 2 to 5.
							grid.merge(gridColumn - columnFlag, r - rowFlag, (gridColumn - columnFlag) + columnFlag1,
									(r - rowFlag) + rowFlag1 - 1);
							isMerged = false;
							break;
						}

					}
				}
			}
			// Still true only when no scanned cell belonged to a merge.
			if (isMerged) {// 普通列
				insertColumn(column, model);
			}

		} else {
			column = backupInfo.getColumn();
			ArrayList rows = backupInfo.getRows();
			// Puts back the column key that undoCmd removed.
			model.getColumnKeys().add(column.getKey());
			grid.restoreInsertColumn(this.columnIndex, column, rows, after);
			for (int r = 0; r < rows.size(); ++r) {
				for (int c = 0; c < ((DesignGridCell2[]) rows.get(r)).length; ++c) {
					UniqueKeyUtil.addKey(this.grid.getSite().getKeys(),
							((DesignGridCell2[]) rows.get(r))[c].getKey());
				}
			}
		}

		// Undo releases this cache with removeComponentCache.
		CacheManager.bindEmptyComponentCache(column, grid);

		if (!this.after) {
			this.grid.getSite().getSelectionModel().loadPropertyList();
			this.grid.getSite().getListener().fireSelectionChanged();
		}

		return true;
	}

	@Override
	public void undoCmd() {
		DesignGridModel2 model = this.grid.getModel();
		ArrayList rows = this.backupInfo.getRows();
		boolean isMerge = true;
		// The gridColumn used below is the leaf of the inserted column, not of the reference
		// column, so the saved cell flags are applied at the inserted column's position.
		int gridColumn = model.calcLeafSpan(this.newColumnIndex).getX();

		// Only the first saved cell found inside a merge triggers a re-merge; heads are not
		// checked here.
		if (rows != null) {
			rowLoop: for (int r = 0; r < rows.size(); ++r) {
				for (int c = 0; c < ((DesignGridCell2[]) rows.get(r)).length; ++c) {
					DesignGridCell2 cell;
					int rowFlag = (cell = ((DesignGridCell2[]) rows.get(r))[c]).getRowFlag();
					int columnFlag = cell.getColumnFlag();
					if (cell.isMerged()) { // 被合并的列
						DesignGridCell2 cell1;
						// The head is read before the column is removed, so its width still
						// includes the inserted column.
						int rowFlag1 = (cell1 = model.getCell(r - rowFlag, gridColumn - columnFlag)).getRowFlag();
						int columnFlag1 = cell1.getColumnFlag();
						DesignGridColumn2 column = grid.removeColumn(this.newColumnIndex);
						this.grid.getModel().getColumnKeys().remove(column.getKey());
						CacheManager.removeComponentCache(column);
						this.grid.merge(gridColumn - columnFlag, r - rowFlag,
								gridColumn - columnFlag + columnFlag1 - 2, r - rowFlag + rowFlag1 - 1, true);
						isMerge = false;
						break rowLoop;
					}
				}
			}
		}
		if (isMerge) {
			DesignGridColumn2 column = grid.removeColumn(this.newColumnIndex);
			model.getColumnKeys().remove(column.getKey());
			CacheManager.removeComponentCache(column);
		}
		// Unregisters every saved cell key from the site.
		for (int r = 0; r < rows.size(); ++r) {
			for (int c = 0; c < ((DesignGridCell2[]) rows.get(r)).length; ++c) {
				UniqueKeyUtil.removeKey(grid.getSite().getKeys(), ((DesignGridCell2[]) rows.get(r))[c].getKey());
			}
		}

		if (!this.after) {
			this.grid.getSite().getSelectionModel().loadPropertyList();
			this.grid.getSite().getListener().fireSelectionChanged();
		}
	}

	/**
	 * Each call replaces backupInfo, saving per row the cells across the new column's leaf range
	 * from x to x + xSpan - 1.
	 */
	public void insertColumn(DesignGridColumn2 column, DesignGridModel2 model) {
		this.newColumnIndex = this.grid.insertColumn(this.columnIndex, column, this.after);
		this.backupInfo = new GridColumnBackupInfo(this.newColumnIndex, column);
		ColumnSpan span;
		int x = (span = model.calcLeafSpan(this.newColumnIndex)).getX();
		int xSpan = span.getXSpan();
		int rowCount = model.getRowCount();

		for (int r = 0; r < rowCount; ++r) {
			DesignGridRow2 row = model.getRow(r);
			DesignGridCell2[] cells = new DesignGridCell2[xSpan];
			for (int c = 0; c < xSpan; ++c) {
				cells[c] = row.get(x + c);
			}
			this.backupInfo.addCells(cells);
		}
	}

}
