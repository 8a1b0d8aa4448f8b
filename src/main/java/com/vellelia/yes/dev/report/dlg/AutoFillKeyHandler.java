/*
 * Copies the field key into the group key: when the group type is 1 or 2 and the key text box is
 * blank, the field key combo's value is written into it. Other types, or a key already typed,
 * leave the box untouched.
 */
package com.vellelia.yes.dev.report.dlg;

import com.vellelia.yes.common.util.StringUtil;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class AutoFillKeyHandler implements EventHandler<ActionEvent> {
    private ReportCellDataDialog dialog;
    
    AutoFillKeyHandler(ReportCellDataDialog dialog) {
    	this.dialog = dialog;
	}

    @Override
    public final void handle(ActionEvent actionEvent) {
		// A null combo value keeps type 0, which skips the autofill.
		int groupType = 0;
		if (this.dialog.cmbCellGroupType.getValueEx() != null)
			groupType = (int) this.dialog.cmbCellGroupType.getValueEx();

		if (groupType == 1 || groupType == 2) {
			String key = this.dialog.txtKey.getText();
			if (StringUtil.isBlankOrNull(key)) {
				Object field = this.dialog.cmbCellFieldKey.getValueEx();
				if (!StringUtil.isBlankOrNull(field)) { // 若字段键有值，则赋值给分组键
					this.dialog.txtKey.setText((String) this.dialog.cmbCellFieldKey.getValueEx());
				}
			}
		}
	}
}
