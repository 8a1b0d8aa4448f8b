/*
 * Adds a new default sheet to the pane's workbook, wraps it in a tab placed just before the pane's
 * trailing tab, and selects it. Undo removes both again. The new sheet takes the workbook's linked
 * form, status collection and form key. doCmd stores the insert position so undoCmd can find the
 * same tab later.
 */
package com.vellelia.yes.design.template.excel.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.ExcelTableTab;
import com.vellelia.yes.design.template.excel.ExcelTableTabPane;
import com.vellelia.yes.design.template.excel.model.ExcelSheetModel;
import com.vellelia.yes.design.template.excel.model.ExcelWorkbookModel;

public class CreateNewSheetCmd implements ICmd {

	private int tabIndex;

	private ExcelTableTabPane tabPane;
	
	public CreateNewSheetCmd(ExcelTableTabPane tabPane) {
		this.tabPane = tabPane;
	}

	public boolean doCmd() {
		ExcelWorkbookModel workbookModel = this.tabPane.getWorkbookModel();
		ExcelSheetModel sheetModel = workbookModel.addNewDefaultSheet();
		sheetModel.setLinkedForm(workbookModel.getLinkedForm());
		sheetModel.setStatuCollection(workbookModel.getStatusCollection());
		ExcelTableTab newTab = new ExcelTableTab(sheetModel);
		newTab.getGrid().setActionListener(this.tabPane);
		newTab.getGrid().setFormKey(workbookModel.getFormKey());
		// Inserting at size minus one keeps the pane's last tab at the end. For example, two sheet
		// tabs plus the trailing tab give size 3, so the new tab lands at index 2.
		this.tabIndex = this.tabPane.getTabs().size() - 1;
		this.tabPane.getTabs().add(this.tabIndex, newTab);
		this.tabPane.getSelectionModel().select(this.tabIndex);
		return true;
	}

	public void undoCmd() {
		// Undo removes the tab and the sheet model added to the workbook in doCmd.
		this.tabPane.getSelectionModel().select(this.tabIndex - 1);
		// The sheet model is found through the grid of the tab at the stored index, so the new tab
		// must still sit at that index when undo runs.
		this.tabPane.getWorkbookModel().removeSheetModel(((ExcelTableTab) this.tabPane.getTabs().get(this.tabIndex)).getGrid().getModel());
		this.tabPane.getTabs().remove(this.tabIndex);
	}
}
