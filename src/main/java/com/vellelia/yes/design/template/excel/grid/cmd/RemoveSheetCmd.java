/*
 * Removes a sheet tab from the tab pane as an undoable command. doCmd keeps the tab in oldTab, and
 * undoCmd adds it back to the end of the pane's tab list.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.ExcelTableTabPane;
import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;

import javafx.scene.control.Tab;

public class RemoveSheetCmd implements ICmd{
	
	private Tab tab = null;
	private ExcelTableTabPane tabPane = null;
	private IInDesignGridListener listener = null;
	private Tab oldTab = null;
	
	public RemoveSheetCmd(IInDesignGridListener listener, ExcelTableTabPane tabPane, Tab tab) {
		this.tab = tab;
		this.tabPane = tabPane;
		this.listener = listener;
	}
	
	@Override
	public boolean doCmd() {
		oldTab = tab;
		tabPane.getTabs().remove(tab);
		
		return true;
	}

	@Override
	public void undoCmd() {
		tabPane.getTabs().add(oldTab);
	}

}
