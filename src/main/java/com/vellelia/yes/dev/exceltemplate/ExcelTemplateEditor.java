/*
 * Meets the plugin contract on a TabPane with no state and no behaviour. Each setter discards its
 * argument, each value-returning method gives null or false, and load, save, the document round
 * trip and the edit commands return without effect. Because nothing is stored, a value passed to
 * setProject, setResource or setSolutionPath is not read back by the matching getter.
 */
package com.vellelia.yes.dev.exceltemplate;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yigo.meta.base.IMetaResolver;

import java.util.List;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.control.TabPane;

import org.w3c.dom.Document;

public class ExcelTemplateEditor extends TabPane implements IPlugin {

	@Override
	public void setProject(String s) {

	}

	@Override
	public String getProject() {
		return null;
	}

	@Override
	public void setResourceResolver(IMetaResolver iMetaResolver) {

	}

	@Override
	public void setResource(String s) {

	}

	@Override
	public void setMetaObject(Object o) {

	}

	@Override
	public String getResource() {
		return null;
	}

	@Override
	public String getCaption() {
		return null;
	}

	public Node toComponent() {
		return null;
	}

	public boolean allowMultiInstance() {
		return false;
	}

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

	@Override
	public Node getToolbar() {
		return null;
	}

	public void dealToolbar() {

	}

	@Override
	public void setEditorContainer(IPluginContainer iPluginContainer) {

	}

	@Override
	public IPluginContainer getEditorContainer() {
		return null;
	}

	public CmdQueue getCmdQueue() {
		return null;
	}

	@Override
	public boolean isModified() {
		return false;
	}

	@Override
	public boolean disposeToolPaneButtonDisable() {
		return false;
	}

	public void disposeUnAndReButtonDisable() {

	}

	public void markCmdQueue() {

	}

	@Override
	public void unload() {

	}

	@Override
	public void fireCommand(Map<String, String> map) {

	}

	public String preSaveCheck() {
		return null;
	}

	public void postSaveProcess() {

	}

	/**
	 * Writes nothing into the given Document and leaves the list untouched, so saving through this
	 * editor produces no template content.
	 */
	@Override
	public void saveToDocument(Document document, List<String> list) throws Throwable {

	}

	/**
	 * Reads nothing from the Document, so loading leaves the editor's tabs exactly as they were.
	 */
	@Override
	public void loadByDocument(Document document) throws Throwable {

	}

	@Override
	public boolean isUseDiffCache() {
		return false;
	}

	@Override
	public void cancleSaveProcess() {

	}

	@Override
	public void setDiffEdit(boolean b) {

	}

	/**
	 * Reports false whatever was last passed to setDiffEdit, since that flag is discarded rather
	 * than stored.
	 */
	@Override
	public boolean isDiffEdit() {
		return false;
	}

	@Override
	public void setSolutionPath(String s) {

	}

	@Override
	public String getSolutionPath() {
		return null;
	}
}
