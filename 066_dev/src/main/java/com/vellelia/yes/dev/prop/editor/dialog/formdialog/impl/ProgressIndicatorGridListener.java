package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * Keeps the keys of the progress items unique, case ignored; blank keys are not compared.
 */
final class ProgressIndicatorGridListener implements IEnGridListener {

	private impl_ProgressIndicatorDialog dialog = null;

	ProgressIndicatorGridListener(impl_ProgressIndicatorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue,
			RefObject<String> message) {
		EnGridModel model = this.dialog.model;
		if (!"key".equals(model.getColumn(colIndex).getKey())) {
			return true;
		}
		String newKey = TypeConvertor.toString(newValue);
		// Blank keys are not compared; the dialog drops such rows.
		if (newKey.isEmpty()) {
			return true;
		}
		for (int i = 0; i < model.getRowCount(); i++) {
			if (i != rowIndex && newKey.equalsIgnoreCase(TypeConvertor.toString(model.getCell(i, colIndex).getValue()))) {
				DialogUtil.showPromptDialog(StringTable.getString("General", "RepeatKey"));
				return false;
			}
		}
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
