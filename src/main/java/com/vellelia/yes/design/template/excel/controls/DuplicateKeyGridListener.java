/*
 * Grid listener for the cell format dialog that refuses an edit in the "value" column when the new
 * text matches, ignoring case, a non-empty value already in another row, and shows a prompt
 * instead; its other callbacks allow the change or do nothing.
 */
package com.vellelia.yes.design.template.excel.controls;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.template.base.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;

final class DuplicateKeyGridListener implements IEnGridListener {
	
	private EnGridModel model = null;
	private impl_CellFormatDialog dialog = null;
	
	DuplicateKeyGridListener(impl_CellFormatDialog dialog, EnGridModel model) {
		this.dialog = dialog;
		this.model = model;
	}
	
	@Override
	public boolean fireValueChanging(int row, int column, Object oldValue, Object newValue, RefObject<String> errorInfo) {
		// Only the column keyed "value" is checked; edits in any other column pass.
		if (model.getColumn(column).getKey().equals("value")) {
			String newKey = TypeConvertor.toString(newValue);
			// Blank input is accepted, so several rows may stay empty.
			if (newKey.isEmpty()) {
				return true;
			}
			for (int i = 0; i < model.getRowCount(); i++) {
				// The edited row is skipped, so entering its own current value again is not a
				// duplicate.
				if (i != row) {
					String key = TypeConvertor.toString(model.getCell(i, column).getValue());
					if (!key.isEmpty()) {
						// "Abc" in row 0 blocks "ABC" typed into row 2.
						if (key.equalsIgnoreCase(newKey)) {
							DialogUtil.showPromptDialog(StringTable.getString("Grid", "RepeatKey"));
							// Stops at the first clash after the prompt.
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	@Override
	public void fireValueChanged(int row,int column) { }

	@Override
	public boolean fireRowChanging(int rowIndex,boolean add,boolean remove,boolean up,boolean down) {
		return true;
	}

	@Override
	public void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean up, boolean down) { }

	@Override
	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) { }

	@Override
	public void fireButtonClicked(int row, int column) { }

}
