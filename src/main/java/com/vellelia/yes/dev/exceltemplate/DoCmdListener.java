/*
 * Bridges grid design callbacks to an Excel template body aspect: commands run through DoCmd with
 * the aspect's editor, and caption changes relabel that editor's resource node in the active
 * workspace tree.
 */
package com.vellelia.yes.dev.exceltemplate;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.IGridDesignSite;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;

public class DoCmdListener implements IGridDesignSite{
	private ExcelTemplateBodyAspect aspect = null;
	public DoCmdListener(ExcelTemplateBodyAspect aspect){
		this.aspect = aspect;
	}
	
	@Override
	public void doCmd(ICmd cmd) {
		DoCmd.doCmd(aspect.getEditor(), aspect, cmd);
	}
	
	@Override
	public void changeCaption(final String caption, final String key) {
		ResourceTree tree = DesignWorkspace.getActiveWorkspace().getLeftPane().getResourcePane().getTree();
		// The search starts at the tree root; when no node matches, the tree is left unchanged.
		ResourceTreeItem treeItem = tree.findTreeItem((ResourceTreeItem)tree.getRoot(), aspect.getEditor().getResource());
		if (treeItem != null) {
			// Caption "Order" with key "SO" shows "Order[SO]".
			treeItem.setCaption(caption + "[" + key + "]");
		}
	}
}
