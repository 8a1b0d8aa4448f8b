/*
 * Checks key edits and numbers new rows in the grid of impl_DataMapInfoCollectionDialog. A changed
 * "key" cell is checked by the dialog for repeats or emptiness, and a prompt is shown if it fails.
 * Each added row gets a generated "mapN" key, used as its caption too, and recorded in the
 * dialog's indexs and keys lists. Unlike the assistance-node listener, no row user data is updated
 * here.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;

final class DataMapInfoGridListener implements IEnGridListener {
	
	private impl_DataMapInfoCollectionDialog dialog;
	
	DataMapInfoGridListener(impl_DataMapInfoCollectionDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final boolean fireValueChanging(int row, int col, Object oldValue, Object newValue, RefObject<String> msg) {
		// Every edit is accepted; validation runs only after the cell has changed.
		return true;
	}

	@Override
	public final void fireValueChanged(int rowIndex, int columnIndex) {
		EnGridColumn col = this.dialog.model.getColumn(columnIndex);
		Object newValue = this.dialog.model.getCell(rowIndex, columnIndex).getValue();
		switch(col.getKey()) {
		case "key":
			String key = TypeConvertor.toString(newValue);
			String prompt;
			// The prompt is only a warning, and a rejected key stays in the cell.
			if((prompt = this.dialog.checkKeyRepeatOrNull(key, rowIndex, columnIndex)) != null) {
				DialogUtil.showPromptDialog(prompt);
			}
			break;
		}
	}
	
	@Override
	public final boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
		return true;
	}

	@Override
	public final void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
		if(add) {
			// The next number is the last recorded index plus one. For example, indexs [1, 3]
			// gives "map4", and an empty list gives "map1".
			int index = 1;
			if(this.dialog.indexs.size() > 0) {
				index = this.dialog.indexs.get(this.dialog.indexs.size() - 1) + 1;
			}
			String key = "map".concat(String.valueOf(index));
			this.dialog.model.setValue(rowIndex, "key", key, false);
			this.dialog.model.setValue(rowIndex, "caption", key, false);
			this.dialog.indexs.add(index);
			this.dialog.keys.add(key);
		}
	}
	@Override
	public final void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
		
	}

	@Override
	public final void fireButtonClicked(int row, int col) {
		
	}
}
