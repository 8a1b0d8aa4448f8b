/*
 * Supports the timer grid of impl_TimerDialog. Each added row gets a Type chosen from the dialog's
 * tagName and a generated key such as timer2. The number and the key are recorded in the dialog's
 * indexs and keys lists. A change in column index 1 checks the row's key again for repeats. A
 * button click on the userInfoOrTrigger column opens an expression editor that writes the accepted
 * text back into the cell.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;

final class TimerGridListener implements IEnGridListener {

	private impl_TimerDialog dialog;

	TimerGridListener(impl_TimerDialog d) {
		this.dialog = d;
	}

	@Override
	public boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue,
			RefObject<String> msg) {
		return true;
	}

	@Override
	public void fireValueChanged(int rowIndex, int colIndex) {
		// Only column index 1 triggers the check, and the key is read by column name. A message is
		// only shown as a prompt; the edited value stays.
		if (colIndex == 1) {
			Object obj = this.dialog.model.getCell(rowIndex, "key").getValue();
			String operation_key = TypeConvertor.toString(obj);
			String msg = this.dialog.checkKeyRepeatOrNull(operation_key, rowIndex, colIndex);
			if (msg != null) {
				DialogUtil.showPromptDialog(msg);
			}
		}
	}

	@Override
	public boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean isUp,
			boolean down) {
		return true;
	}

	@Override
	public void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean isUp,
			boolean down) {
		if (add) {
			EnGridModel gridModel = this.dialog.grid.getModel();
			// Rows in UserTask, DataMap or SubProcess start as TimerItemFalse, and any other
			// tagName gives TimerAutoPass.
			if (this.dialog.tagName.equals("UserTask") || this.dialog.tagName.equals("DataMap")
					|| this.dialog.tagName.equals("SubProcess")) {
				gridModel.setValue(rowIndex, "Type", "TimerItemFalse", false);
			} else {
				gridModel.setValue(rowIndex, "Type", "TimerAutoPass", false);
			}

			// Numbering continues from the last entry of indexs, not the largest one. With [1, 3]
			// the key is timer4, and with none it is timer1.
			int num = 1;
			if (this.dialog.indexs.size() > 0) {
				num = this.dialog.indexs.get(this.dialog.indexs.size() - 1) + 1;
			}
			String operation_key = "timer" + num;
			gridModel.setValue(rowIndex, "key", operation_key, false);
			this.dialog.indexs.add(num);
			this.dialog.keys.add(operation_key);
		}
	}

	@Override
	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {

	}

	@Override
	public void fireButtonClicked(int rowIndex, int colIndex) {

		EnGridColumn col = this.dialog.model.getColumn(colIndex);

		Object obj = this.dialog.model.getCell(rowIndex, colIndex).getValue();

		// Unlike the formula and query listeners, this key comparison is case-sensitive.
		if (col.getKey().equals("userInfoOrTrigger")) {
			String formula = StringTable.getString("General", "Formula");
			ExpEditorDialog eeDialog = new ExpEditorDialog(formula, "", false);
			eeDialog.setShowText(TypeConvertor.toString(obj));
			eeDialog.showAndWait();

			// Only a confirmed edit replaces the cell value; cancelling leaves the cell unchanged.
			if (eeDialog.isOK()) {
				this.dialog.model.setValue(rowIndex, colIndex, eeDialog.getShowText(), false);
			}
		}
	}

}
