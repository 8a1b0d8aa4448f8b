package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.function.Supplier;

/**
 * Grid listener of the item dialogs that keep one column unique, case ignored: a repeated value is
 * refused with a prompt; blank values are not compared, the dialogs drop such rows. With no key
 * column nothing is refused. Every other edit and row change is let through here.
 */
abstract class UniqueKeyGridListener implements IEnGridListener {

	protected final Supplier<EnGridModel> model;

	private final String keyColumn;

	UniqueKeyGridListener(Supplier<EnGridModel> model, String keyColumn) {
		this.model = model;
		this.keyColumn = keyColumn;
	}

	@Override
	public boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue,
			RefObject<String> message) {
		// This check comes before the supplier is called, so listeners without a key column may
		// supply no model.
		if (this.keyColumn == null) {
			return true;
		}
		EnGridModel model = this.model.get();
		if (!this.keyColumn.equals(model.getColumn(colIndex).getKey())) {
			return true;
		}
		String newKey = TypeConvertor.toString(newValue);
		// Blank keys are never refused, so several blank rows may exist at once.
		if (newKey.isEmpty()) {
			return true;
		}
		// The edited row itself is skipped, so changing only the case of a row's own key passes.
		// For example, "ab" to "AB" in one row is allowed, but "AB" is refused when another row
		// holds "ab".
		for (int i = 0; i < model.getRowCount(); i++) {
			if (i != rowIndex && newKey.equalsIgnoreCase(TypeConvertor.toString(model.getCell(i, colIndex).getValue()))) {
				DialogUtil.showPromptDialog(StringTable.getString("General", "RepeatKey"));
				// Only one prompt is shown, at the first duplicate found, and the edit is refused.
				return false;
			}
		}
		return true;
	}

	@Override
	public void fireValueChanged(int rowIndex, int colIndex) {
	}

	@Override
	public boolean fireRowChanging(int rowIndex, boolean isInsert, boolean remove, boolean up, boolean down) {
		return true;
	}

	@Override
	public void fireRowChanged(int rowIndex, boolean isInsert, boolean remove, boolean up, boolean down) {
	}

	@Override
	public void fireFocusRowChanged(int oldRow, int newRow) {
	}

	@Override
	public void fireButtonClicked(int rowIndex, int colIndex) {
	}
}
