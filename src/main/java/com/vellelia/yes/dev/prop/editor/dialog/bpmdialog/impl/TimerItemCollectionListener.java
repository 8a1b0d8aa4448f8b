package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

/**
 * Listener that accepts every value and row change and reacts to none of them.
 */
final class TimerItemCollectionListener implements IEnGridListener
{
	private impl_TimerItemCollectionDialog itemCollectionDialog;

	TimerItemCollectionListener(impl_TimerItemCollectionDialog itemCollectionDialog)
	{
		this.itemCollectionDialog = itemCollectionDialog;
	}

	@Override
	public final boolean fireValueChanging(int arg0, int arg1, Object arg2, Object arg3, RefObject<String> arg4)
	{
		// Returning true lets every edit through without checks.
		return true;
	}

	@Override
	public final void fireValueChanged(int arg0, int arg1)
	{
	}

	@Override
	public final boolean fireRowChanging(int arg0, boolean arg1, boolean arg2, boolean arg3, boolean arg4)
	{
		// Returning true lets every row insert or delete proceed.
		return true;
	}

	@Override
	public final void fireRowChanged(int arg0, boolean arg1, boolean arg2, boolean arg3, boolean arg4)
	{
	}

	@Override
	public final void fireFocusRowChanged(int arg0, int arg1)
	{
	}

	@Override
	public final void fireButtonClicked(int arg0, int arg1)
	{
	}
}
