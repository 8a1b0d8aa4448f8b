package com.vellelia.yes.dev.exceltemplate;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.exceltemplate.body.IExcelTemplateCanvasListener;

import javafx.scene.Node;
import javafx.scene.layout.BorderPane;

/**
 * Every method here has an empty body or returns null, so the aspect builds no node, toolbar or
 * command queue of its own.
 */
public class ExcelTemplateBodyAspect extends BorderPane implements IAspect, IExcelTemplateCanvasListener {

	/**
	 * All three constructor arguments are ignored; nothing from the workspace, editor or queue is
	 * kept.
	 */
	public ExcelTemplateBodyAspect(IWorkspace iWorkspace, ExcelTemplateEditor panelEditor, CmdQueue cmdQueue) {

	}

	@Override
	public void fireSelectionChanged() {

	}



	@Override
	public void fireColumnDragDrop(int newSiteIndex, int oldSiteIndex) {

	}

	@Override
	public void fireRowDragDrop(int newSiteIndex, int oldSiteIndex) {

	}

	/**
	 * Returns null, so callers that place the toolbar must allow for its absence.
	 */
	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return null;
	}

	@Override
	public void load() throws Throwable {

	}

	@Override
	public void copy() {

	}

	@Override
	public void cut() {

	}

	@Override
	public void paste() {

	}

	@Override
	public void delete() {

	}

	@Override
	public void setMetaObject(Object o) {

	}

	public void setDefaultContainer(IContainer iContainer) {

	}

	@Override
	public void showContainer() {

	}

	@Override
	public CmdQueue getCmdQueue() {
		return null;
	}
}
