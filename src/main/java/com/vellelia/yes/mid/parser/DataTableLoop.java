package com.vellelia.yes.mid.parser;

import com.vellelia.yes.parser.IObjectLoop;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Visits the rows of a data table in order for a formula loop, by moving the table's current row.
 * clean() puts the current row back where the loop found it.
 */
public class DataTableLoop implements IObjectLoop {

	private DataTable dataTable = null;

	private int oldPos = -1;

	public DataTableLoop(DataTable dataTable) {
		this.dataTable = dataTable;
		// The position before the loop starts, kept so clean() can restore it after the visit
		// moves the current row.
		this.oldPos = dataTable.getPos();
		dataTable.beforeFirst();
	}

	@Override
	public boolean hasNext() {
		// True while the current row is not the last one; next() then moves onto the following
		// row.
		return this.dataTable.getPos() < this.dataTable.size() - 1;
	}

	@Override
	public void next() {
		this.dataTable.next();
	}

	@Override
	public void clean() {
		this.dataTable.setPos(this.oldPos);
	}
}
