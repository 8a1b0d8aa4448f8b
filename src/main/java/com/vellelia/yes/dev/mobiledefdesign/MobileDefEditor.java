/*
 * Acts as the plugin editor for one mobile definition resource: a bottom-tabbed pane whose single
 * design tab shows a MobileDefDesignAspect. The host sets the resolver, resource and solution
 * path, then calls load. Load reads the resource into a MetaMobileDef and hands it to the aspect.
 * Save has the aspect save first, then serialises that object and clears the container's modified
 * flag. Modified state and the mark come from an AspectList wrapping the aspect. Undo, copy, paste
 * and several other plugin operations have empty bodies here.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.plugin.AspectList;
import com.vellelia.yes.meta.persist.dom.mobiledef.MetaMobileDefLoad;
import com.vellelia.yes.meta.persist.dom.mobiledef.MetaMobileDefSave;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.meta.persist.dom.xml.node.Xml4jUtil;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.mobiledef.MetaMobileDef;

import java.io.File;
import java.util.List;
import java.util.Map;

import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MobileDefEditor extends TabPane implements IPlugin{

	private IWorkspace workspace = null;
	
	private IMetaResolver resolver = null;

	private String resource = null;
	
	private String project = null;
	
	private String solutionPath = null;

	private MetaMobileDef mobileDef = null;
	
	private MobileDefDesignAspect designAspect = null;

	private AspectList aspectList = null;
	
	private CmdQueue cmdQueue = null;

	private IPluginContainer editorContainer = null;
	
	public MobileDefEditor(IWorkspace workspace) {
		this.workspace = workspace;
		this.cmdQueue = new CmdQueue();
		// The aspect gets a back reference to this editor; its handlers reach the solution path
		// and the editor through it.
		this.designAspect = new MobileDefDesignAspect(this);
		this.setSide(Side.BOTTOM);
		Tab tab = new Tab(StringTable.getString("Entry", "DesignPane"));
		tab.setContent(designAspect.toNode());
		tab.setClosable(false);
		this.getTabs().add(tab);
		// The list wraps the only aspect; isModified and markCmdQueue both delegate to it.
		aspectList = new AspectList(designAspect);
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
	public void setResourceResolver(IMetaResolver resource) {
		this.resolver = resource;
	}

	@Override
	public void setResource(String resource) {
		// When the file is missing, an empty file is created first. Then, through the resolver, it
		// is filled with an XML document whose single root element is named by getCaption
		// ("MobileDef"). Any failure is only printed, and the path is stored either way.
		File resourceFile = new File(resource);
		if(!resourceFile.exists()){
			try {
				resourceFile.createNewFile();
				Document doc =  DomHelper.createDocument();
				Element ele_mobileDef = doc.createElement(this.getCaption());
				doc.appendChild(ele_mobileDef);
				XmlTree xmlTree = Xml4jUtil.parseTree(resource);
				XmlCreator xmlCreator = new XmlCreator(doc, xmlTree);
				String str = xmlCreator.createXml();
				// The generated XML text is written as UTF-8 bytes.
				byte[] bytes = str.getBytes("UTF-8");
				this.resolver.write(resource, bytes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.resource = resource;
	}

	@Override
	public void setMetaObject(Object metaObject) {
		mobileDef = (MetaMobileDef)metaObject;
	}

	public AbstractMetaObject getMetaObject() {
		return mobileDef;
	}

	@Override
	public String getResource() {
		return this.resource;
	}
	
	@Override
	public String getCaption() {
		return "MobileDef";
	}

	public Node toComponent() {
		return null;
	}

	public boolean allowMultiInstance() {
		return false;
	}

	@Override
	public void load() throws Throwable {
		// The resolver and resource must already be set. The loaded root replaces any object
		// passed to setMetaObject before the aspect is given it.
		MetaMobileDefLoad load = new MetaMobileDefLoad(2);
		load.load(resolver, this.getResource());
		this.mobileDef= (MetaMobileDef)load.getRootMetaObject();
		this.designAspect.setMetaObject(this.mobileDef);
		this.designAspect.load();
	}
	
	@Override
	public void save() throws Throwable {
		// The aspect saves before MetaMobileDefSave runs, so whatever it writes into mobileDef is
		// part of the saved file.
		this.designAspect.save();
		MetaMobileDefSave save = new MetaMobileDefSave(mobileDef);
		save.save(this.resolver, this.resource);
		// The editor container must have been set through setEditorContainer; it starts as null.
		this.getEditorContainer().setModifiedFlag(this, false);
	}

	@Override
	public void saveToDocument(Document document,List<String> excludes) throws Throwable{
		
	}

	@Override
	public void loadByDocument(Document document) throws Throwable {
		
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
	public void unload() {
		
	}
	
	@Override
	public void fireCommand(Map<String, String> initArgs) {
		
	}

	public String preSaveCheck() {
		return null;
	}

	@Override
	public boolean disposeToolPaneButtonDisable() {
		// Each call disables the workspace tool pane's undo and redo buttons and returns false.
		workspace.getToolPane().getUndoButton().setDisable(true);
		workspace.getToolPane().getRedoButton().setDisable(true);
		return false;
	}

	public void postSaveProcess() {
		
	}

	@Override
	public void cancleSaveProcess() {
		
	}
	
	public void dealToolbar(){

	}

	/**
	 * Uses the same AspectList that answers isModified.
	 */
	public void markCmdQueue() {
		this.aspectList.mark();
	}
	
	public void disposeUnAndReButtonDisable() {
		
	}

	@Override
	public void setDiffEdit(boolean bool) {
		
	}

	@Override
	public boolean isDiffEdit() {
		return false;
	}

	@Override
	public void setSolutionPath(String path) {
		this.solutionPath = path;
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
