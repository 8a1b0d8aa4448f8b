/*
 * Undoable command that gives a component tree item a new, empty DesignComponentOverrides. doCmd
 * attaches the object to the item, registers it in the pane's overrides map under the item's key,
 * selects it, and tells the site listener so the property view shows it. undoCmd detaches it,
 * removes the map entry, clears the pane's object list and fires the same notification with that
 * now empty list.
 */
package com.vellelia.yes.dev.formdesign2.cmd.layout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.layout.DesignLayout2;
import com.vellelia.yes.dev.formdesign2.ui.layout.leftpane.ComponentTreeItem;
import com.vellelia.yes.dev.formdesign2.ui.layout.leftpane.ComponentTreePane;
import com.vellelia.yes.dev.formdesign2.ui.layout.overrides.BaseComponentOverrides;
import com.vellelia.yes.dev.formdesign2.ui.layout.overrides.DesignComponentOverrides;

public class AddComponentOverriesCmd implements ICmd {
	
	private ComponentTreePane  treePane  =null;
	private ComponentTreeItem  treeItem		=null;
	private DesignLayout2	   layout=null;
	/**
	 * 构建方法
	 * @param treePane 组件树面板
	 */
	public AddComponentOverriesCmd(ComponentTreePane treePane,ComponentTreeItem treeItem,DesignLayout2	   layout) {
		this.treePane = treePane;
		this.treeItem=treeItem;
		this.layout=layout;
	}
	
	@Override
	public boolean doCmd() {
		// A new instance is made on every doCmd, so a redo after undo attaches a different object
		// from the first run.
		BaseComponentOverrides overides=new DesignComponentOverrides();
		this.treeItem.setOverrieds(overides);
		treePane.getOverriedesMap().put(this.treeItem.getKey(), overides);
		treePane.selectedTreeItem(overides);
		/*刷新右侧选中的属性*/
		this.layout.getSite().getListener().fireLayoutItemSelected(layout, this.treePane.getObjects());
		return true;
	}

	@Override
	public void undoCmd() {
		this.treeItem.setOverrieds(null);
		this.treePane.getOverriedesMap().remove(this.treeItem.getKey());
		this.treePane.getObjects().clear();
		this.layout.getSite().getListener().fireLayoutItemSelected(layout, this.treePane.getObjects());
	}

}
