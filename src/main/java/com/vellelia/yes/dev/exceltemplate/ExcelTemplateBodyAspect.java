/*
 * Combines the aspect contract and the canvas-listener contract in one BorderPane subclass whose
 * only state is the editor passed in at construction. Every canvas callback, clipboard action,
 * load and container hook returns without effect. getToolBar, toNode and getCmdQueue all return
 * null, so any caller must handle a null result.
 */
package com.vellelia.yes.dev.exceltemplate;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.exceltemplate.body.IExcelTemplateCanvasListener;

import javafx.scene.Node;
import javafx.scene.layout.BorderPane;

/**
 * The aspect builds no node, toolbar or command queue of its own; it only keeps its editor.
 */
public class ExcelTemplateBodyAspect extends BorderPane implements IAspect, IExcelTemplateCanvasListener {

	/**
	 * Set once by the constructor and never reassigned afterwards. getEditor returns it exactly as
	 * given, so it is null when the caller passed null.
	 */
	private ExcelTemplateEditor editor = null;

	/**
	 * Keeps the editor (for getEditor); the workspace and queue are not kept.
	 */
	public ExcelTemplateBodyAspect(IWorkspace iWorkspace, ExcelTemplateEditor panelEditor, CmdQueue cmdQueue) {
		this.editor = panelEditor;
	}

	public ExcelTemplateEditor getEditor() {
		return editor;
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

	@Override
	public Node getToolBar() {
		// Returns no toolbar node at all, so code that adds the result to a scene graph has to
		// check for null first.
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
