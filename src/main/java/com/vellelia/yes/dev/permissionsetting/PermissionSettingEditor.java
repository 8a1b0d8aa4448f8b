/*
 * Hosts the permission-setting design aspect on a single bottom tab and ties it to a resource file
 * that is read and written through an IMetaResolver. The resolver must be set before setResource,
 * which may create the file, and before load and save. load parses the file with
 * MetaPermissionSettingLoad and passes the resulting meta object to the aspect. save first lets
 * the aspect copy its grids back into that object, then writes it and clears the container's
 * modified flag; modified state and marking go through aspectList, while undo, redo and clipboard
 * calls do nothing.
 */
package com.vellelia.yes.dev.permissionsetting;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.plugin.AspectList;
import com.vellelia.yes.meta.persist.dom.permission.setting.MetaPermissionSettingLoad;
import com.vellelia.yes.meta.persist.dom.permission.setting.MetaPermissionSettingSave;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.meta.persist.dom.xml.node.Xml4jUtil;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.permission.setting.MetaPermissionSetting;

import java.io.File;
import java.util.List;
import java.util.Map;

import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PermissionSettingEditor extends TabPane implements IPlugin  {
	
	private IWorkspace workspace = null;
	private IMetaResolver resolver = null;
	private MetaPermissionSetting metaPermissionSetting = null;
	private String resource = null;
    private String project = null;
	private String solutionPath = null;
    private AspectList aspectList = null;
    private CmdQueue cmdQueue = null;
    private IPluginContainer editorContainer = null;
	/**
	 * Created in the constructor with this editor as its plugin, so its change reports name this
	 * editor.
	 */
	private PermissionSettingDesignAspect aspect = null;
	
	public PermissionSettingEditor(IWorkspace workspace) {
		this.workspace = workspace;
        this.cmdQueue = new CmdQueue();
        
        // The aspect must exist before the tab, whose content is the aspect itself via toNode.
        this.aspect = new PermissionSettingDesignAspect(this);
        this.setSide(Side.BOTTOM);
        Tab tab = null;
		tab = new Tab(StringTable.getString("Entry", "DesignPane"));
		tab.setContent(this.aspect.toNode());
		tab.setClosable(false);
		this.getTabs().add(tab);
		
		// isModified and markCmdQueue both delegate to this list.
		aspectList = new AspectList();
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
		// When the file is missing it is created and filled with an XML document whose only
		// element is named by getCaption, written as UTF-8 bytes through resolver, so the resolver
		// must already be set.
		File file = new File(resource);
		if (!file.exists()) {
			try {
				file.createNewFile();
				
				Document document = DomHelper.createDocument();
				Element element = document.createElement(getCaption());
				document.appendChild(element);

				XmlTree xmlTree = Xml4jUtil.parseTree(resource);
				XmlCreator creator = new XmlCreator(document, xmlTree);
				String xml = creator.createXml();
				byte[] bytes = xml.getBytes("UTF-8");
				resolver.write(resource, bytes);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		this.resource = resource;
	}

	@Override
	public void setMetaObject(Object metaObject) {
		this.metaPermissionSetting = (MetaPermissionSetting) metaObject;
	}

	public AbstractMetaObject getMetaObject() {
		return this.metaPermissionSetting;
	}

	@Override
	public String getResource() {
		return this.resource;
	}

	@Override
	public String getCaption() {
		// Also used by setResource as the root element name of a new file.
		return "PermissionSetting";
	}

	@Override
	public Node toComponent() {
		return null;
	}

	@Override
	public boolean allowMultiInstance() {
		return false;
	}

	@Override
	public void load() throws Throwable {
		MetaPermissionSettingLoad load = new MetaPermissionSettingLoad(2);
		load.load(resolver, resource);
		// The root object is cast to MetaPermissionSetting before being shared with the aspect,
		// which fills its grids from it.
		this.metaPermissionSetting = (MetaPermissionSetting) load.getRootMetaObject();
		
		aspect.setMetaObject(metaPermissionSetting);
		aspect.load();
	}

	@Override
	public void save() throws Throwable {
		// The aspect must copy its grids into metaPermissionSetting before it is serialized, or
		// the file would get the collections from the last load.
		aspect.save();
		
		MetaPermissionSettingSave save = new MetaPermissionSettingSave(this.metaPermissionSetting);
		save.save(resolver, resource);
		// Needs setEditorContainer to have run, since the container is dereferenced here.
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
        return aspectList.isModified();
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
		aspectList.mark();
		
	}

	@Override
	public void unload() {
		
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
	public void dealToolbar() {
		
	}

	@Override
	public void saveToDocument(Document document, List<String> curSelectKeys) throws Throwable {
		
	}

	@Override
	public void loadByDocument(Document document) throws Throwable {
		
	}

	@Override
	public boolean disposeToolPaneButtonDisable() {
		// Disables both the undo and redo buttons on the workspace tool pane, matching the empty
		// undo and redo here, and returns false.
		this.workspace.getToolPane().getUndoButton().setDisable(true);
		this.workspace.getToolPane().getRedoButton().setDisable(true);
	    return false;
	}

	@Override
	public void cancleSaveProcess() {
		
	}

	@Override
	public void disposeUnAndReButtonDisable() {
		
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
	public void setDiffEdit(boolean diffEdit) {

	}

	@Override
	public boolean isUseDiffCache() {
		return false;
	}
}
