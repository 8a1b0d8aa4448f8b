/*
 * Inserts a new component into a tab panel at a caller-chosen index and removes it on undo. doCmd
 * registers the key with the site, inserts the component and selects it. undoCmd removes the key
 * and whatever child sits at the same index, then adds the tab panel to the selection.
 */
package com.vellelia.yes.dev.vestdesign.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignTabPanel2;

import java.util.List;

/**
 * 容器：Tab panel TabP
 */
public class AddVestComponentToTabPanelCmd implements ICmd {
	
	private BaseDesignComponent2 source = null;

	/**
	 * Used for both insertion and removal, so the tabs before this index must be unchanged between
	 * doCmd and undoCmd.
	 */
	private int index = 0;

	private BaseDesignComponent2 newComponent = null;

	public AddVestComponentToTabPanelCmd(BaseDesignComponent2 source, BaseDesignComponent2 newComponent, int index) {
		this.source = source;
		this.index = index;
		this.newComponent = newComponent;
	}

	@Override
	public boolean doCmd() {
		List<String> keys = source.getSite().getKeys();
		keys.add(newComponent.getKey());

		DesignTabPanel2 tabPanel = (DesignTabPanel2) source;
		tabPanel.addComponent(index, newComponent);
		
		source.getSite().getSelectionModel().add(newComponent, true);
		
		return true;
	}

	@Override
	public void undoCmd() {
		List<String> keys = source.getSite().getKeys();
		keys.remove(newComponent.getKey());

		DesignTabPanel2 tabPanel = (DesignTabPanel2) source;
		tabPanel.removeComponent(index);
		
		source.getSite().getSelectionModel().add(tabPanel, true);
	}

}
