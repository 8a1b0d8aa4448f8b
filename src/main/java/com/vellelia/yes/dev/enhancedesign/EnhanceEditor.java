/*
 * Hosts the enhance metadata editor as an IPlugin: a tab pane with its tabs at the bottom and a
 * single design tab that shows an EnhanceDesignAspect. The resolver and resource must be set
 * before load, which reads a MetaEnhance through the resolver and hands it to the aspect. Save
 * lets the aspect save first, then writes that same MetaEnhance back and clears the container's
 * modified flag. The clipboard, undo, redo, cancel and document load/save methods do nothing, and
 * isModified always reports false.
 */
package com.vellelia.yes.dev.enhancedesign;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.meta.persist.dom.enhance.MetaEnhanceLoad;
import com.vellelia.yes.meta.persist.dom.enhance.MetaEnhanceSave;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.meta.persist.dom.xml.node.Xml4jUtil;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.enhance.MetaEnhance;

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
 * <功能简述>扩展设计器
 *
 */
public class EnhanceEditor extends TabPane implements IPlugin{

	private IWorkspace workspace = null;
	private IMetaResolver resolver = null;
	private String resource = null;
	private String project = null;
	private String solutionPath = null;
	private IPluginContainer editorContainer = null;
	private CmdQueue cmdQueue = null;

	/**
	 * Set by load or by setMetaObject; save writes whichever object was set last.
	 */
	private MetaEnhance metaEnhance = null;
	
	private EnhanceDesignAspect designAspect = null;

	/**
	 * Both cmdQueue and designAspect are created here, so they exist before any setter or load
	 * call. The aspect's node is used as the tab content and is also added directly as a child of
	 * this pane.
	 */
	public EnhanceEditor(IWorkspace w){
		workspace = w;
		cmdQueue = new CmdQueue();
		designAspect = new EnhanceDesignAspect(this);

		setSide(Side.BOTTOM);
		Tab tab = null;
		tab = new Tab(StringTable.getString("Entry", "DesignPane"));
		tab.setContent(designAspect.toNode());
		tab.setClosable(false);
		this.getTabs().add(tab);

		this.getChildren().add(designAspect.toNode());
	}

	public void setProject(String prj){
		project = prj;
	}

	public String getProject(){
		return project;
	}

	public void setResourceResolver(IMetaResolver resolver){
		this.resolver = resolver;
	}

	/**
	 * A missing file is first created, then filled with a document whose root element is named by
	 * getCaption, encoded as UTF-8 and written through the resolver, so setResourceResolver must
	 * be called first. Any failure is only printed and the path is still stored. An existing file
	 * is left as it is.
	 */
	public void setResource(String resource) {
		File file = new File(resource);
		if (!file.exists()) {
			try {
				file.createNewFile();
				Document document_1 = DomHelper.createDocument();
				Element nodeElement_1 = document_1.createElement(this.getCaption());
				document_1.appendChild(nodeElement_1);
				XmlTree tree = Xml4jUtil.parseTree(resource);
				byte[] filedata = new XmlCreator(document_1, tree).createXml().getBytes("UTF-8");
				resolver.write(resource, filedata);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		this.resource = resource;
	}

	public void setMetaObject(Object obj){
		metaEnhance = (MetaEnhance)obj;
	}

	public String getResource(){
		return resource;
	}

	/**
	 * Also gives the name of the root element in a newly created resource file.
	 */
	public String getCaption(){
		return "Enhance";
	}

	public Node toComponent(){
		return null;
	}

	public boolean allowMultiInstance(){
		return false;
	}

	/**
	 * The loaded root is stored before the aspect loads, so the aspect works on the same object
	 * that save later writes.
	 */
	public void load() throws Throwable{
		MetaEnhanceLoad load = new MetaEnhanceLoad(2);
		load.load(resolver, resource);
		metaEnhance = (MetaEnhance) load.getRootMetaObject();
		
		designAspect.setMetaObject(metaEnhance);
		designAspect.load();
	}

	public void unload() {

	}

	/**
	 * Needs setEditorContainer to have been called first. If either save throws, the modified flag
	 * stays set.
	 */
	public void save() throws Throwable{
		designAspect.save();
		
		MetaEnhanceSave metaEnhanceSave = new MetaEnhanceSave(metaEnhance);
		metaEnhanceSave.save(resolver, resource);
		
		getEditorContainer().setModifiedFlag(this, false);
	}

	public void saveToDocument(Document doc, List<String> warnings) throws Throwable {

	}

	public void loadByDocument(Document doc) throws Throwable {

	}

	public void setEditorContainer(IPluginContainer container){
		editorContainer = container;
	}
	public IPluginContainer getEditorContainer(){
		return editorContainer;
	}

	public Node getToolbar(){
		return null;
	}

	public void dealToolbar(){

	}

	public void copy(){

	}

	public void cut(){

	}

	public void paste(){

	}

	public void delete(){

	}

	public void undo(){

	}

	public void redo(){

	}

	public void cancel(){

	}

	/**
	 * 禁用工具栏的撤销和重做按钮
	 */
	public boolean disposeToolPaneButtonDisable(){

		workspace.getToolPane().getUndoButton().setDisable(true);
		workspace.getToolPane().getRedoButton().setDisable(true);

		return false;
	}

	public boolean isModified(){
		return false;
	}

	public CmdQueue getCmdQueue() {
		return cmdQueue;
	}

	public void markCmdQueue() {

	}

	public void fireCommand(Map<String, String> args){

	}

	public void disposeUnAndReButtonDisable(){

	}

	public String preSaveCheck(){
		return null;
	}

	public void cancleSaveProcess() {

	}

	public void postSaveProcess() {

	}

	@Override
	public void setDiffEdit(boolean flag) {

	}

	@Override
	public boolean isDiffEdit() {
		return false;
	}

	public boolean isUseDiffCache(){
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

}
