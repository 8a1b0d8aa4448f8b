/*
 * Undoable command that detaches a container's tab group, relays it out, and drops the group's key
 * from the site's keys; undo reattaches it and restores the key.
 */
package com.vellelia.yes.dev.formdesign2.cmd.control;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignContainer2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignTabGroup;

public class DeleteContainerTabGroupCmd implements ICmd {

	private DesignContainer2 container = null;
	
	private DesignTabGroup tabGroup = null;
	
	public DeleteContainerTabGroupCmd(DesignContainer2 container) {
		super();
		
		this.container = container;
	}

	@Override
	public boolean doCmd() {
		// Kept so that undoCmd can reattach this group, so doCmd must run before undoCmd.
		this.tabGroup = this.container.getTabGroup();
		
		this.container.setTabGroup(null);
		this.container.requestLayout();
		
		this.container.getSite().getKeys().remove(this.tabGroup.getKey());
		return true;
	}

	@Override
	public void undoCmd() {
		this.container.setTabGroup(this.tabGroup);
		this.container.requestLayout();

		this.container.getSite().getKeys().add(this.tabGroup.getKey());
	}
	
}
