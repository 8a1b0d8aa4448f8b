/*
 * Lets the user change the workbook's caption and need-load-data flag in a properties dialog. Undo
 * writes back the two values read just before the dialog opened.
 */
package com.vellelia.yes.design.template.excel.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.controls.FxBasePropertiesDialog;
import com.vellelia.yes.design.template.excel.model.ExcelWorkbookModel;

import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;

public class SetExcelPropertiesCmd implements ICmd {

	private ExcelWorkbookModel workbookModel = null;

	private String oldCaption = null;

	private boolean oldIsNeedLoadData = false;

	public SetExcelPropertiesCmd(ExcelWorkbookModel workbookModel) {
		this.workbookModel = workbookModel;
	}

	public boolean doCmd() {
		// Both old values are read before the dialog is shown, so they reflect the workbook as it
		// was when the command started.
		this.oldCaption = this.workbookModel.getCation();
		this.oldIsNeedLoadData = this.workbookModel.isNeedLoadData();
		FxBasePropertiesDialog dialog = new FxBasePropertiesDialog(workbookModel);
		dialog.showAndWait();
		if (((ButtonType) dialog.getResult()).getButtonData() == ButtonBar.ButtonData.CANCEL_CLOSE) {
			// On cancel neither setter runs and doCmd returns false.
			return false;
		}
		workbookModel.setNeedLoadData(dialog.isNeedLoadData());
		workbookModel.setCaption(dialog.getExcelCaption());
		return true;
	}

	public void undoCmd() {
		this.workbookModel.setNeedLoadData(this.oldIsNeedLoadData);
		this.workbookModel.setCaption(this.oldCaption);
	}
}
