/*
 * A TabPane registered as an IPlugin editor whose plugin operations have no effect: void methods
 * do nothing, object getters return null and boolean queries return false.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yigo.meta.base.IMetaResolver;

import java.util.List;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.control.TabPane;

import org.w3c.dom.Document;

public class ExcelTemplateEditor extends TabPane implements IPlugin{
	
	@Override
	public void setProject(String project) {
		
	}

	/**
	 * Returns null even after setProject, since that setter stores nothing.
	 */
	@Override
	public String getProject() {
		return null;
	}

	@Override
	public void setResourceResolver(IMetaResolver metaResolver) {
		
	}

	@Override
	public void setResource(String resource) {
		
	}

	@Override
	public void setMetaObject(Object metaObject) {
		
	}

	/**
	 * Returns null, so a path passed to setResource is not reported back.
	 */
	@Override
	public String getResource() {
		return null;
	}

	@Override
	public String getCaption() {
		return null;
	}

	/**
	 * Returns null rather than this TabPane, so callers of toComponent receive no node.
	 */
	@Override
	public Node toComponent() {
		return null;
	}

	@Override
	public boolean allowMultiInstance() {
		return false;
	}

	/**
	 * Returns without work and without throwing, so the load call in CreateExcelTemplateAction
	 * completes normally.
	 */
	@Override
	public void load() throws Throwable {
		
	}

	@Override
	public void save() throws Throwable {
		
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
	public void undo() {
		
	}

	@Override
	public void redo() {
		
	}

	@Override
	public void cancel() {
		
	}

	/**
	 * Returns null; if handed to MainToolPane.updateInplaceToolBar, that value just clears the
	 * in-place slot.
	 */
	@Override
	public Node getToolbar() {
		return null;
	}

	@Override
	public void dealToolbar() {
		
	}

	@Override
	public void setEditorContainer(IPluginContainer cmpEditorContainer) {
		
	}

	@Override
	public IPluginContainer getEditorContainer() {
		return null;
	}

	/**
	 * Returns null, so there is no command queue behind undo and redo.
	 */
	@Override
	public CmdQueue getCmdQueue() {
		return null;
	}

	/**
	 * Always false, whatever has been done in the editor.
	 */
	@Override
	public boolean isModified() {
		return false;
	}

	@Override
	public void markCmdQueue() {
		
	}

	@Override
	public void unload() {
		
	}

	@Override
	public void addRightPane() {
		
	}

	@Override
	public void removeRightPane() {
		
	}

	@Override
	public void fireCommand(Map<String, String> args) {
		
	}

	@Override
	public String preSaveCheck() {
		return null;
	}

	@Override
	public void postSaveProcess() {
		
	}

	@Override
	public void saveToDocument(Document document, List<String> curSelectKeys) throws Throwable {
		
	}

	@Override
	public void loadByDocument(Document document) throws Throwable {
		
	}

	@Override
	public boolean disposeToolPaneButtonDisable() {
		return false;
	}

	@Override
	public void cancleSaveProcess() {
		
	}

	@Override
	public void disposeUnAndReButtonDisable() {
		
	}

}
