package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

/**
 * Listener of the split size grid: every edit and row change is let through; the dialog reads the sizes back in getContent.
 */
final class SplitSizeGridListener implements IEnGridListener {

	private impl_SplitSizeDialog dialog = null;

	SplitSizeGridListener(impl_SplitSizeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue,
			RefObject<String> message) {
		return true;
	}

	@Override
	public final void fireValueChanged(int rowIndex, int colIndex) {
	}

	@Override
	public final boolean fireRowChanging(int rowIndex, boolean isInsert, boolean b1, boolean b2, boolean b3) {
		return true;
	}

	@Override
	public final void fireRowChanged(int rowIndex, boolean isInsert, boolean b1, boolean b2, boolean b3) {
	}

	@Override
	public final void fireFocusRowChanged(int oldRow, int newRow) {
	}

	@Override
	public final void fireButtonClicked(int rowIndex, int colIndex) {
	}
}
