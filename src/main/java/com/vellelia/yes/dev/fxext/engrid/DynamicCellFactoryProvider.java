/*
 * Hands every grid cell the same cell factory, whatever the column and row.
 */
package com.vellelia.yes.dev.fxext.engrid;

import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;

public class DynamicCellFactoryProvider implements ICellFactoryProvider {

	private ICellFactory cellFactory = null;

	public void setCellFactory(ICellFactory cellFactory) {
		this.cellFactory = cellFactory;
	}

	public ICellFactory getCellFactory(int col, int row) {

		// With none set, a TextFieldCellFactory is created once and kept for later calls.
		if (this.cellFactory == null) {
			cellFactory = new TextFieldCellFactory();
		}
		return this.cellFactory;
	}

}
