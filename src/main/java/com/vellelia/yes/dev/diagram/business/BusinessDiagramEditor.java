/*
 * Hosts a business diagram as an editor plugin whose pane shows a BusinessDiagramAspect, which
 * receives the meta object. Loading reads the diagram through the resolver and resource, hands the
 * root object to the aspect and lets the aspect load. Saving first pulls the aspect's edits back
 * into the meta object, then writes it and clears the container's modified flag. Undo and redo go
 * through DoCmd with this editor, and the command queue is shared with the aspect.
 * setResourceResolver and setResource must be called before load or save, because both read those
 * fields.
 */
package com.vellelia.yes.dev.diagram.business;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.meta.persist.dom.businessdiagram.MetaBusinessDiagramLoad;
import com.vellelia.yes.meta.persist.dom.businessdiagram.MetaBusinessDiagramSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagram;

import java.util.List;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.layout.BorderPane;

import org.w3c.dom.Document;

public class BusinessDiagramEditor extends BorderPane implements IPlugin {

	private String project = null;
	private IMetaResolver resolver = null;
	private String resource = null;
	private String solutionPath = null;
	private IWorkspace workspace = null;
	private Object metaObject = null;

	private BusinessDiagramAspect aspect = null;

	private CmdQueue cmdQueue = null;

	private IPluginContainer editorContainer = null;

	/**
	 * The command queue is created before the aspect so the aspect can be built with it;
	 * markCmdQueue later works on the same queue.
	 */
	public BusinessDiagramEditor(IWorkspace iWorkspace) {
		this.workspace = iWorkspace;
		this.cmdQueue = new CmdQueue();
		
		this.aspect = new BusinessDiagramAspect(iWorkspace, this, cmdQueue);
		
		this.setCenter(aspect.toNode());
	}

	@Override
	public void setProject(String project) {
		this.project = project;
	}

	@Override
	public String getProject() {
		return project;
	}

	@Override
	public void setResourceResolver(IMetaResolver resolver) {
		this.resolver = resolver;
	}

	@Override
	public void setResource(String resource) {
		this.resource = resource;
	}

	@Override
	public void setMetaObject(Object metaObject) {
		this.metaObject = metaObject;
		// Passing the object on keeps the editor and the aspect on the same diagram.
		this.aspect.setMetaObject(metaObject);
	}

	public Node toComponent() {
		return this;
	}

	public String getResource() {
		return resource;
	}

	public boolean allowMultiInstance() {
		return false;
	}

	@Override
	public void load() throws Throwable {
		MetaBusinessDiagramLoad load = new MetaBusinessDiagramLoad(2);
		load.load(resolver, resource);
		// The loaded root replaces any object set earlier through setMetaObject.
		metaObject = load.getRootMetaObject();
		aspect.setMetaObject(metaObject);
		
		aspect.load();
	}

	@Override
	public void loadByDocument(Document doc) throws Throwable {

	}

	@Override
	public void save() throws Throwable {
		// This step must run before writing, so the saved object holds the aspect's latest edits.
		aspect.saveToMeta();
		
		// The cast requires the meta object to be a MetaBusinessDiagram.
		MetaBusinessDiagramSave ms = new MetaBusinessDiagramSave((MetaBusinessDiagram) metaObject);
		ms.save(resolver, resource);
		// getEditorContainer returns null until setEditorContainer has been called.
		this.getEditorContainer().setModifiedFlag(this, false);
	}

	public String preSaveCheck() {
		return null;
	}

	public void postSaveProcess() {

	}

	@Override
	public void saveToDocument(Document doc, List<String> list) throws Throwable {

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
		aspect.delete();
	}

	@Override
	public void undo() {
		// Only this editor is passed to DoCmd for undo and redo; no aspect is given.
		DoCmd.undoCmd(this, null);
	}

	@Override
	public void redo() {
		DoCmd.redoCmd(this, null);
	}

	@Override
	public void cancel() {

	}

	@Override
	public void fireCommand(Map<String, String> keys) {
	}

	@Override
	public Node getToolbar() {
		return null;
	}

	public void dealToolbar() {
	}

	@Override
	public String getCaption() {
		// Before any diagram is set or loaded, the caption falls back to a localized generic
		// label.
		if (metaObject == null)
			return StringTable.getString("General", "BusinessDiagram");
		else
			return ((MetaBusinessDiagram) metaObject).getCaption();
	}

	public IPluginContainer getEditorContainer() {
		return editorContainer;
	}

	public void setEditorContainer(IPluginContainer editorContainer) {
		this.editorContainer = editorContainer;
	}

	public CmdQueue getCmdQueue() {
		return cmdQueue;
	}

	public boolean disposeToolPaneButtonDisable() {
		return false;
	}

	public boolean isModified() {
		return false;
	}

	public void disposeUnAndReButtonDisable() {
	}

	public void markCmdQueue() {
		cmdQueue.mark();
	}

	@Override
	public void cancleSaveProcess() {
	}

	@Override
	public void unload() {
	}

	public boolean isDiffEdit() {
		return false;
	}

	public void setDiffEdit(boolean diffEdit) {

	}
	
	public void setSolutionPath(String solutionPath) {
		this.solutionPath = solutionPath;
	}

	public String getSolutionPath(){
		return this.solutionPath;
	}

	@Override
	public boolean isUseDiffCache() {
		return false;
	}
}
