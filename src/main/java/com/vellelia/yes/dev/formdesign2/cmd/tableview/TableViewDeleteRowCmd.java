/*
 * Undoable command that removes the table-view row at a fixed index and, on undo, puts the same
 * row object back at that index, requesting a layout after each change.
 */
package com.vellelia.yes.dev.formdesign2.cmd.tableview;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableView2;

public class TableViewDeleteRowCmd implements ICmd {
	private DesignTableView2 tableView = null;
	private int rowIndex = 0;
	private DesignTableRow2 deleteRow = null;
	
	public TableViewDeleteRowCmd(DesignTableView2 tableView, int rowIndex) {
		this.tableView = tableView;
		this.rowIndex = rowIndex;
	}

	@Override
	public boolean doCmd() {
		// The row is read before removeTableRow runs so that undoCmd has the removed instance to
		// reinsert.
		this.deleteRow = this.tableView.getTableRow(this.rowIndex);
		this.tableView.removeTableRow(this.rowIndex);
		this.tableView.requestLayout();
		
		return true;
	}

	@Override
	public void undoCmd() {
		this.tableView.addTableRow(this.rowIndex, this.deleteRow);
		this.tableView.requestLayout();
	}

}
