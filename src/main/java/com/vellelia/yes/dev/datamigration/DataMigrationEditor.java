/*
 * Editor plugin for one data migration resource: a tab pane with a single unclosable design tab
 * holding a DataMigrationDesignAspect. load reads the resource through the resolver and hands the
 * metadata to the aspect, so the resolver and resource must be set first. save warns when no
 * source table is primary, removes empty constant or formula fields from the canvas, writes the
 * metadata and updates the selected resource tree caption. It then clears the modified flag. Undo,
 * redo and the modified state all work through the one command queue created here and shared with
 * the aspect.
 */
package com.vellelia.yes.dev.datamigration;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationSourceField;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationSourceObject;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationSourceTable;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationTargetField;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationTargetObject;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationTargetTable;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.tools.DesignDiffUtil;
import com.vellelia.yes.meta.persist.dom.datamigration.MetaDataMigrationLoad;
import com.vellelia.yes.meta.persist.dom.datamigration.MetaDataMigrationSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.w3c.dom.Document;

public class DataMigrationEditor extends TabPane implements IPlugin {
	/**
	 * Used by disposeToolPaneButtonDisable to reach the undo and redo buttons.
	 */
	protected IWorkspace workspace = null;
	
	/**
	 * Set by setMetaObject or replaced by load; getCaption and save dereference it, so neither can
	 * run until one of those has set it.
	 */
	protected MetaDataMigration metaDataMigration = null;
	protected IMetaResolver resolver = null;
	protected String resource = null;
	protected String project = null;
	protected String solutionPath = null;

	protected DataMigrationDesignAspect designAspect = null;
	private CmdQueue cmdQueue = null;
	
	protected IPluginContainer editorContainer = null;

	public DataMigrationEditor(IWorkspace workspace, String resource) {
		super();

		this.workspace = workspace;
		// The queue exists before the aspect is built, so that the same instance is passed into
		// it.
		cmdQueue = new CmdQueue();

		setSide(Side.BOTTOM);

		designAspect = new DataMigrationDesignAspect(workspace, this, cmdQueue);
		Tab tab = new Tab(StringTable.getString("DataMigration", "DesignPane"));
		tab.setClosable(false);
		tab.setContent(designAspect.toNode());
		getTabs().add(tab);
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
		// Any object that is not a MetaDataMigration throws a ClassCastException here.
		this.metaDataMigration = (MetaDataMigration) obj;
	}

	@Override
	public String getResource() {
		return resource;
	}

