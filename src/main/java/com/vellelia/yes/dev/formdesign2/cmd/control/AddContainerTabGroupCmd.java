/*
 * Gives a container a tab group and takes it away again on undo, keeping the site's key list in
 * step with it.
 */
package com.vellelia.yes.dev.formdesign2.cmd.control;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignContainer2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignTabGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;

import java.util.List;

public class AddContainerTabGroupCmd implements ICmd {
	private DesignContainer2 container = null;
	private DesignTabGroup tabGroup = null;

	public AddContainerTabGroupCmd(DesignContainer2 container) {
		this.container = container;
	}

	@Override
	public boolean doCmd() {
		List<String> keys = this.container.getSite().getKeys();

		// The tab group is built once, with a unique key prefixed "TabGroup"; a redo reuses the
		// same instance and key, so anything that refers to it still matches.
		if (this.tabGroup == null) {
			String key = UniqueKeyUtil.getKey(keys, "TabGroup");
			this.tabGroup = new DesignTabGroup(this.container.getSite());
			this.tabGroup.setKey(key);
		}

		keys.add(this.tabGroup.getKey());
		this.container.setTabGroup(this.tabGroup);
		this.container.requestLayout();
		return true;
	}

	@Override
	public void undoCmd() {
		this.container.getSite().getKeys().remove(this.tabGroup.getKey());
		this.container.setTabGroup(null);
		this.container.requestLayout();
	}
}
