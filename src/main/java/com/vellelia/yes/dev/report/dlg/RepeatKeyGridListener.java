/*
 * Grid listener that stops duplicate entries in the "value" column of the data-format dialog's
 * grid. Before an edit is accepted, it compares the new text with every other row and shows a
 * prompt if there is a match. The other callbacks accept every row change and do nothing.
 */
package com.vellelia.yes.dev.report.dlg;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;

final class RepeatKeyGridListener implements IEnGridListener {

	private EnGridModel model;
	
	private ReportCellFormatDataDialog dialog;
	
	RepeatKeyGridListener(ReportCellFormatDataDialog dialog, EnGridModel model){
		this.dialog = dialog;
		this.model = model;
	}
	
	@Override
	public final void fireFocusRowChanged(int oldFocusedRow, int newFocusedRow) {

	}

	/**
	 * Returning false rejects the edit; returning true lets it through. Only the column whose key
	 * is "value" is checked.
	 */
	public final boolean fireValueChanging(int row, int col, Object oldValue, Object newValue,
			RefObject<String> msg) {
		if (model.getColumn(col).getKey().equals("value")) {
			String v = TypeConvertor.toString(newValue);
			// Empty text is always accepted, so any number of rows may be left blank.
			if (v.isEmpty()) {
				return true;
			}

			String value;
			for (int i = 0, count = model.getRowCount(); i < count; i++) {
				// The edited row is skipped so that it never matches against its own old value.
				if (i == row) {
					continue;
				}

				value = TypeConvertor.toString(model.getCell(i, col).getValue());
				if (value.isEmpty()) {
					continue;
				}

				// The match ignores case. For example, "abc" is rejected if another row holds
				// "ABC", and the prompt names the repeat-key message.
				if (value.equalsIgnoreCase(v)) {
					DialogUtil.showPromptDialog(StringTable.getString("General", "RepeatKey"));
					return false;
				}
			}
		}
		return true;
	}

	public final void fireValueChanged(int row, int col) {

	}

	public final void fireButtonClicked(int row, int col) {
		
	}

	@Override
	public final boolean fireRowChanging(int row, boolean add, boolean remove, boolean up, boolean down) {
		return true;
	}

	@Override
	public final void fireRowChanged(int row, boolean add, boolean remove, boolean up, boolean down) {
		
	}

}
