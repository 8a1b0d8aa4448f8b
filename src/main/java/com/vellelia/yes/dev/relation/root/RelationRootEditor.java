/*
 * Acts as the editor plugin for one relation-check resource, with a RelationMapDesignAspect as its
 * only child and view. load reads the MetaRelationCheck through the resolver and resource, or
 * starts an empty one, and hands that same object to the aspect, which fills its grids from it.
 * save has the aspect refill the shared object from the grids, writes it back through
 * MetaRelationCheckSave and clears the container's modified flag. The resolver, the resource and
 * the editor container have to be set before load and save are called.
 */
package com.vellelia.yes.dev.relation.root;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.meta.persist.dom.relation.path.check.MetaRelationCheckSave;
import com.vellelia.yes.meta.persist.dom.relation.path.check.MetaRelationCheckload;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.path.check.MetaRelationCheck;

import java.util.List;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

import org.w3c.dom.Document;

public class RelationRootEditor extends StackPane implements IPlugin {
	private IWorkspace workspace = null;
	private IMetaResolver resolver = null;
	private String resource = null;
	private String project = null;
	private MetaRelationCheck metaRelationCheck = null;
	private RelationMapDesignAspect mapAspect = null;
	private IPluginContainer editorContainer = null;
	private CmdQueue cmdQueue = null;

	private String solutionPath = null;

	public RelationRootEditor(IWorkspace workspace, String url) {
		super();
		this.workspace = workspace;
		// The aspect gets this editor so its grid listeners can hand it to DoCmd.
		this.mapAspect = new RelationMapDesignAspect(this);
		this.cmdQueue = new CmdQueue();
		this.getChildren().add(this.mapAspect);
	}

	@Override
	public void setProject(String project) {
		this.project = project;
	}

	@Override
	public String getProject() {
		return this.project;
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
	public void setMetaObject(Object object) {
		this.metaRelationCheck = (MetaRelationCheck) object;
	}

	@Override
	public String getResource() {
		return this.resource;
	}

	@Override
	public String getCaption() {
		// Needs metaRelationCheck to have been set, by load or setMetaObject, before the caption
		// is requested.
		return this.metaRelationCheck.getTagName();
	}

	public Node toComponent() {
		return null;
	}

	public boolean allowMultiInstance() {
		return false;
	}

	@Override
	public void load() throws Throwable {
		MetaRelationCheckload load = new MetaRelationCheckload(2);
		load.load(this.resolver, this.resource);
		this.metaRelationCheck = (MetaRelationCheck) load.getRootMetaObject();
		// A resource with no root object yields a new empty MetaRelationCheck, so the aspect never
		// receives null from here.
		if (this.metaRelationCheck == null) {
			this.metaRelationCheck = new MetaRelationCheck();
		}
		// The aspect must hold the object before its load runs, because its load reads that field.
		this.mapAspect.setMetaObject(this.metaRelationCheck);
		this.mapAspect.load();
	}

	@Override
	public void save() throws Throwable {
		// 应该点击保存时提取其中的数据
		this.mapAspect.save();
		// 新建一个解析并保存
		MetaRelationCheckload loader = new MetaRelationCheckload(2);
		loader.load(this.resolver, this.resource);
		// Saves the object that the aspect has just refilled in place, since this editor and the
		// aspect share one MetaRelationCheck instance.
		MetaRelationCheckSave save = new MetaRelationCheckSave(this.metaRelationCheck);
		save.save(this.resolver, this.resource);
		// Needs setEditorContainer to have been called. The flag is cleared only after the save
		// call returns without throwing.
		this.getEditorContainer().setModifiedFlag(this, false);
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

	@Override
	public void setEditorContainer(IPluginContainer c) {
		this.editorContainer = c;
	}

	@Override
	public IPluginContainer getEditorContainer() {
		return this.editorContainer;
	}

	public CmdQueue getCmdQueue() {
		return this.cmdQueue;
	}

	@Override
	public boolean isModified() {
		return false;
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

	public void dealToolbar() {
	}

	@Override
	public void saveToDocument(Document document, List<String> list) throws Throwable {
	}

	@Override
	public void loadByDocument(Document document) throws Throwable {
	}

	@Override
	public boolean disposeToolPaneButtonDisable() {
		// 获取toolbar中的撤销、重做按钮并设置灰置
		this.workspace.getToolPane().getUndoButton().setDisable(true);
		this.workspace.getToolPane().getRedoButton().setDisable(true);
		// Returns false after greying out the workspace's undo and redo buttons, as undo and redo
		// do nothing in this editor.
		return false;
	}

	@Override
	public void cancleSaveProcess() {
	}

	public void disposeUnAndReButtonDisable() {
	}

	@Override
	public void setDiffEdit(boolean isDiffEdit) {
	}

	@Override
	public boolean isDiffEdit() {
		return false;
	}

	@Override
	public void setSolutionPath(String solutionPath) {
		this.solutionPath = solutionPath;
	}

	@Override
	public String getSolutionPath() {
		return this.solutionPath;
	}

	@Override
	public boolean isUseDiffCache() {
		return false;
	}
}
