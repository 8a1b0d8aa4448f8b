/*
 * Provides a JavaFX editor plugin for an Android definition resource, built as a tab pane with a
 * single design tab. The host passes the project, resolver, resource path, meta object, solution
 * path and container through setters, and this class stores each one for its getters to return.
 * setResource is the only setter with side effects: when the path does not exist yet, it builds a
 * starter XML document and writes it through the resolver. The command queue is created once in
 * the constructor, while modification tracking and marking are routed to the aspect list instead.
 */
package com.vellelia.yes.dev.androiddefdesign;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.plugin.AspectList;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.meta.persist.dom.xml.node.Xml4jUtil;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.commondef.MetaAndroidDefine;

import java.io.File;
import java.util.List;
import java.util.Map;

import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AndroidDefEditor extends TabPane implements IPlugin {
	
	private IWorkspace workspace = null;
	private IMetaResolver resolver = null;
	/**
	 * Receives whatever setMetaObject is given, cast to MetaAndroidDefine, so any other type fails
	 * with a ClassCastException there; getMetaObject returns it typed as its AbstractMetaObject
	 * supertype.
	 */
	private MetaAndroidDefine meta = null;
	private String resource = null;
	private String project = null;
	private String solutionPath = null;
	
	private AspectList aspectList = null;
	private CmdQueue cmdQueue = null;
	private IPluginContainer editorContainer = null;

	public AndroidDefEditor(IWorkspace workspace) {
		this.workspace = workspace;
		// The queue is created here so that getCmdQueue returns a non-null queue from construction
		// on.
		this.cmdQueue = new CmdQueue();
				
		// Tab headers are drawn along the bottom edge of the pane, below the content.
		setSide(Side.BOTTOM);
		
		// The tab title comes from the string table under group "Entry" and key "DesignPane".
		Tab designTab = new Tab(StringTable.getString("Entry", "DesignPane"));
		// The design tab is given no content node, so selecting it shows an empty area.
		designTab.setContent(null);
		designTab.setClosable(false);
		getTabs().add(designTab);
	}

	@Override
	public void setProject(String project) {
		// The project is only stored here and read back through getProject.
		this.project = project;
	}
	
	public String getProject() {
		return this.project;
	}

	@Override
	public void setResourceResolver(IMetaResolver resolver) {
		this.resolver = resolver;
	}
	
	/**
	 * If the file is missing, creates it and writes an XML document whose root element is named
	 * after the caption. Any failure is printed and swallowed, and the resource is recorded either
	 * way.
	 */
	@Override
	public void setResource(String resource) {
		File file = new File(resource);
		if(!file.exists() ) {
			try {
				file.createNewFile();
				Document doc = DomHelper.createDocument();
				// The root element takes its name from getCaption, so a newly created resource
				// starts as a document whose only element is AndroidDef.
				Element root = doc.createElement(getCaption());
				doc.appendChild(root);
				// The tree is parsed from the file that createNewFile just made, before anything
				// has been written to it.
				XmlTree tree = Xml4jUtil.parseTree(resource);
				
				XmlCreator xmlCreator = new XmlCreator(doc, tree);
				String content = xmlCreator.createXml();
				
				byte[] bytes = content.getBytes("UTF-8");
				// Writing goes through the resolver, so setResourceResolver must have been called
				// before setResource or this throws and lands in the catch.
				resolver.write(resource, bytes);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		this.resource = resource;
	}
	
	@Override
	public void setMetaObject(Object metaObject) {
		this.meta = (MetaAndroidDefine)metaObject;
	}
	
	public AbstractMetaObject getMetaObject() {
		return meta;
	}

	@Override
	public String getResource() {
		return this.resource;
	}

	@Override
	public String getCaption() {
		// This fixed caption also names the root element that setResource writes for a new file,
		// so changing it changes newly created documents too.
		return "AndroidDef";
	}

	public Node toComponent() {
		return null;
	}

	public boolean allowMultiInstance() {
		return false;
	}

	@Override
	public void load() throws Throwable {

	}

	@Override
	public void save() throws Throwable {
	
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
		// aspectList is never assigned in this class, so markCmdQueue depends on it being set
		// elsewhere before it runs; isModified treats a null list as unmodified.
		return aspectList != null && aspectList.isModified();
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
		// Marking goes to the same aspect list that isModified reads, not to the command queue.
		aspectList.mark();
	}

	@Override
	public void unload() {
		
	}

	@Override
	public void fireCommand(Map<String, String> parm) {
		
	}

	public String preSaveCheck() {
		return null;
	}

	public void postSaveProcess() {
		
	}

	public void dealToolbar() {
		
	}

	@Override
	public void saveToDocument(Document document, List<String> newIDList) throws Throwable {
		
	}

	@Override
	public void loadByDocument(Document oldDocument) throws Throwable {
		
	}
	
	/**
	 * Disables undo and redo on the workspace tool pane because this editor keeps no command
	 * history of its own.
	 */
	@Override
	public boolean disposeToolPaneButtonDisable() {
		// Both buttons are reached through the workspace given to the constructor, so that
		// workspace must not be null when the host calls this.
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
	public void setSolutionPath(String solutionPath) {
		// The solution path is only stored here and handed back by getSolutionPath.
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
