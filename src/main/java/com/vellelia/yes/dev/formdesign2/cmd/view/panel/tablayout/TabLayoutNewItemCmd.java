package com.vellelia.yes.dev.formdesign2.cmd.view.panel.tablayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignTabLayout;

/**
 * TabLayout 创建新项的命令: adds an empty item (no component) with the title at the index; undo
 * removes the item at the same index.
 */
public class TabLayoutNewItemCmd implements ICmd {

	private DesignTabLayout layout = null;
	private int index = -1;
	private String title = "";

	public TabLayoutNewItemCmd(DesignTabLayout layout, int index, String title) {
		this.layout = layout;
		this.index = index;
		this.title = title;
	}

	@Override
	public boolean doCmd() {
		// null leaves the new item without a component.
		this.layout.addComponent(this.index, this.title, null);
		return true;
	}

	@Override
	public void undoCmd() {
		// Removes by index, not by item, so any later insert or removal before this index must be
		// undone first.
		this.layout.removeTabPaneItem(this.index);
	}
}
