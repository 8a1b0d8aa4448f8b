/*
 * A workbook tab pane holding one ExcelTableTab per sheet model plus a trailing "+" tab, and
 * acting as the action listener of each grid built from the workbook. Command strings from tabs
 * and grids arrive at doAction and are turned into ICmd objects for the command handler. Selection
 * changes go to the selection listener instead. setCmdHandler and setSelectionListener must be
 * called before those paths do anything.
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

	public ExcelTableTabPane(ExcelWorkbookModel model) {
		this.workbookModel = model;
		initSheets();
		addNewTabButton();
	}

	public void setCmdHandler(ICmdHandler cmdHandler) {
		this.cmdHandler = cmdHandler;
	}

	private void initSheets() {
		for (ExcelSheetModel sheetModel : workbookModel.getSheetModels()) {
			ExcelTableTab tab = new ExcelTableTab(sheetModel);
			tab.getGrid().setActionListener(this);
			tab.getGrid().setFormKey(workbookModel.getFormKey());
			getTabs().add(tab);
		}
	}

	public ExcelWorkbookModel getWorkbookModel() {
		return workbookModel;
	}
	
	public void setSelectionListener(ISelectionListener selectonListener) {
		this.selectonListener = selectonListener;
	}
	
	// inserts before the trailing "+" tab
	public void addTab(Tab tab) {
		int index = getTabs().size();
		// With tabs [Sheet1, +], size 2 gives index 1, so the result is [Sheet1, new, +]. At least
		// one tab must exist, or the index is -1.
		getTabs().add(index - 1, tab);
	}
	
	@Override
	protected void fireNewAction() {
		super.fireNewAction();
		CreateNewSheetCmd cmd = new CreateNewSheetCmd(this);
		cmdHandler.doCmd(cmd);
	}
	
	private void addNewTabButton() {
		Tab newTab = new Tab("+");
		// Added after initSheets so it starts as the last tab, which addTab relies on.
		this.getTabs().add(newTab);
		newTab.setClosable(false);
	}

	/**
	 * Returns the selected tab, which may be the "+" tab.
	 */
	public Tab getTabPane() {
		return getSelectionModel().getSelectedItem();
	}
	
	@Override
	public void doAction(String cmd, Object obj) {
		ICmd cmdObj = null;
		// Workbook-level properties need only the model, not a grid.
		if ("set-excel-prop".equals(cmd)) {
			cmdObj = new SetExcelPropertiesCmd(workbookModel);
		} else if ("delete-sheet".equals(cmd)) {
			cmdObj = new DeleteSheetCmd(this, (ExcelTableTab) obj);
		} else if ("selection-change" .equals(cmd)) {
			// Selection changes build no command. When a listener is set they notify it and return
			// early.
			if(selectonListener != null){
				selectonListener.fireSelectionChanged();
				return ;
			}
		} else {
			// Every other command is built by ExcelCmdFactory against the selected tab's grid, so
			// a sheet tab, not the "+" tab, must be selected.
			cmdObj = ExcelCmdFactory.createCmd(cmd, obj, ((ExcelTableTab) getSelectionModel().getSelectedItem()).getGrid());
		}
		if (cmdHandler != null) {
			cmdHandler.doCmd(cmdObj);
		}
	}
}
