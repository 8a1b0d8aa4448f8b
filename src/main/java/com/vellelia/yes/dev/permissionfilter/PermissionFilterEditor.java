/*
 * Plugin editor for a permission filter resource, showing a single design tab at the bottom that
 * cannot be closed and holds a PermissionFilterDesignAspect. setResource creates the file with a
 * single root element when it is missing. load reads the resource through the resolver and hands
 * the root MetaPermissionFilter to the aspect. save first lets the aspect write the grid back into
 * that object and then serializes it. setResourceResolver must come before setResource and load,
 * since both write or read through the resolver.
 */
package com.vellelia.yes.dev.permissionfilter;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.plugin.AspectList;
import com.vellelia.yes.meta.persist.dom.permission.filter.MetaPermissionFilterLoad;
import com.vellelia.yes.meta.persist.dom.permission.filter.MetaPermissionFilterSave;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.meta.persist.dom.xml.node.Xml4jUtil;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.permission.filter.MetaPermissionFilter;

import java.io.File;
import java.util.List;
import java.util.Map;

import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PermissionFilterEditor extends TabPane implements IPlugin {
	private IWorkspace workspace = null;
	private IMetaResolver resolver = null;
	private MetaPermissionFilter metaPermissionFilter = null;
	private String resource = null;
	private String project = null;
	private String solutionPath = null;
	private AspectList aspectList = null;
	private CmdQueue cmdQueue = null;
	private IPluginContainer editorContainer = null;
	private PermissionFilterDesignAspect aspect = null;
	
	public PermissionFilterEditor(IWorkspace workspace) {
		this.workspace = workspace;
		this.cmdQueue = new CmdQueue();
		
		// 权限过滤 外观 显示
		this.aspect = new PermissionFilterDesignAspect(this);
		this.setSide(Side.BOTTOM);
		Tab tab = new Tab(StringTable.getString("Entry", "DesignPane"));
		tab.setContent(this.aspect.toNode());
		tab.setClosable(false);
		this.getTabs().add(tab);
		
		this.aspectList = new AspectList();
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
		File file = new File(resource);
		
		// A missing file is created and given a document whose only element is named by
		// getCaption, written as UTF-8 through the resolver. Any failure is printed and the path
		// is still stored.
		if (!file.exists()) {
			// 创建
			try {
				file.createNewFile();
				
				Document doc = DomHelper.createDocument();
				Element ele = doc.createElement(this.getCaption());
				doc.appendChild(ele);
		    	XmlTree tree = Xml4jUtil.parseTree(resource);
		    	
		    	byte[] sourceBs = new XmlCreator(doc, tree).createXml().getBytes("UTF-8");
		    	this.resolver.write(resource, sourceBs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		this.resource = resource;
	}

	@Override
	public void setMetaObject(Object metaObject) {
		this.metaPermissionFilter = (MetaPermissionFilter)metaObject;
	}
	
	public AbstractMetaObject getMetaObject() {
		return this.metaPermissionFilter;
	}

	@Override
	public String getResource() {
		return this.resource;
	}

	@Override
	public String getCaption() {
		// Also used as the root element name for newly created resource files.
		return "PermissionFilter";
	}

	public Node toComponent() {
		return null;
	}

	public boolean allowMultiInstance() {
		return false;
	}

	@Override
	public void load() throws Throwable {
		 MetaPermissionFilterLoad loader = new MetaPermissionFilterLoad(2);
		 loader.load(this.resolver, this.resource);
		 
		 // The loaded root object is given to the aspect before aspect.load, which reads the
		 // filter list from it to fill the grid.
		 this.metaPermissionFilter = (MetaPermissionFilter)loader.getRootMetaObject();
		 this.aspect.setMetaObject(this.metaPermissionFilter);
		 this.aspect.load();
	}

	@Override
	public void save() throws Throwable {
		 // Must come first, because the aspect rebuilds metaPermissionFilter from the grid rows
		 // and the focused filter's fields, so the saver serializes the current edits. Afterwards
		 // the container's modified flag is cleared, which needs setEditorContainer to have been
		 // called.
		 this.aspect.save();
		 
		 MetaPermissionFilterSave saver = new MetaPermissionFilterSave(this.metaPermissionFilter);
		 saver.save(this.resolver, this.resource);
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

	public CmdQueue getCmdQueue() {
		return this.cmdQueue;
	}

	@Override
	public boolean isModified() {
		// The modified state and marking both go through aspectList, not cmdQueue.
		return this.aspectList.isModified();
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
		this.aspectList.mark();
	}

	@Override
	public void unload() {
		
	}

	@Override
	public void fireCommand(Map<String, String> params) {
		
	}

	public String preSaveCheck() {
		return null;
	}

	public void postSaveProcess() {
		
	}

	public void dealToolbar() {
		
	}

	@Override
	public void saveToDocument(Document vdoc, List<String> dtdLoadList) throws Throwable {
		
	}

	@Override
	public void loadByDocument(Document vdoc) throws Throwable {
		
	}

	@Override
	public boolean disposeToolPaneButtonDisable() {
		// Turns off the workspace undo and redo buttons and returns false.
		this.workspace.getToolPane().getUndoButton().setDisable(true);
		this.workspace.getToolPane().getRedoButton().setDisable(true);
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
