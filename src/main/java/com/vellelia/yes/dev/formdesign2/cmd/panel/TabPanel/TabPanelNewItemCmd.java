/*
 * Undoable command that adds a titled item to a design tab panel at a given index, and removes it
 * on undo.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.TabPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignTabPanel2;

public class TabPanelNewItemCmd implements ICmd{
	private DesignTabPanel2 tabPanel = null;
	private int index = -1;
	private String title = "";
	
	public TabPanelNewItemCmd(DesignTabPanel2 tabPanel, int index, String title){
		this.tabPanel = tabPanel;
		this.index = index;
		this.title = title;
	}
	@Override
	public boolean doCmd() {
		 tabPanel.addComponent(index, title, null);
		 return true;
	}

	@Override
	public void undoCmd() {
		// Undo removes whatever item sits at index, the position doCmd inserted at.
		tabPanel.removeTabPaneItem(index);
	}

}
