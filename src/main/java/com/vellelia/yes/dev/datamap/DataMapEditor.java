/*
 * Hosts the design view for one data map as a bottom-tabbed pane that plugs into the workspace's
 * editor container, passing nearly all resource, project, load, save and document work to a
 * supplied design action. The action builds the design aspect shown in the single fixed tab,
 * receiving this editor, the workspace and a command queue created here. Undo, redo and the
 * modified state go through that aspect, so the constructor installs the action before anything
 * else uses it. The save call also relies on setEditorContainer having been called first.
 */
package com.vellelia.yes.dev.datamap;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.datamap.MetaMap;

import java.util.List;
import java.util.Map;

import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.w3c.dom.Document;

public class DataMapEditor extends TabPane implements IPlugin {
	private IWorkspace workspace = null;
	private String dataMapKey = null;
	private String project = null;
	private String solutionPath = null;
	private IDataMapAspect designAspect = null;
	private CmdQueue cmdQueue = null;
	private IDataMapDesignAction mapdataAction = null;
	private Tab tabAspectContainer = null;
	private IPluginContainer editorContainer = null;
	
	public DataMapEditor(IWorkspace workspace, String dataMapKey, IDataMapDesignAction mapdataAction) {
		this.setSide(Side.BOTTOM);
		this.workspace = workspace;
		this.dataMapKey = dataMapKey;
		this.mapdataAction = mapdataAction;
		this.cmdQueue = new CmdQueue();
		// The tab must exist before setDataMapDesignAction runs below, because that method sets
		// the tab's content.
		this.tabAspectContainer = new Tab(StringTable.getString("DataMap", "DesignPane"));//$NON-NLS-1$ //$NON-NLS-2$
		
		this.setDataMapDesignAction(mapdataAction);
		this.tabAspectContainer.setClosable(false);
		this.getTabs().addAll(this.tabAspectContainer);
	}
	
	public void setDataMapDesignAction(IDataMapDesignAction mapdataAction) {
		this.mapdataAction = mapdataAction;
		// Each call rebuilds the aspect and swaps the tab content, always handing over this
		// editor's own queue; isModified and markCmdQueue read whatever queue the aspect reports
		// instead.
		this.designAspect = mapdataAction.createDesignAspect(this,this.workspace, this.cmdQueue);
		this.tabAspectContainer.setContent(this.designAspect.toNode());
	}
	
	public String getDataMapKey() {
		return this.dataMapKey;
	}
	
	@Override
	public void setResourceResolver(IMetaResolver resolver) {
		this.mapdataAction.setResourceResolver(resolver);
	}
	
	@Override
	public void setResource(String resource) {
		this.mapdataAction.setResource(resource);
	}
	
	@Override
	public void setMetaObject(Object metaObject) {
	}
	
	@Override
	public String getResource() {
		return this.mapdataAction.getResource();
	}
	
	@Override
	public String getCaption() {
		// Falls back to the map key when the caption is null or empty, so a map with caption ""
		// and key "Map1" is titled "Map1".
		MetaMap dataMap = this.mapdataAction.getMetaDataMap();
		String caption = dataMap.getCaption();
		if (caption == null || caption.isEmpty()) {
			caption = dataMap.getKey();
		}
		return caption;
	}
	
	public Node toComponent() {
		return this;
	}

	public boolean allowMultiInstance() {
		return false;
	}

	@Override
	public void load() throws Throwable {
		this.mapdataAction.load();
	}
	
	@Override
	public void save() throws Throwable {
		this.mapdataAction.save();
		// The modified flag is cleared only after the action's save returns; if it throws, the
		// flag is left as it was.
		this.editorContainer.setModifiedFlag(this, false);
	}

	@Override
	public void undo() {
		// Undo and redo both act on the current design aspect, so they follow any aspect rebuilt
		// by setDataMapDesignAction.
		DoCmd.undoCmd(this, this.designAspect);
	}

	@Override
	public void redo() {
		DoCmd.redoCmd(this, this.designAspect);
	}
	
	@Override
	public void cancel() {
		
	}

	@Override
	public Node getToolbar() {
		return null;
	}

	@Override
	public void setEditorContainer(IPluginContainer container) {
		this.editorContainer = container;
	}
	
	public CmdQueue getCmdQueue() {
		return this.cmdQueue;
	}
	
	@Override
	public IPluginContainer getEditorContainer() {
		return this.editorContainer;
	}

	@Override
	public boolean isModified() {
		// An aspect without a command queue is always reported as unmodified.
		boolean isDirty = false;
		CmdQueue cmdQueue = this.designAspect.getCmdQueue();
		if (cmdQueue != null) {
			isDirty = cmdQueue.isChanged();
		}
		return isDirty;
	}
	
	@Override
	public void setProject(String project) {
		this.project = project;
		this.mapdataAction.setProject(project);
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

	public void markCmdQueue() {
		// Does nothing when the aspect has no command queue, matching the null check in
		// isModified.
		CmdQueue cmdQueue = this.designAspect.getCmdQueue();
		if(cmdQueue != null) {
			cmdQueue.mark();
		}
	}

	@Override
	public void unload() {
		
	}

	@Override
	public void fireCommand(Map<String, String> parmMap) {
		
	}

	public String preSaveCheck() {
		return null;
	}
	
	public void postSaveProcess() {
		
	}

	public void dealToolbar() {
		
	}

	@Override
	public void saveToDocument(Document doc, List<String> errorList) throws Throwable {
		// Only the document reaches the action; nothing is added to errorList here.
		this.mapdataAction.saveDocument(doc);
	}

	@Override
	public void loadByDocument(Document doc) throws Throwable {
		this.mapdataAction.loadByDocument(doc);
	}

	@Override
	public boolean disposeToolPaneButtonDisable() {
		// 撤消和重做单独处理
		this.workspace.getToolPane().getUndoButton().setDisable(false);
		this.workspace.getToolPane().getRedoButton().setDisable(false);
		// Both undo and redo buttons are enabled unconditionally before returning true.
		return true;
	}

	@Override
	public void cancleSaveProcess() {
		
	}

	public void disposeUnAndReButtonDisable() {
		
	}

	@Override
	public void setDiffEdit(boolean diffEdit) {
		this.mapdataAction.setDiffEdit(diffEdit);
	}

	@Override
	public boolean isDiffEdit() {
		return this.mapdataAction.isDiffEdit();
	}

	@Override
	public void setSolutionPath(String solutionPath) {
		// A local copy is kept so getSolutionPath answers without asking the action, as setProject
		// does for the project.
		this.solutionPath = solutionPath;
		this.mapdataAction.setSolutionPath(solutionPath);
	}

	@Override
	public String getSolutionPath() {
		return this.solutionPath;
	}
	
	@Override
	public boolean isUseDiffCache() {
		return this.mapdataAction.isUseDiffCache();
	}
}
