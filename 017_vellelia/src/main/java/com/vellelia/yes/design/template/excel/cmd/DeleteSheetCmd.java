/*
 * Deletes one sheet tab after the user confirms in a dialog, removing its sheet model from the
 * workbook and its tab from the pane. Undo puts both back at the tab's former position and
 * reconnects the grid to the pane. If the user does not confirm, doCmd changes nothing and returns
 * false.
 */
package com.vellelia.yes.design.template.excel.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.template.base.i18n.StringTable;
import com.vellelia.yes.design.template.excel.ExcelTableTab;
import com.vellelia.yes.design.template.excel.ExcelTableTabPane;
import com.vellelia.yes.design.template.excel.model.ExcelSheetModel;
import com.vellelia.yes.design.template.excel.model.ExcelWorkbookModel;

import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class DeleteSheetCmd implements ICmd {

	private ExcelTableTabPane tabPane = null;

	private ExcelTableTab tab = null;

	private int oldIndex = 0;

	public DeleteSheetCmd(ExcelTableTabPane tabPane, ExcelTableTab tab) {
		this.tabPane = tabPane;
		this.tab = tab;
	}

	public boolean doCmd() {
		String Prompt = StringTable.getString("Grid", "DeleteAfterCannotBeRevokedForDataTableTab");
		Dialog<ButtonType> dlg = DialogUtil.showConfirmDialog(Prompt);
		dlg.showAndWait();
		// Only the OK_DONE button goes on to delete; any other button leaves the workbook and tabs
		// untouched.
		if (dlg.getResult().getButtonData() == ButtonBar.ButtonData.OK_DONE) {
			// Detaching the listener stops the removed grid from sending actions to the pane;
			// undoCmd attaches it again.
			this.tab.getGrid().setActionListener(null);
			// The position is read before removal so undo can reinsert at the same slot.
			this.oldIndex = this.tabPane.getTabs().indexOf(this.tab);
			ExcelWorkbookModel workbookModel = this.tabPane.getWorkbookModel();
			workbookModel.removeSheetModel(this.tab.getGrid().getModel());
			this.tabPane.getTabs().remove(this.tab);
			return true;
		}
		return false;
	}

	public void undoCmd() {
		this.tab.getGrid().setActionListener(this.tabPane);
		ExcelWorkbookModel workbookModel = this.tabPane.getWorkbookModel();
		// The one saved tab index is reused for the workbook's sheet list, so undo relies on sheet
		// models and tabs sharing positions.
		workbookModel.addSheetModel(this.oldIndex, (ExcelSheetModel) this.tab.getGrid().getModel());
		this.tabPane.getTabs().add(this.oldIndex, this.tab);
	}
}
