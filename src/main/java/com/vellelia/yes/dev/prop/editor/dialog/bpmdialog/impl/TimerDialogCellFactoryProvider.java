/*
 * Chooses the cell editor for each cell of the timer dialog's grid from the value in that row's
 * Type column.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.common.util.TypeConvertor;

final class TimerDialogCellFactoryProvider implements ICellFactoryProvider
{
	private EnGridModel gridModel;
	private impl_TimerDialog timerDialog;

	TimerDialogCellFactoryProvider(impl_TimerDialog timerDialog, EnGridModel gridModel)
	{
		this.timerDialog = timerDialog;
		this.gridModel = gridModel;
	}

	@Override
	public final ICellFactory getCellFactory(int rowIndex, int colIndex)
	{
		ICellFactory cellFactory;
		// The column index is not consulted, so every cell in a row gets the same kind of factory.
		// The Type cell is read by key and converted to a string.
		String type = TypeConvertor.toString(this.gridModel.getCell(rowIndex, "Type").getValue());
		// Rows of type TimerItemTrue or TimerItemFalse get a text-with-button cell, and any other
		// type gets a plain text field. A new factory object is made on each call.
		switch (type)
		{
		case "TimerItemTrue":
		case "TimerItemFalse":
			cellFactory = new TextButtonCellFactory();
			break;
		default:
			cellFactory = new TextFieldCellFactory();
			break;
		}
		return cellFactory;
	}
}
