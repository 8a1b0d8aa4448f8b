/*
 * Inserts a new row above or below a reference row of a design grid, with undo and redo. The first
 * doCmd creates and keys the row, walks the reference row's cells left to right, and lets the
 * first merge head or merged cell decide whether that region grows by one row. It saves the row
 * and its index in backupInfo. Redo restores that row and re-adds its cell keys. undoCmd removes
 * the row at newRowIndex and, when a saved cell lies in a merge, shrinks that region.
 */
package com.vellelia.yes.dev.formdesign2.cmd.grid;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.cmd.struct.GridRowBackupInfo;
import com.vellelia.yes.dev.formdesign2.ui.common.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;

public class InsertGridRowCmd implements ICmd {

	private DesignGrid2 grid = null;

	private int rowIndex = -1;

	private boolean after = false;

	private GridRowBackupInfo backupInfo = null;

	private int newRowIndex = -1;

	private String rowKey = null;

	/**
	 * Set false in the first doCmd once a merged cell has been handled; only that first-run path
	 * reads it.
	 */
	private boolean isMerged=true;

	public InsertGridRowCmd(DesignGrid2 grid, int rowIndex, boolean after) {
		this.grid = grid;
		this.rowIndex = rowIndex;
		this.after = after;
	}

	@Override
	public boolean doCmd() {
		DesignGridModel2 model = grid.getModel();
		DesignGridRow2 row;
		if (backupInfo == null) {
			row = new DesignGridRow2(grid, model);
			model.newRowKey(row);

			if(rowIndex != -1){
				DesignGridRow2 rowNow = model.getRow(rowIndex);
				for(int c = 0; c < rowNow.size();c++){
					DesignGridCell2 cell;
					if((cell = rowNow.get(c)).isMergedHead()){
						// Inserting above a head leaves its region unchanged.
						if(!after){
							newRowIndex = this.grid.insertRow(rowIndex, row, this.after);
						}else{
							int rowFlag = cell.getRowFlag();
							int columnFlag = cell.getColumnFlag();
							newRowIndex = this.grid.insertRow(rowIndex, row, this.after);
							// The region grows by one row; e.g. a head at row 2 of height 2 now
							// covers rows 2 to 4.
							this.grid.merge(c,rowIndex,c + columnFlag - 1,rowIndex + rowFlag,true);
						}
						isMerged = false;
						break;
					}
					if(cell.isMerged()){
						int rowFlag = cell.getRowFlag();
						int columnFlag = cell.getColumnFlag();
						DesignGridCell2 cell1;
						int rowFlag1 = (cell1 = model.getCell(rowIndex - rowFlag, c - columnFlag)).getRowFlag();
						int columnFlag1 = cell1.getColumnFlag();
						// A difference of 1 means the reference row is the region's bottom row, so
						// a row below it falls outside the merge.
						if(after && (rowFlag1 - rowFlag) == 1){
							newRowIndex = this.grid.insertRow(rowIndex, row, this.after);
							isMerged = false;
						}
						else{
							newRowIndex = this.grid.insertRow(rowIndex, row, this.after);
							// Keeps the head and extends the region down by one row.
							this.grid.merge(c - columnFlag, rowIndex - rowFlag, c - columnFlag + columnFlag1 - 1, rowIndex - rowFlag + rowFlag1, true);
							isMerged = false;
						}
						break;
					}
				}

			}
			if(isMerged){
				this.newRowIndex = this.grid.insertRow(rowIndex, row, this.after);
			}
			this.backupInfo = new GridRowBackupInfo(this.newRowIndex, row);
		} else {
			this.newRowIndex = this.grid.restoreInsertRow(rowIndex, backupInfo.getRow(), this.after);
			row = this.backupInfo.getRow();
			for (int c = 0; c < row.size(); ++c) {
				UniqueKeyUtil.addKey(this.grid.getSite().getKeys(), row.get(c).getKey());
			}
		}
		return true;
	}

	@Override
	public void undoCmd() {
		DesignGridRow2 row = this.backupInfo.getRow();
		DesignGridModel2 model = this.grid.getModel();
		boolean isMerge = true;
		int c = 0;
		DesignGridCell2 cell;
		// Finds the first saved cell lying inside a merge, which doCmd made when it extended a
		// region.
		while (c < row.size()) {
			if (!(cell = row.get(c)).isMerged()) {
				++c;
				continue;
			}
			else{
				int rowFlag = cell.getRowFlag();
				int columnFlag = cell.getColumnFlag();
				DesignGridCell2 cell1;
				// The head is read before removal, so its height still includes the inserted row.
				int rowFlag1 = (cell1 = model.getCell(this.newRowIndex - rowFlag, c - columnFlag)).getRowFlag();
				int columnFlag1 = cell1.getColumnFlag();
				this.grid.removeRow(this.newRowIndex);
				// A bottom edge of head + height - 2 shrinks the region by one row; e.g. a head at
				// row 1 of height 4 ends at row 3.
				this.grid.merge(c - columnFlag, this.newRowIndex - rowFlag, c - columnFlag + columnFlag1 - 1, this.newRowIndex - rowFlag + rowFlag1 - 2, true);
				isMerge = false;
				break;
			}

		}

		for (int i = 0; i < row.size(); ++i) {
			UniqueKeyUtil.removeKey(this.grid.getSite().getKeys(), row.get(i).getKey());
		}

		if(isMerge){
			this.grid.removeRow(this.newRowIndex);
		}
		this.grid.getModel().getRowKeys().remove(this.rowKey);
	}

}
