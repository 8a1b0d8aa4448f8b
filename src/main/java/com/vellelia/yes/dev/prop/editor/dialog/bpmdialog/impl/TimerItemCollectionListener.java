/*
 * Grid listener for the timer item collection dialog that accepts every value and row change and
 * reacts to no event. Both changing callbacks return true, and the other callbacks have empty
 * bodies.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

final class TimerItemCollectionListener implements IEnGridListener
{
	private impl_TimerItemCollectionDialog itemCollectionDialog;

	TimerItemCollectionListener(impl_TimerItemCollectionDialog itemCollectionDialog)
	{
		this.itemCollectionDialog = itemCollectionDialog;
	}

	@Override
	public final boolean fireValueChanging(int rowIndex, int columnIndex, Object oldValue, Object newValue, RefObject<String> msg)
	{
		return true;
	}

	@Override
	public final void fireValueChanged(int rowIndex, int columnIndex)
	{
	}

	@Override
	public final boolean fireRowChanging(int rowIndex, boolean inserting, boolean deleting, boolean movingUp, boolean movingDown)
	{
		return true;
	}

	/**
	 * Inserted rows are given no user data here, unlike the rows of the operation, dictionary and
	 * query grids.
	 */
	@Override
	public final void fireRowChanged(int rowIndex, boolean inserted, boolean deleted, boolean movedUp, boolean movedDown)
	{
	}

	@Override
	public final void fireFocusRowChanged(int oldFocusRow, int newFocusRow)
	{
	}

	@Override
	public final void fireButtonClicked(int rowIndex, int columnIndex)
	{
	}
}
