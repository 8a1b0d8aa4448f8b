/*
 * Wraps the relation-path designer in a single bottom-tabbed pane and acts as the plugin that
 * loads and saves a relation path resource. load reads a MetaRelationPath through the resolver and
 * resource unless one was already set, then hands it to the aspect. save first has the aspect
 * write the canvas back into that same object, then persists it and clears the container's
 * modified flag. Undo and redo delegate to DoCmd with this editor and its aspect. The editor and
 * aspect share one CmdQueue.
 */
package com.vellelia.yes.dev.relation;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.meta.persist.dom.relation.MetaRelationSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.path.MetaRelationPath;
import com.vellelia.yigo.meta.path.MetaRelationPathLoad;

import java.util.List;
import java.util.Map;

import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.w3c.dom.Document;

public class RelationPathEditor extends TabPane implements IPlugin {
	private IWorkspace workspace = null;
	private CmdQueue cmdQueue = null;
	private RelationPathDesignAspect aspect = null;
	private IMetaResolver resolver = null;
	private String resource = null;
	private String project = null;
	private String solutionPath = null;
	private IPluginContainer editorContainer = null;

	private MetaRelationPath metaRelationPath = null;
	
	public RelationPathEditor(IWorkspace workspace) {
		this.workspace = workspace;
		
		// Created before the aspect, because the aspect's constructor receives it.
		this.cmdQueue = new CmdQueue();
		this.aspect = new RelationPathDesignAspect(workspace, this, this.cmdQueue);
		
		Tab tab = new Tab(StringTable.getString("DataMigration", "DesignPane"));
		tab.setClosable(false);
		tab.setContent(this.aspect.toNode());
		getTabs().add(tab);
		
		setSide(Side.BOTTOM);
	}
	
	public void setProject(String project) {
		this.project = project;
	}

	public String getProject() {
		return project;
	}

	public void setResourceResolver(IMetaResolver resolver) {
		this.resolver = resolver;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getResource() {
		return resource;
	}

	public void setEditorContainer(IPluginContainer container) {
		this.editorContainer = container;
	}

	public IPluginContainer getEditorContainer() {
		return editorContainer;
	}
	
	public CmdQueue getCmdQueue() {
		return this.cmdQueue;
	}
	
	public void setMetaObject(Object metaObject) {
		this.metaRelationPath = (MetaRelationPath)metaObject;
	}

	@Override
	public String getCaption() {
		// A null or empty caption falls back to the key. Needs a meta object from setMetaObject or
		// load.
		String caption = this.metaRelationPath.getCaption();
		if (caption == null || caption.isEmpty()) {
			caption = this.metaRelationPath.getKey();
		}
		return caption;
	}

	public Node toComponent() {
		return this;
	}

	public boolean allowMultiInstance() {
		return false;
	}

	public void load() throws Throwable {
		// Only loads from the resource when no meta object was supplied. It therefore relies on
		// setResourceResolver and setResource having been called.
		if (this.metaRelationPath == null) {
			MetaRelationPathLoad loader = new MetaRelationPathLoad(2);
			loader.load(this.resolver, this.resource);
			
			this.metaRelationPath = (MetaRelationPath)loader.getRootMetaObject();
		}
		
		// Must come before aspect.load, which reads the path set here.
		this.aspect.setMetaObject(this.metaRelationPath);
		
		this.aspect.load();
	}

	public void save() throws Throwable {
		// The aspect rewrites this.metaRelationPath in place, so the saver below persists the
		// canvas state.
		this.aspect.save();
		
		MetaRelationSave saver = new MetaRelationSave(this.metaRelationPath);
		saver.save(this.resolver, this.resource);
		
		// Requires setEditorContainer to have been called. The flag is cleared only after the save
		// call returns.
		getEditorContainer().setModifiedFlag(this, false);
	}
	
	public void copy() {
		
	}
	
	public void cut() {
		
	}
	
	public void paste() {
		
	}
	
	public void delete() {
		this.aspect.delete();
	}
	
	public void undo() {
		// Undo and redo use the same editor-and-aspect pair that fireValueChanged used to run the
		// command.
		DoCmd.undoCmd(this, this.aspect);
	}
	
	public void redo() {
		DoCmd.redoCmd(this, this.aspect);
	}

	public void cancel() {
		
	}

	public Node getToolbar() {
		return null;
	}

	public void dealToolbar() {
		
	}

	public boolean isModified() {
		// Always reports unmodified.
		return false;
	}

	public void markCmdQueue() {
		
	}

	public void unload() {
		
	}

	public void fireCommand(Map<String, String> map) {
		
	}
	
	public String preSaveCheck() {
		return null;
	}
	
	public void postSaveProcess() {
		
	}

	public void saveToDocument(Document doc, List<String> idList) throws Throwable {
		
	}

	public void loadByDocument(Document doc) throws Throwable {
		
	}

	public boolean disposeToolPaneButtonDisable() {
		// Re-enables the workspace's undo and redo buttons and always returns true.
		this.workspace.getToolPane().getUndoButton().setDisable(false);
		this.workspace.getToolPane().getRedoButton().setDisable(false);
		return true;
	}

	public void cancleSaveProcess() {
		
	}

	public void disposeUnAndReButtonDisable() {
		
	}

	public void setDiffEdit(boolean value) {
		
	}

	public boolean isDiffEdit() {
		return false;
	}

	public void setSolutionPath(String solutionPath) {
		this.solutionPath = solutionPath;
	}

	public String getSolutionPath() {
		return this.solutionPath;
	}

	public boolean isUseDiffCache() {
		return false;
	}
}
