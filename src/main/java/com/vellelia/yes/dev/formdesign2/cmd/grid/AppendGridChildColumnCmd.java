/*
 * Appends a child column under a grid column as an undoable command. When the parent already has
 * children, it widens the first merge met in the column beside the insertion point so that the
 * merge spans the new column. The first doCmd fills a GridColumnBackupInfo through addChildColumn,
 * and redo restores from that backup. undoCmd also reads the backup, so it must follow a doCmd.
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

public class AppendGridChildColumnCmd implements ICmd {
	private DesignGrid2 grid = null;
	private int columnIndex = -1;
	private DesignGridColumn2 column = null;
	/**
	 * Set by addChildColumn on the first doCmd; once it is non-null, later doCmd calls take the
	 * restore branch.
	 */
	private GridColumnBackupInfo backupInfo = null;
	private DesignGridColumn2 oldColumn = null;
	private ColumnSpan span = null;
	private int x = 0;
	private int xSpan = 0;

	public AppendGridChildColumnCmd(DesignGrid2 grid, int columnIndex, DesignGridColumn2 column) {
		this.grid = grid;
		this.columnIndex = columnIndex;
		this.column = column;
	}
	
	@Override
	public boolean doCmd() {
		DesignGridModel2 model = this.grid.getModel();
		if (this.backupInfo == null) {
			DesignGridColumn2 newColumn = new DesignGridColumn2(model);
			model.newColumnKey(newColumn);
			this.oldColumn = newColumn;
			
			DesignGridColumn2 parentColumn = model.getColumn(this.columnIndex);
			int childCount = parentColumn.getChildCount();
			// x starts at the first leaf of the parent's span and moves right by childCount - 2
			// when there are two or more children; for example, a span starting at 3 with 4
			// children gives x = 5.
			this.span = model.calcLeafSpan(this.columnIndex, parentColumn);
			this.x = this.span.getX();
			if (childCount > 1) {
				this.x += (childCount - 2);
			}
			boolean lastAdd = true;
			int rowCount = model.getRowCount();
			// Scans column x from the top and acts only on the first merged cell it finds; if no
			// cell is merged, lastAdd stays true and the column is appended with no re-merge.
			for (int i = 0; i < rowCount; ++i) {
				DesignGridCell2 cell = model.getCell(i, this.x);
				if (cell.isMergedHead()) {
					int rowFlag = cell.getRowFlag();
					int columnFlag = cell.getColumnFlag();
					
					int startColumnIndex = this.x, endColumnIndex = this.x + columnFlag - 1;
					
					this.addChildColumn(model, newColumn);
					
					if (startColumnIndex != endColumnIndex && childCount > 0) {
						// The merge, which covers columns x to x + columnFlag - 1, is redone one
						// column wider, ending at x + columnFlag; for example, x = 5 and
						// columnFlag = 2 give columns 5 to 7. A single-column merge, or a parent
						// with no children, is left as it is.
						this.grid.merge(startColumnIndex, i, startColumnIndex + columnFlag, i + rowFlag - 1);
					}
					
					lastAdd = false;
					break;
				} else if (cell.isMerged()) {
					int rowFlag = cell.getRowFlag();
					int columnFlag = cell.getColumnFlag();
					
					// For a merged cell that is not the head, the flags are used as offsets back
					// to the head cell, and the head's own flags then give the merge's size.
					DesignGridCell2 cell1 = model.getCell(i - rowFlag, this.x - columnFlag);
					
					int rowFlag1 = cell1.getRowFlag();
					int columnFlag1 = cell1.getColumnFlag();
					
					int startColumnIndex = this.x - columnFlag, endColumnIndex = this.x - columnFlag + columnFlag1 - 1;
					
					this.addChildColumn(model, newColumn);
					
					// The head's merge is widened only when it does not end at column x.
					if (endColumnIndex != this.x && childCount > 0) {
						this.grid.merge(startColumnIndex, i - rowFlag, startColumnIndex + columnFlag1, i - rowFlag + rowFlag1 - 1);
					}
					
					lastAdd = false;
					break;
				}
			}
			if (lastAdd) {
				this.addChildColumn(model, newColumn);
			}
		} else {
			// Redo path: the stored column and cell rows are put back instead of new ones being
			// built, the column key rejoins the model's list, and each stored cell key is
			// registered with the site again.
			DesignGridColumn2 newColumn = this.backupInfo.getColumn();
			this.oldColumn = newColumn;
			ArrayList<DesignGridCell2[]> rows = this.backupInfo.getRows();
			this.grid.restoreAppendChildColumn(this.columnIndex, this.column, newColumn, rows);
			model.getColumnKeys().add(newColumn.getKey());
			for (int i = 0; i < rows.size(); ++i) {
				for (int j = 0; j < rows.get(i).length; ++j) {
					UniqueKeyUtil.addKey(grid.getSite().getKeys(), rows.get(i)[j].getKey());
				}
			}
		}
		return true;
	}

	@Override
	public void undoCmd() {
		// Undo shifts x one step right of the position used when the column was added; it is
		// shifted back once the undo is done.
		this.x = this.x + 1;
		DesignGridModel2 model = this.grid.getModel();
		ArrayList<DesignGridCell2[]> rows = this.backupInfo.getRows();
		
		boolean lastRemove = true;
		
		// Mirrors doCmd: with more than one child, the first merged cell found in the stored rows
		// decides which merge is rebuilt once the column is removed.
		if (this.column.getChildCount() > 1) {
			for (int i = 0; i < rows.size(); ++i) {
				for (int j = 0; j < rows.get(i).length; ++j) {
					DesignGridCell2 cell = rows.get(i)[j];
					int rowFlag = cell.getRowFlag();
					int columnFlag = cell.getColumnFlag();
					if (cell.isMergedHead()) {
						this.grid.removeSiblingColumn(this.columnIndex, this.oldColumn);
						grid.getModel().getColumnKeys().remove(this.oldColumn.getKey());
						// The merge is rebuilt one column narrower than the stored flag width,
						// ending at x + columnFlag - 2; the extra last argument is passed only in
						// this case.
						this.grid.merge(this.x, i, this.x + columnFlag - 2, i + rowFlag - 1, true);
						lastRemove = false;
						break;
					} else if (cell.isMerged()) {
						DesignGridCell2 cell1 = model.getCell(i - rowFlag, this.x - columnFlag);
						int rowFlag1 = cell1.getRowFlag();
						int columnFlag1 = cell1.getColumnFlag();
						this.grid.removeSiblingColumn(this.columnIndex, this.oldColumn);
						grid.getModel().getColumnKeys().remove(this.oldColumn.getKey());
						this.grid.merge(this.x - columnFlag, i - rowFlag, this.x - columnFlag + columnFlag1 - 2, i - rowFlag + rowFlag1 - 1);
						lastRemove = false;
						break;
					}
				}
				if (!lastRemove) {
					break;
				}
			}
			if (lastRemove) {
				this.grid.removeSiblingColumn(this.columnIndex, this.oldColumn);
				grid.getModel().getColumnKeys().remove(this.oldColumn.getKey());
			}
		} else {
			this.grid.removeSiblingColumn(this.columnIndex, this.oldColumn);
			grid.getModel().getColumnKeys().remove(this.oldColumn.getKey());
		}
		// Cell keys are dropped under the same child-count test that addChildColumn used when
		// storing them, so only keys of stored cells are removed.
		if (this.column.getChildCount() > 1) {
			for (int i = 0; i < rows.size(); ++i) {
				for (int j = 0; j < rows.get(i).length; ++j) {
					UniqueKeyUtil.removeKey(grid.getSite().getKeys(), rows.get(i)[j].getKey());
				}
			}
		}
		this.x = this.x - 1;
	}
	
	public void addChildColumn(DesignGridModel2 model, DesignGridColumn2 newColumn) {
		this.grid.appendChildColumn(this.columnIndex, this.column, newColumn);
		
		this.backupInfo = new GridColumnBackupInfo(this.columnIndex, newColumn);

		// Cells are captured only when the parent now has more than one child: for each row, the
		// xSpan cells starting at the new column's leaf x. Otherwise the backup holds no rows.
		if (this.column.getChildCount() > 1) {
			ColumnSpan span = model.calcLeafSpan(this.columnIndex, newColumn);
			int x = span.getX();
			int xSpan = span.getXSpan();
			
			int rowCount = model.getRowCount();
			for (int i = 0; i < rowCount; ++i) {
				DesignGridCell2[] cells;
				DesignGridRow2 row = model.getRow(i);
				cells = new DesignGridCell2[xSpan];
				for (int j = 0; j < xSpan; ++j) {
					cells[j] = row.get(x + j);
				}
				this.backupInfo.addCells(cells);
			}
		}
	}
}