	@Override
	public String getCaption() {
		// Falls back to the key when the caption is null or empty; for example, an empty caption
		// with key "DM1" yields "DM1".
		String caption = metaDataMigration.getCaption();

		if (caption == null || caption.isEmpty()) {
			caption = metaDataMigration.getKey();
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
		MetaDataMigrationLoad metaDataMigrationLoad = new MetaDataMigrationLoad(2);
		metaDataMigrationLoad.load(this.resolver, this.resource);
		// The loaded root object replaces any object set earlier through setMetaObject, and it
		// must reach the aspect before the aspect's load, which reads it.
		this.metaDataMigration = (MetaDataMigration) metaDataMigrationLoad.getRootMetaObject();

		designAspect.setDataMigration(this.metaDataMigration);
		designAspect.load();
	}
	
	@Override
	public void save() throws Throwable {
		// A failed check only shows a prompt; saving continues either way.
		String message = preSaveCheck();
		
		if (message != null && !message.isEmpty()) {
			DialogUtil.showPromptDialog(message);
		}
		
		//移除所有空的常量和公式字段
		removeAllEmptyConstOrFormulaField();

		new MetaDataMigrationSave(metaDataMigration).save(this.resolver, this.resource);
		
		//处理标题
		ResourceTreeItem selectedItem = (ResourceTreeItem) DesignWorkspace.getActiveWorkspace().getLeftPane().getResourcePane().getTree().getSelectionModel().getSelectedItem();
		if (selectedItem != null) {
			selectedItem.setCaption(this.metaDataMigration.getCaption() + "[" + this.metaDataMigration.getKey() + "]");
		}

		// editorContainer must have been set through setEditorContainer, or this throws a
		// NullPointerException.
		editorContainer.setModifiedFlag(this, false);
	}
	
	/**
	 * Deletes source and target fields that have an empty definition, a field type other than 0,
	 * and no incoming or outgoing links. A null link list and an empty one both count as having no
	 * links.
	 */
	private void removeAllEmptyConstOrFormulaField() {
		//删除所有
		DataMigrationSourceObject sourceObject = this.designAspect.getCanvas().getSourceObject();

		for (int i = 0, size = sourceObject.getTableCount(); i < size; i++) {
			DataMigrationSourceTable sourceTable = sourceObject.getTable(i);

			// Indices are walked from last to first, so that a deletion which removes a field from
			// the table does not shift the indices still to be visited.
			for (int j = sourceTable.getFieldCount() - 1; j >= 0; j--) {
				DataMigrationSourceField sourceField = sourceTable.getField(j);
				
				if(sourceField.getDefinition().isEmpty() && sourceField.getFieldType() != 0 && 
						(sourceField.getOutLinkArray()==null || sourceField.getOutLinkArray().size()==0) && 
						(sourceField.getInLinkArray()==null ||  sourceField.getInLinkArray().size()==0))
				{
					sourceField.deleteField();
				}
			}
		}
		
		DataMigrationTargetObject targetObject = this.designAspect.getCanvas().getTargetObject();
		
		for (int i = 0, size = targetObject.getTableCount(); i < size; i++) {
			DataMigrationTargetTable targetTable = targetObject.getTable(i);
			
			for (int j = targetTable.getFieldCount() - 1; j >= 0; j--) {
				DataMigrationTargetField targetField = targetTable.getField(j);
				
				if(targetField.getDefinition().isEmpty() && targetField.getFieldType() != 0  && 
						(targetField.getOutLinkArray() == null || targetField.getOutLinkArray().size()==0 ) && 
						(targetField.getInLinkArray()==null ||  targetField.getInLinkArray().size() == 0 ))
				{
					targetField.deleteField();
				}
			}
		}
	}

	@Override
	public void undo() {
		DoCmd.undoCmd(this, designAspect);
	}

	@Override
	public void redo() {
		DoCmd.redoCmd(this, designAspect);
	}

	@Override
	public void cancel() {

	}

	@Override
	public Node getToolbar() {
		return null;
	}

	@Override
	public void setEditorContainer(IPluginContainer editor) {
		this.editorContainer = editor;
	}

	public CmdQueue getCmdQueue() {
		return cmdQueue;
	}

	@Override
	public IPluginContainer getEditorContainer() {
		return this.editorContainer;
	}

	/**
	 * Reads isChanged from the aspect's queue, which is the same one created in the constructor;
	 * returns false when there is no queue.
	 */
	@Override
	public boolean isModified() {
		boolean isModified = false;

		CmdQueue cmdQueue = this.designAspect.getCmdQueue();
		if (cmdQueue != null) {
			isModified = cmdQueue.isChanged();
		}

		return isModified;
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

	/**
	 * Marks the shared queue; isModified reads isChanged from the same queue.
	 */
	public void markCmdQueue()
	{
		CmdQueue cmdQueue = this.designAspect.getCmdQueue();
		if (cmdQueue != null) {
			cmdQueue.mark();
		}
	}

	@Override
	public void saveToDocument(Document document, List<String> list) throws Throwable {
	
	}

	@Override
	public void loadByDocument(Document document) throws Throwable {
	}

	@Override
	public boolean isDiffEdit() {
		return false;
	}

	@Override
	public void setSolutionPath(String solution) {
		this.solutionPath = solution;
	}

	@Override
	public void fireCommand(Map<String, String> map) {
	}

	/**
	 * Returns the localized prompt when metadata is present and no source table is flagged
	 * primary, including when there are no source tables at all. Returns null when the metadata is
	 * null or at least one source table is primary.
	 */
	public String preSaveCheck() {
		if (metaDataMigration != null) {
			boolean isPrimaryTable = false;
			
			for (Iterator<MetaDMSourceTable> it = metaDataMigration.getSourceTableCollection().iterator(); it.hasNext();) {
				MetaDMSourceTable sourceTalbe = it.next();
				
				if (sourceTalbe.getIsPrimary()) {
					isPrimaryTable = true;
				}
			}
			
			if (isPrimaryTable == false) {
				return StringTable.getString("PromptMessage", "DataMigrationSourceDataObjectNotPrimaryTable");
			}
		}
		
		return null;
	}

	public void postSaveProcess() {

	}

	public void disposeUnAndReButtonDisable() {

	}

	/**
	 * Re-enables the workspace's undo and redo buttons and always returns true.
	 */
	@Override
	public boolean disposeToolPaneButtonDisable() {
		workspace.getToolPane().getUndoButton().setDisable(false);
		workspace.getToolPane().getRedoButton().setDisable(false);
		
		return true;
	}

	@Override
	public void cancleSaveProcess() {
		
	}

	public void dealToolbar() {
		
	}

	@Override
	public void unload() {
	}

	@Override
	public String getSolutionPath() {
		return this.solutionPath;
	}

	@Override
	public boolean isUseDiffCache() {
		// Decided from the solution path and project stored through their setters.
		return DesignDiffUtil.isDiffProject(this.getSolutionPath(), this.getProject());
	}

	@Override
	public void setDiffEdit(boolean diffEdit) {
	}
}
