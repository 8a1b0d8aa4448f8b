/*
 * Callback the grid calls with the select status. True puts the grid's select-all control into the
 * header cell as its graphic, false removes the graphic, and it always answers true.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.column;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;

final class SelectStatusCallback implements Callback<Boolean, Boolean> {

	private ColumnHeaderCell cell;
	
	private ExtGrid grid;
	
	SelectStatusCallback(ColumnHeaderCell cell, ExtGrid grid) {
		this.cell = cell;
		this.grid = grid;
	}
	
	@Override
	public Boolean call(Boolean value) throws Throwable {
		if (value) {
			cell.setGraphic(this.grid.getSelectAll());
		} else {
			cell.setGraphic(null);
		}
		return true;
	}
}
