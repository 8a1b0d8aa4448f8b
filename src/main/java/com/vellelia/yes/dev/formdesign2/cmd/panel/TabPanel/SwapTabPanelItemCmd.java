/*
 * Undoable command that swaps two tab panel items by index through the panel's swapItem, always
 * reporting success.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.TabPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignTabPanel2;

public class SwapTabPanelItemCmd implements ICmd{
	private DesignTabPanel2 tabPanel = null;
	private int sourceIndex = -1;
	private int targetIndex = -1;
	
	public SwapTabPanelItemCmd(DesignTabPanel2 tabPanel, int sourceIndex, int targetIndex){
		this.tabPanel = tabPanel;
		this.sourceIndex = sourceIndex;
		this.targetIndex = targetIndex;
	}
	@Override
	public boolean doCmd() {
		 tabPanel.swapItem(sourceIndex,targetIndex);
		 return true;
	}

	@Override
	public void undoCmd() {
		// Undo calls swapItem again with the same two indices passed in reverse order.
		tabPanel.swapItem(targetIndex,sourceIndex);
	}

}
