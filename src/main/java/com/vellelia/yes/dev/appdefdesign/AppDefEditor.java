/*
 * Edits an application definition resource inside a plugin container and shows the split pane of
 * an AppDefDesignAspect. When the file is missing, setResource creates it with an empty AppDef
 * document. load() reads the definition through the resolver, hands it to the aspect and then
 * builds the aspect's tree and grid. save() writes the definition back and clears the container's
 * modified flag, so the resolver, resource and container must be set before these calls.
 */
package com.vellelia.yes.dev.appdefdesign;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.meta.persist.dom.app.MetaAppDefinitionLoad;
import com.vellelia.yes.meta.persist.dom.app.MetaAppDefinitionSave;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.meta.persist.dom.xml.node.Xml4jUtil;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.app.MetaAppDefiniton;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaResolver;

import java.io.File;
import java.util.List;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AppDefEditor extends StackPane implements IPlugin
{
	/**
	 * 外部Workspace的引用
	 */
	private IWorkspace workspace= null;

	/**
	 * Used by setResource for new files, by load and by save, so it must be set before any of
	 * them.
	 */
	private IMetaResolver resolver = null;
	
	/**
	 * 应用定义对象
	 */
	private MetaAppDefiniton metaAppDef		= null;
	
	/**
	 * 外部调用时传入的资源key
	 */
	private String resource			= null;
	
	/**
	 * 外部调用时传入的项目key
	 */
	private String project			= null;
	
	/**
	 * The design aspect reads this through getSolutionPath when it builds the file tree.
	 */
	private String solutionPath = null;
	
	/**
	 * 设计面板引用
	 */
	private AppDefDesignAspect designAspect = null;
	
	/**
	 * 外部调用时实现的操作队列
	 */
	private CmdQueue cmdQueue		= null;
	/**
	 * 外部调用时可以获得IPluginContainer引用
	 */
	private IPluginContainer editorContainer = null;
	
	/**
	 * The aspect receives this editor as its IPlugin so it can read the solution path, and its
	 * split pane becomes the editor's only child.
	 */
	public AppDefEditor(IWorkspace workspace)
	{
		super();
		this.workspace = workspace;
		cmdQueue 		= new CmdQueue();
		designAspect	= new AppDefDesignAspect(this);
		
		this.getChildren().add(designAspect.toNode());
	}

	@Override
	public void setProject(String project)
	{
		this.project = project;
	}

	@Override
	public String getProject()
	{
		return project;
	}
	
	@Override
	public void setResourceResolver(IMetaResolver metaResolver)
	{
		this.resolver = metaResolver;
	}
	
	@Override
	public void setResource(String resource)
	{
		File file = new File(resource);
		if(!file.exists()){
			try {
				// For a path that does not exist yet, an empty file is created and then filled
				// with an XML document whose root element is named by getCaption, written as UTF-8
				// through the resolver; any failure is printed and the path is still stored.
				file.createNewFile();
				Document document = DomHelper.createDocument();
				Element root = document.createElement(this.getCaption());
				document.appendChild(root);
				
				XmlTree tree = Xml4jUtil.parseTree(resource);
				XmlCreator creator = new XmlCreator(document,tree);
				String xml = creator.createXml();
				byte [] data = xml.getBytes("UTF-8");
				resolver.write(resource,data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.resource = resource;
	}
	
	@Override
	public void setMetaObject(Object metaObject) {
		this.metaAppDef = (MetaAppDefiniton) metaObject;
	}
	
	public AbstractMetaObject getMetaObject()
	{
		return metaAppDef;
	}
	
	@Override
	public String getResource()
	{
		return resource;
	}
	
	@Override
	public String getCaption()
	{
		return "AppDef";
	}

	public Node toComponent()
	{
		return null;
	}
	
 	public boolean allowMultiInstance()
 	{
 		return false;
 	}
 	
	@Override
	public void load() throws Throwable
	{
		MetaAppDefinitionLoad load = new MetaAppDefinitionLoad(2);
		load.load(resolver, resource);
		
		metaAppDef = (MetaAppDefiniton) load.getRootMetaObject();
		
		/* 设置设计面板的元数据 */
		designAspect.setMetaObject(metaAppDef);
		designAspect.loadTreeView();
		designAspect.load();
	}
	
	@Override
	public void unload() {
		
	}
	

	@Override
	public void fireCommand(Map<String, String> args){
		
	}
	
	@Override
	public void save() throws Throwable {
		MetaAppDefinitionSave save = new MetaAppDefinitionSave(metaAppDef);
		save.save(resolver, resource);
		// Reached only if the write did not throw, so a failed save leaves the modified flag set;
		// the editor container must already be set.
		this.getEditorContainer().setModifiedFlag(this, false);
	}
	
	@Override
	public void undo() {
			
	}

	@Override
	public void redo() {
		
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
	public void cancel()
	{
		
	}
	
	@Override
	public Node getToolbar()
	{
		return null;
	}
	
	@Override
	public void setEditorContainer(IPluginContainer editorContainer)
	{
		this.editorContainer = editorContainer;
	}
	
	@Override
	public IPluginContainer getEditorContainer()
	{
		return editorContainer;
	}
	
	public CmdQueue getCmdQueue()
	{
		return cmdQueue;
	}
	
	@Override
	public boolean isModified()
	{
		return false;
	}

	public void markCmdQueue() {
		
	}

	public String preSaveCheck() {
		return null;
	}

	public void postSaveProcess(){	
	}

	@Override
	public void cancleSaveProcess() {
		
	}

	public void dealToolbar() {
		
	}


	@Override
	public void saveToDocument(Document document, List<String> args) throws Throwable
	{
		
	}
	
	@Override
	public void loadByDocument(Document document) throws Throwable
	{
		
	}
	
	@Override
	public boolean disposeToolPaneButtonDisable(){
		// Disables the workspace's undo and redo buttons; undo() and redo() here have empty
		// bodies.
		workspace.getToolPane().getUndoButton().setDisable(true);
		workspace.getToolPane().getRedoButton().setDisable(true);
		return false;
	}

	public void disposeUnAndReButtonDisable() {
		
	}

	@Override
	public void setDiffEdit(boolean diffEdit) {
			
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
