/*
 * Plugin editor for a common definition resource that shows a single CommonDefDesignAspect inside
 * a StackPane. load parses the resource through the resolver into a MetaCommonDef and hands it to
 * the aspect. save lets the aspect write its edits back into that object, then serializes it to
 * the same resource and clears the container's modified flag. The resolver, resource and editor
 * container must therefore be set before load or save is called.
 */
package com.vellelia.yes.dev.commondefdesign;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.designaspect.CommonDefDesignAspect;
import com.vellelia.yes.meta.persist.dom.commondef.MetaCommonDefLoad;
import com.vellelia.yes.meta.persist.dom.commondef.MetaCommonDefSave;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.meta.persist.dom.xml.node.Xml4jUtil;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;

import java.io.File;
import java.util.List;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 通用实体定义设计器<br>
 * 
 *  
 */
public class CommonDefEditor extends StackPane implements IPlugin {
	private IWorkspace workspace = null;
	private IMetaResolver resolver = null;
	private String resource = null;
	private String project = null;
	private String solutionPath = null;

	private MetaCommonDef commonDef = null;
	private CommonDefDesignAspect designAspect = null;
	private IAspect activeAspect = null;
	private IPluginContainer editorContainer = null;
	private CmdQueue cmdQueue = null;

	/**
	 * The aspect is created here and is the active aspect from the start; its node is the editor's
	 * only child.
	 */
	public CommonDefEditor(IWorkspace workspace) {
		this.workspace = workspace;

		this.cmdQueue = new CmdQueue();
		this.designAspect = new CommonDefDesignAspect(this);
		this.activeAspect = this.designAspect;
		this.getChildren().add(this.designAspect.toNode());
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
		// A missing file is created and seeded with an XML document whose root element is named by
		// getCaption(). The document is encoded as UTF-8 and written through the resolver, so the
		// resolver must already be set. Any failure is only printed, and the path is recorded
		// either way.
		File f = new File(resource);
		if (!f.exists()) {
			try {
				f.createNewFile();

				Document doc = DomHelper.createDocument();
				Element rootEL = doc.createElement(getCaption());
				doc.appendChild(rootEL);
				XmlTree tree = Xml4jUtil.parseTree(resource);
				XmlCreator creater = new XmlCreator(doc, tree);
				byte[] bytes = creater.createXml().getBytes("UTF-8");
				this.resolver.write(resource, bytes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.resource = resource;
	}

	@Override
	public void setMetaObject(Object metaObject) {
		// Replaced by the object that load parses.
		this.commonDef = (MetaCommonDef) metaObject;
	}

	@Override
	public String getResource() {
		return this.resource;
	}

	@Override
	public boolean isModified() {
		return false;
	}

	@Override
	public String getCaption() {
		return "CommonDef";
	}

	public Node toComponent() {
		return null;
	}

	public boolean allowMultiInstance() {
		return false;
	}

	@Override
	public void load() throws Throwable {
		MetaCommonDefLoad parser = new MetaCommonDefLoad(2);
		parser.load(this.resolver, this.resource);

		// The parsed root replaces any object given through setMetaObject and is passed to the
		// aspect before the aspect loads.
		this.commonDef = (MetaCommonDef) parser.getRootMetaObject();

		this.designAspect.setMetaObject(this.commonDef);
		this.designAspect.load();
	}

	@Override
	public void save() throws Throwable {
		// The aspect saves first so its edits are in commonDef before it is written out.
		this.designAspect.save();

		MetaCommonDefSave save = new MetaCommonDefSave(this.commonDef);
		save.save(this.resolver, this.resource);

		// Needs the container given through setEditorContainer.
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
	
	/**
	 * The queue is created in the constructor and only handed out here.
	 */
	public CmdQueue getCmdQueue() {
		return this.cmdQueue;
	}
	
	public void markCmdQueue() {
		
	}

	@Override
	public void unload() {
		
	}

	@Override
	public void fireCommand(Map<String, String> value) {
		
	}

	public String preSaveCheck() {
		return null;
	}

	public void postSaveProcess() {
		
	}

	public void dealToolbar() {
		
	}

	@Override
	public void saveToDocument(Document doc, List<String> errors) throws Throwable {
		
	}

	@Override
	public void loadByDocument(Document doc) throws Throwable {
		
	}
	
	@Override
	public boolean disposeToolPaneButtonDisable() {
		// Undo and redo are disabled on the workspace tool pane while this editor is in use, and
		// false is returned after that.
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
	public void setDiffEdit(boolean bl) {
		
	}

	@Override
	public boolean isDiffEdit() {
		return false;
	}
	
	@Override
	public void setSolutionPath(String solutionPath) {
		this.solutionPath=solutionPath;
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
