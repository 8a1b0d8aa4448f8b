/*
 * Chooses, for each cell of a parameter grid, which editor factory renders it. The choice depends
 * on the value held in the cell to its left in the same grid model. A new factory is created on
 * each call.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.common.util.TypeConvertor;

final class ParameterCellFactoryProvider implements ICellFactoryProvider {

	private TableParameterPane pane;
	private EnGridModel model;

	ParameterCellFactoryProvider(TableParameterPane pane, EnGridModel model) {
		this.pane = pane;
		this.model = model;
	}

	@Override
	public final ICellFactory getCellFactory(int row, int col) {
		// Reads the neighbouring cell at col - 1, so col must be at least 1. Its value becomes an
		// integer: 1 gives a text field with a button, and any other value gives a plain text
		// field.
		final int direction = TypeConvertor.toInteger(model.getCell(row, col - 1).getValue());
		ICellFactory cellfactory = null;
		switch (direction) {
		case 1:
			cellfactory = new TextButtonCellFactory();
			break;
		default:
			cellfactory = new TextFieldCellFactory();
			break;
		}
		return cellfactory;
	}
}
