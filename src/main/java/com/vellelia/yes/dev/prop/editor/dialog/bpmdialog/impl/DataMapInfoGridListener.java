package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * Checks map keys in the grid and gives new rows default keys.
 */
final class DataMapInfoGridListener implements IEnGridListener {
	
	private impl_DataMapInfoCollectionDialog dialog;
	
	DataMapInfoGridListener(impl_DataMapInfoCollectionDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final boolean fireValueChanging(int row, int col, Object oldValue, Object newValue, RefObject<String> cancel) {
		return true;
	}

	@Override
	public final void fireValueChanged(int rowID, int colID) {
		EnGridColumn col = this.dialog.model.getColumn(colID);
		Object newValue = this.dialog.model.getCell(rowID, colID).getValue();
		switch(col.getKey()) {
		case "key":
			String key = TypeConvertor.toString(newValue);
			String prompt;
			// A duplicate or empty key only shows a prompt; the entered value stays in the grid.
			if((prompt = this.dialog.checkKeyRepeatOrNull(key, rowID, colID)) != null) {
				DialogUtil.showPromptDialog(prompt);
			}
			break;
		}
	}
	
	@Override
	public final boolean fireRowChanging(int rowID, boolean add, boolean editing, boolean inserting, boolean deleting) {
		return true;
	}

	@Override
	public final void fireRowChanged(int rowID, boolean add, boolean editing, boolean inserting, boolean deleting) {
		if(add) {
			// The next number is one more than the last number issued. For example, with [1, 3]
			// the new key is "map4".
			int index = 1;
			if(this.dialog.indexs.size() > 0) {
				index = this.dialog.indexs.get(this.dialog.indexs.size() - 1) + 1;
			}
			String key = "map".concat(String.valueOf(index));
			this.dialog.model.setValue(rowID, "key", key, false);
			this.dialog.model.setValue(rowID, "caption", key, false);
			this.dialog.indexs.add(index);
			this.dialog.keys.add(key);
		}
	}
	@Override
	public final void fireFocusRowChanged(int rowID, int colID) {
		
	}

	@Override
	public final void fireButtonClicked(int row, int col) {
		
	}
}
