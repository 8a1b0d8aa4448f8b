/*
 * Bundles a grid column with an int index and a list of cell arrays, one array per addCells call
 * in call order, for callers to read back through the getters.
 */
package com.vellelia.yes.dev.formdesign2.cmd.struct;

import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;

import java.util.ArrayList;

public class GridColumnBackupInfo {
	private int topIndex = -1;
	private DesignGridColumn2 column = null;
	/**
	 * Stays null until the first addCells call, so getRows returns null if no cells were ever
	 * added.
	 */
	private ArrayList<DesignGridCell2[]> rows = null;
	
	public GridColumnBackupInfo(int topIndex, DesignGridColumn2 column) {
		super();
		this.topIndex = topIndex;
		this.column = column;
	}

	public int getTopIndex() {
		return topIndex;
	}

	public DesignGridColumn2 getColumn() {
		return column;
	}
	
	public void addCells(DesignGridCell2[] cells) {
		if (rows == null) {
			rows = new ArrayList<DesignGridCell2[]>();
		}
		rows.add(cells);
	}

	public ArrayList<DesignGridCell2[]> getRows() {
		return rows;
	}
}
