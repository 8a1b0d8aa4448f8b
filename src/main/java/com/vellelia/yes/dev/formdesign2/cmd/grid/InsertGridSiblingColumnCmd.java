/*
 * Inserts a new column as a sibling before or after a given child column within the top-level
 * column at columnIndex, with undo and redo. The first doCmd finds the reference column's leaf
 * position x and scans the cells there row by row. A merge covering that position is widened to
 * include the new column. It then saves the new column's cells in backupInfo. Redo hands those
 * saved rows to restoreInsertSiblingColumn and re-registers their keys. undoCmd finds the new
 * column next to the reference leaf, removes it, and narrows the first merge found among the saved
 * cells.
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

public class InsertGridSiblingColumnCmd implements ICmd {

	private DesignGrid2 grid = null;

	private int columnIndex = -1;

	private DesignGridColumn2 column = null;

	private boolean after = false;

	ColumnSpan span = null;

	int x = 0,  xSpan=0;

	private GridColumnBackupInfo backupInfo = null;

	private DesignGridColumn2 newColumn = null;

	public InsertGridSiblingColumnCmd(DesignGrid2 grid, int columnIndex, DesignGridColumn2 column, boolean after) {
		this.grid = grid;
		this.columnIndex = columnIndex;
		this.column = column;
		this.after = after;
	}

	@Override
	public boolean doCmd() {
		DesignGridModel2 model = grid.getModel();
		if (backupInfo == null) {
			newColumn = new DesignGridColumn2(model);
			model.newColumnKey(newColumn);
			// x is the reference column's leaf position, where the merge scan reads cells.
			this.span = model.calcLeafSpan(this.columnIndex, column);
			x = this.span.getX();
			boolean isMerged = true;
			for (int r = 0; r < model.getRowCount(); ++r) {
				DesignGridCell2 cell;
				int rowFlag = (cell = model.getCell(r, x)).getRowFlag();
				int columnFlag = cell.getColumnFlag();
				if (cell.isMergedHead()) { // 合并列头
					// After a head wider than one column, the merge widens by one; e.g. a head at
					// 4 of width 2 becomes columns 4 to 6.
					if (after && columnFlag > 1) {
						grid.insertSiblingColumn(columnIndex, column, newColumn, after);
						grid.merge(x, r, x + columnFlag, r + rowFlag - 1);
					} else {
						grid.insertSiblingColumn(columnIndex, column, newColumn, after);
					}
					isMerged = false;
					break;
				}
				if (cell.isMerged()) { // 被合并的列
					DesignGridCell2 cell1;
					int rowFlag1 = (cell1 = model.getCell(r - rowFlag, x - columnFlag)).getRowFlag();
					int columnFlag1 = cell1.getColumnFlag();
					boolean rightBase=false;
					// True when x is the region's right edge: with a head at 4 of width 3, x = 6
					// and offset 2 give 4 + 3 - 1 = 6.
					if((x - columnFlag + columnFlag1 - 1) == x){
						rightBase=true;
					}
					if (after && rightBase) { // 后插入到右侧最后一列不合并
						grid.insertSiblingColumn(columnIndex, column, newColumn, after);
						isMerged = false;
						break;
					} else {

						grid.insertSiblingColumn(columnIndex, column, newColumn, after);
						// Keeps the head and widens the region by one column to include the new
						// sibling.
						grid.merge(x - columnFlag, r - rowFlag, x - columnFlag + columnFlag1, (r - rowFlag) + rowFlag1 - 1);
						isMerged = false;
						break;
					}

				}
			}
			if (isMerged) {
				grid.insertSiblingColumn(columnIndex, column, newColumn, after);
			}

			// The backup records the top-level index, not a leaf position.
			this.backupInfo = new GridColumnBackupInfo(this.columnIndex, newColumn);
			ColumnSpan span;
			// After insertion these locals hold the new column's own leaf range and shadow the
			// fields of the same names.
			int x = (span = model.calcLeafSpan(this.columnIndex, newColumn)).getX();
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
		} else {

			ArrayList rows = backupInfo.getRows();
			grid.restoreInsertSiblingColumn(this.columnIndex, column, newColumn, this.after, rows);
			for (int r = 0; r < rows.size(); ++r) {
				for (int c = 0; c < ((DesignGridCell2[]) rows.get(r)).length; ++c) {
					UniqueKeyUtil.addKey(this.grid.getSite().getKeys(),
							((DesignGridCell2[]) rows.get(r))[c].getKey());
				}
			}
		}
		return true;
	}

	@Override
	public void undoCmd() {
		int x = 0;
		DesignGridModel2 model = this.grid.getModel();
		// The new column is taken to be one leaf left of the reference when inserted before, or
		// one leaf right when inserted after.
		x = model.calcLeafSpan(this.columnIndex, column).getX();
		if(!after){
			x--;
		}
		else{
			x++;
		}
		ArrayList rows = this.backupInfo.getRows();
		boolean isMerged = true;
		rowLoop: for (int r = 0; r < rows.size(); r++) {
			for (int c = 0; c < ((DesignGridCell2[]) rows.get(r)).length; c++) {
				DesignGridCell2 cell;
				int rowFlag = (cell = ((DesignGridCell2[]) rows.get(r))[c]).getRowFlag();
				int columnFlag = cell.getColumnFlag();
				// A head found in the saved cells is re-merged at x with width columnFlag - 1,
				// narrowed by one.
				if(cell.isMergedHead()){
					this.grid.removeSiblingColumn(columnIndex, newColumn);
					this.grid.merge(x, r, x + columnFlag - 2, r + rowFlag - 1);
					isMerged = false;
					break rowLoop;
				}
				if (cell.isMerged()) {
					DesignGridCell2 cell1;
					// The head is read before removal, so its width still counts the new column;
					// the merge below ends at head + width - 2.
					int rowFlag1 = (cell1 = model.getCell(r - rowFlag, x - columnFlag)).getRowFlag();
					int columnFlag1 = cell1.getColumnFlag();
					this.grid.removeSiblingColumn(columnIndex, newColumn);
					this.grid.merge(x - columnFlag, r - rowFlag, x - columnFlag + columnFlag1 - 2, r - rowFlag + rowFlag1 - 1);
					isMerged = false;
					break rowLoop;
				}
			}
		}

		if(isMerged){
			this.grid.removeSiblingColumn(columnIndex, newColumn);
			this.grid.getModel().getColumnKeys().remove(newColumn.getKey());
		}
		// Removes the new column's key from the model on every path.
		this.grid.getModel().getColumnKeys().remove(newColumn.getKey());
		// Unregisters every saved cell key from the site.
		for (int r = 0; r < rows.size(); r++) {
			for (int c = 0; c < ((DesignGridCell2[]) rows.get(r)).length; c++) {
				UniqueKeyUtil.removeKey(this.grid.getSite().getKeys(), ((DesignGridCell2[]) rows.get(r))[c].getKey());
			}
		}
	}

}
