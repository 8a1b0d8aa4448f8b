/*
 * Gives every grid cell a combo box whose choices come from the aspect's state list.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactoryProvider;

final class StateComboCellFactoryProvider implements ICellFactoryProvider
{
	private StatusTriggerAspect aspect;

	StateComboCellFactoryProvider(StatusTriggerAspect aspect)
	{
		this.aspect = aspect;
	}

	/**
	 * Ignores row and column and rereads the state list on each call, so each new factory reflects
	 * the current states.
	 */
	public ICellFactory getCellFactory(int rowIndex, int colIndex)
	{
        return new ComboBoxCellFactory(new ComboBoxItemsProvider(this.aspect.getStateList()));
	}
}
