/*
 * Hosts the entry designer as a plugin editor: a TabPane with its tabs along the bottom and a
 * single non-closable tab that shows an EntryDesignAspect. load() reads a MetaEntry through the
 * resolver and resource set beforehand, falling back to a new root entry when nothing is found,
 * and then hands the entry and project to the aspect. save() writes the aspect's current MetaEntry
 * back through the same resolver and resource, then clears the modified flag on the editor
 * container, so setEditorContainer must have been called first. Many other plugin operations are
 * empty or return fixed values.
 */
package com.vellelia.yes.dev.entrydesign;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.plugin.AspectList;
import com.vellelia.yes.meta.persist.dom.entry.MetaEntryLoad;
import com.vellelia.yes.meta.persist.dom.entry.MetaEntrySave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.entry.MetaEntry;

import java.util.List;
import java.util.Map;

import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.w3c.dom.Document;

public class EntryEditor extends TabPane implements IPlugin {
	
	private IWorkspace workspace = null;
	
	/**
	 * Starts as an empty string, so if setProject is never called, load() passes "" to the aspect.
	 */
	private String project = "";

	private IMetaResolver resolver = null;

	/**
	 * Used unchanged as the location for both loading and saving, so it must be set before either
	 * call.
	 */
	private String resource = "";
	
	private String solutionPath = null;

	private MetaEntry entry = null;

	private IAspect activeAspect = null;

	private EntryDesignAspect designAspect = null;

	private AspectList aspectList = null;

	private CmdQueue cmdQueue = null;

	private IPluginContainer editorContainer = null;

	/**
	 * The aspect is created first because the tab's content comes from designAspect.toNode().
	 */
	public EntryEditor(IWorkspace workspace) {
		this.workspace = workspace;
		this.designAspect = new EntryDesignAspect(this);
		this.setSide(Side.BOTTOM);

		Tab designTab = new Tab(StringTable.getString("Entry", "DesignPane"));
		designTab.setContent(this.designAspect.toNode());
		designTab.setClosable(false);
		
		this.activeAspect = this.designAspect;
		
		this.getTabs().add(designTab);
	
		this.activeAspect = designAspect;
		// The aspect list wraps the design aspect alone; markCmdQueue delegates to it.
		this.aspectList = new AspectList(designAspect);
		this.cmdQueue = new CmdQueue();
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
	public void setMetaObject(Object obj) {

	}

	@Override
	public String getResource() {
		return this.resource;
	}

	@Override
	public String getCaption() {
		// Reads the tag name from the entry field, which is filled only by load().
		return entry.getTagName();
	}

	@Override
	public Node toComponent() {
		return this;
	}

	@Override
	public boolean allowMultiInstance() {
		return false;
	}

	@Override
	public void load() throws Throwable {

		//load metaEntry
		MetaEntryLoad entryLoad = new MetaEntryLoad(2);
		entryLoad.load(resolver, resource);
		entry = (MetaEntry) entryLoad.getRootMetaObject();
		// If the loader returns no root object, a new entry with key "root" and the localized root
		// caption is used, so the aspect always receives a non-null MetaEntry.
		if (entry == null) {
			entry = new MetaEntry();
			entry.setKey("root");
			entry.setCaption(StringTable.getString("Entry", "RootCaption"));
		}

		//set into designAspect
		designAspect.setProject(this.project);
		designAspect.setMetaObject(entry);
		designAspect.load();
	}

	@Override
	public void save() throws Throwable {

		// The entry is taken from the aspect rather than from the entry field, so the saved entry
		// is the one the aspect currently holds.
		MetaEntry metaEntry = this.designAspect.getMetaEntry();
		MetaEntrySave entrySave = new MetaEntrySave(metaEntry);
		entrySave.save(resolver, resource);

		// This step is reached only if entrySave.save returns normally; if it throws, the modified
		// flag stays set.
		IPluginContainer container = this.getEditorContainer();
		container.setModifiedFlag(this, false);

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
	public void setEditorContainer(IPluginContainer editorContainer) {
		this.editorContainer = editorContainer;

	}

	@Override
	public IPluginContainer getEditorContainer() {
		return this.editorContainer;

	}

	@Override
	public CmdQueue getCmdQueue() {
		return this.cmdQueue;

	}

	@Override
	public boolean isModified() {
		return false;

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
	public void markCmdQueue() {
		// Marks the aspect list, not the CmdQueue returned by getCmdQueue.
		this.aspectList.mark();

	}

	@Override
	public void unload() {

	}

	@Override
	public void fireCommand(Map<String, String> cmdMap) {

	}

	@Override
	public String preSaveCheck() {
		return null;

	}

	@Override
	public void postSaveProcess() {

	}

	@Override
	public void dealToolbar() {
	}


	@Override
	public void cancleSaveProcess() {
	}

	@Override
	public void disposeUnAndReButtonDisable() {
	}

	@Override
	public boolean disposeToolPaneButtonDisable() {
		// Undo and redo buttons on the workspace tool pane are disabled for this editor, in line
		// with undo() and redo() doing nothing.
		workspace.getToolPane().getUndoButton().setDisable(true);
		workspace.getToolPane().getRedoButton().setDisable(true);
		return false;
	}

	@Override
	public void saveToDocument(Document doc, List<String> createdNodes) throws Throwable {

	}

	@Override
	public void loadByDocument(Document doc) throws Throwable {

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
