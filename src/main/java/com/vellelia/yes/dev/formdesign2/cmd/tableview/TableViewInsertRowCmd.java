/*
 * Undoable command that adds a table-view row at a fixed index and removes it again on undo,
 * requesting a layout after each change.
 */
package com.vellelia.yes.dev.formdesign2.cmd.tableview;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableView2;

public class TableViewInsertRowCmd implements ICmd {
	private DesignTableView2 tableView = null;
	private int rowIndex = 0;
	private DesignTableRow2 newRow = null;
	
	public TableViewInsertRowCmd(DesignTableView2 tableView, int rowIndex) {
		this.tableView = tableView;
		this.rowIndex = rowIndex;
	}
	
	@Override
	public boolean doCmd() {
		// The row is created only on the first doCmd, so redoing after an undo reinserts the same
		// row object instead of a fresh one.
		if (this.newRow == null) {
			this.newRow = new DesignTableRow2(this.tableView);
		}
		
		this.tableView.addTableRow(this.rowIndex, this.newRow);
		
		this.tableView.requestLayout();
		
		return true;
	}

	@Override
	public void undoCmd() {
		// Removes the exact instance added by doCmd, which stays in newRow for a later redo.
		this.tableView.removeTableRow(this.newRow);
		this.tableView.requestLayout();
	}

}
