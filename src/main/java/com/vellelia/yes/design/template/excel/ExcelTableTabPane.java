/*
 * Shows each sheet of a workbook model as a tab, followed by a last "+" tab. It turns actions
 * reported by the sheet grids into commands for a command handler. Each grid has this pane as its
 * action listener, so doAction receives the grid's actions. It either builds a sheet or workbook
 * command itself or asks ExcelCmdFactory for one bound to the selected sheet's grid. Selection
 * changes go to a selection listener instead. fireNewAction calls cmdHandler without a null check,
 * so setCmdHandler must come first.
 */
package com.vellelia.yes.design.template.excel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.cmd.ICmdHandler;
import com.vellelia.yes.design.template.base.common.IActionListener;
import com.vellelia.yes.design.template.base.common.ISelectionListener;
import com.vellelia.yes.design.template.excel.cmd.CreateNewSheetCmd;
import com.vellelia.yes.design.template.excel.cmd.DeleteSheetCmd;
import com.vellelia.yes.design.template.excel.cmd.SetExcelPropertiesCmd;
import com.vellelia.yes.design.template.excel.model.ExcelSheetModel;
import com.vellelia.yes.design.template.excel.model.ExcelWorkbookModel;
import com.vellelia.yes.design.template.excel.util.ExcelCmdFactory;

import javafx.scene.control.Tab;

public class ExcelTableTabPane extends ExcelTablePane implements IActionListener {

	private ExcelWorkbookModel workbookModel = null;

	private ISelectionListener selectonListener = null;

	private ICmdHandler cmdHandler = null;

	public ExcelTableTabPane(ExcelWorkbookModel workbookModel) {
		this.workbookModel = workbookModel;
		// Sheets are added before the "+" tab so that tab ends up last; addTab and
		// CreateNewSheetCmd both insert just before it.
		this.initSheets();
		this.addNewTabButton();
	}

	public void setCmdHandler(ICmdHandler cmdHandler) {
		this.cmdHandler = cmdHandler;
	}

	private void initSheets() {
		for (ExcelSheetModel sheetModel : this.workbookModel.getSheetModels()) {
			ExcelTableTab sheet = new ExcelTableTab(sheetModel);
			sheet.getGrid().setActionListener(this);
			sheet.getGrid().setFormKey(workbookModel.getFormKey());
			this.getTabs().add(sheet);
		}
	}

	public ExcelWorkbookModel getWorkbookModel() {
		return workbookModel;
	}

	public void setSelectionListener(ISelectionListener selectonListener) {
		this.selectonListener = selectonListener;
	}

	public void addTab(Tab tab) {
		int count = this.getTabs().size();
		// Adding at count minus one keeps the "+" tab last. With three sheets and the "+" tab,
		// count is 4 and the new tab goes to index 3.
		this.getTabs().add(count - 1, tab);
	}

	@Override
	protected void fireNewAction() {
		super.fireNewAction();
		ICmd cmd = new CreateNewSheetCmd(this);
		this.cmdHandler.doCmd(cmd);
	}

	private void addNewTabButton() {
		Tab tab = new Tab("+");
		this.getTabs().add(tab);
		tab.setClosable(false);
	}
	
	/**
	 * Returns the currently selected tab.
	 */
	public Tab getTabPane() {
		return this.getSelectionModel().getSelectedItem();
	}

	@Override
	public void doAction(String actionID, Object data) {
		ICmd cmd = null;
		if ("set-excel-prop".equals(actionID)) {
			cmd = new SetExcelPropertiesCmd(this.workbookModel);
		} else if ("delete-sheet".equals(actionID)) {
			cmd = new DeleteSheetCmd(this, (ExcelTableTab) data);
		} else if ("selection-change".equals(actionID)) {
			// With no selection listener set, control falls through to the handler call below with
			// cmd still null.
			if (this.selectonListener != null) {
				this.selectonListener.fireSelectionChanged();
				return;
			}
		} else {
			// Any other action ID is handed to ExcelCmdFactory with the grid of the selected tab,
			// cast to ExcelTableTab.
			ExcelTableTab tab = (ExcelTableTab) this.getSelectionModel().getSelectedItem();
			cmd = ExcelCmdFactory.createCmd(actionID, data, tab.getGrid());
		}
		// Without a command handler, the command built above is dropped and never run.
		if (this.cmdHandler != null) {
			this.cmdHandler.doCmd(cmd);
		}
	}
}
