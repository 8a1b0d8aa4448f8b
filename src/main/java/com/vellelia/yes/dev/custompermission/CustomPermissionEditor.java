/*
 * Hosts the custom permission design pane as the only tab of a bottom-sided TabPane and implements
 * the IPlugin lifecycle around it. The resolver and resource path must be set before load or save,
 * since both use them. setResource writes a new empty document when the path does not exist yet.
 * load reads the file through MetaCustomPermissionLoad into a MetaCustomPermission and hands it to
 * the aspect, and save first has the aspect write its grids back into that object, then serializes
 * it and clears the container's modified flag. Clipboard, undo, redo, document-based load and save
 * and diff editing are empty or return fixed values.
 */
package com.vellelia.yes.dev.custompermission;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.plugin.AspectList;
import com.vellelia.yes.meta.persist.dom.permission.custom.MetaCustomPermissionLoad;
import com.vellelia.yes.meta.persist.dom.permission.custom.MetaCustomPermissionSave;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.meta.persist.dom.xml.node.Xml4jUtil;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.permission.custom.MetaCustomPermission;

import java.io.File;
import java.util.List;
import java.util.Map;

import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 自定义权限点的编辑器
 */

public class CustomPermissionEditor extends TabPane implements IPlugin {
	private IWorkspace workspace = null;
	private IMetaResolver resolver = null;
	/**
	 * Root meta object being edited; replaced by load and by setMetaObject, passed to the aspect
	 * on load and written by save.
	 */
	private MetaCustomPermission metaCustomPermission = null;

	/**
	 * Path of the edited file; load and save hand it to the resolver unchanged.
	 */
	private String resource = null;
	private String project = null;
	private String solutionPath = null;
	
	/**
	 * Created empty here and never filled in this class; isModified and markCmdQueue both delegate
	 * to it.
	 */
	private AspectList aspectList = null;
	private CmdQueue cmdQueue = null;
	private IPluginContainer editorContainer = null;
	private CustomPermissionDesignAspect aspect = null;

	public CustomPermissionEditor(IWorkspace workspace) {
		this.workspace = workspace;
		cmdQueue = new CmdQueue();
		// The aspect is built with this editor as its owner, and its node becomes the content of
		// the single tab.
		this.aspect = new CustomPermissionDesignAspect(this);
		setSide(Side.BOTTOM);
		Tab tab = new Tab(StringTable.getString("Entry", "DesignPane"));
		tab.setContent(this.aspect.toNode());
		// The one tab cannot be closed, so the design pane stays visible for the editor's
		// lifetime.
		tab.setClosable(false);
		getTabs().add(tab);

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
		//检查文件是否存在，对没有创建文件的做默认处理
		File file =new File(resource);
        // Only a missing file is initialised; an existing file is left untouched and just recorded
        // as the resource.
        if(!file.exists()){
        	try {
				file.createNewFile();
				Document doc = DomHelper.createDocument();
				// The root element is named after getCaption, so a new file starts as an empty
				// CustomPermission element.
				Element root = doc.createElement(getCaption());
				doc.appendChild(root);
				// The XML text comes from XmlCreator combining the DOM with a tree parsed from the
				// same path, and is written as UTF-8 through the resolver, which must already be
				// set.
				XmlTree _xmlTree = Xml4jUtil.parseTree(resource);
				XmlCreator actreator = new XmlCreator(doc, _xmlTree);
				byte[] docBytes = actreator.createXml().getBytes("UTF-8");
				resolver.write(resource, docBytes);
			} catch (Exception e) {
				// Any failure here is only printed, and the path is still stored below, so later
				// load calls see whatever the disk holds.
				e.printStackTrace();
			}
        }
        
        this.resource = resource;
	}

	@Override
	public void setMetaObject(Object metaObject) {
		// An argument that is not a MetaCustomPermission throws ClassCastException.
		this.metaCustomPermission = (MetaCustomPermission) metaObject;
	}

	public AbstractMetaObject getMetaObject() {
		return this.metaCustomPermission;
	}

	@Override
	public String getResource() {
		return this.resource;
	}

	@Override
	public String getCaption() {
		return "CustomPermission";
	}

	public Node toComponent() {
		return null;
	}

	public boolean allowMultiInstance() {
		return false;
	}

	@Override
	public void load() throws Throwable {
		MetaCustomPermissionLoad mdl = new MetaCustomPermissionLoad(2);
		mdl.load(resolver, resource);
		// The loader's root object is cast to MetaCustomPermission and replaces any object set
		// earlier.
		this.metaCustomPermission = (MetaCustomPermission) mdl.getRootMetaObject();
		// The aspect must receive the meta object before its load so it fills its grids from the
		// freshly read data.
		aspect.setMetaObject(metaCustomPermission);
		aspect.load();
	}

	@Override
	public void save() throws Throwable {
		
		// The aspect saves first so the latest grid edits reach metaCustomPermission before it is
		// serialized; swapping the order would write stale data.
		aspect.save();

		new MetaCustomPermissionSave(metaCustomPermission).save(resolver, resource);
		// Requires an editor container; it is reached only after the file has been written.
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
		return editorContainer;
	}

	public CmdQueue getCmdQueue() {
		return cmdQueue;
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

	public void markCmdQueue() {
		aspectList.mark();		
	}

	@Override
	public void unload() {
		
	}
	
	@Override
	public void fireCommand(Map<String, String> cmdParam) {
		
	}

	public String preSaveCheck() {
		return null;
	}
	
	public void postSaveProcess() {
		
	}
	
	public void dealToolbar() {
		
	}
	

	@Override
	public void loadByDocument(Document doc) throws Throwable {
		
	}

	@Override
	public void saveToDocument(Document doc, List<String> l) throws Throwable {
		
	}
	
	@Override
	public boolean disposeToolPaneButtonDisable() {
		// Each call disables both the workspace undo and redo buttons, matching the empty undo and
		// redo methods here, and returns false.
		workspace.getToolPane().getUndoButton().setDisable(true);
		workspace.getToolPane().getRedoButton().setDisable(true);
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
		return solutionPath;
	}
	
	@Override
	public boolean isUseDiffCache() {
		return false;
	}

}
