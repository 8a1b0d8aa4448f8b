/*
 * Holds a grid row together with an int row index, both set once in the constructor and afterwards
 * only read through the two getters.
 */
package com.vellelia.yes.dev.formdesign2.cmd.struct;

import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;

public class GridRowBackupInfo {
	private int rowIndex = -1;
	private DesignGridRow2 row = null;
	
	public GridRowBackupInfo(int rowIndex, DesignGridRow2 row) {
		super();
		this.rowIndex = rowIndex;
		this.row = row;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public DesignGridRow2 getRow() {
		return row;
	}
}
