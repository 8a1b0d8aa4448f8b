/*
 * Editor plugin that shows a flat canvas paper definition inside a BorderPane. The constructor
 * builds one command queue and a FlatCanvasAspect that shares it, and puts the aspect's node in
 * the center. load reads a MetaFCPaper through the resolver and resource, which must be set
 * beforehand, and hands it to the aspect. save asks the aspect to save, writes the definition back
 * to the same resource, then marks the queue and clears the container's modified flag. Undo and
 * redo go through DoCmd, and copy, paste and delete go to the aspect.
 */
package com.vellelia.yes.dev.flatcanvas;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.meta.persist.dom.flatcanvas.MetaFlatCanvasLoad;
import com.vellelia.yes.meta.persist.dom.flatcanvas.MetaFlatCanvasSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCPaper;

import java.util.List;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;

import org.w3c.dom.Document;

public class FlatCanvasEditor extends BorderPane implements IPlugin {

	private String key = null;

	/**
	 * Current paper definition, set by setMetaObject or load; getCaption and
	 * fireFormCaptionChanged dereference it, so one of those must run first.
	 */
	private MetaFCPaper defination = null;
	private IMetaResolver resolver = null;
	private String resource = null;

	// ------------以下为插件要求的变量----------------
	private String project = null;
	private String solutionPath = null;

	private CmdQueue cmdQueue = null;
	private IWorkspace workspace = null; // 工作空间
	private ToolBar toolBar = null;
	private FlatCanvasAspect aspect = null;

	private IPluginContainer editorContainer = null;

	public FlatCanvasEditor(IWorkspace work, String docKey, String project) {
		super();
		this.workspace = work;
		this.key = docKey;
		this.project = project;
		this.cmdQueue = new CmdQueue();
		// The aspect gets the same queue as this editor, so commands it issues and the undo and
		// redo here work on one shared history.
		this.aspect = new FlatCanvasAspect(work, this, this.cmdQueue);
		this.setCenter(this.aspect.toNode());

		// Starts empty; getToolbar returns this same instance.
		this.toolBar = new ToolBar();
	}

	@Override
	public void setEditorContainer(IPluginContainer editorContainer) {
		this.editorContainer = editorContainer;
	}

	public CmdQueue getCmdQueue() {
		return cmdQueue;
	}

	@Override
	public IPluginContainer getEditorContainer() {
		return this.editorContainer;
	}

	@Override
	public boolean isModified() {
		return false;
	}

	public void doCmd(ICmd cmd) {
		// Runs the command against this editor, passing null as DoCmd's second argument.
		DoCmd.doCmd(this, null, cmd);
	}

	@Override
	public Node getToolbar() {
		return this.toolBar;
	}

	@Override
	public void cancel() {

	}

	public boolean allowMultiInstance() {
		return false;
	}

	@Override
	public void fireCommand(Map<String, String> paras) {

	}

	@Override
	public void setResourceResolver(IMetaResolver meta) {
		this.resolver = meta;
	}

	@Override
	public void setResource(String resource) {
		this.resource = resource;
	}

	@Override
	public void setMetaObject(Object definition) {
		// A definition that is not a MetaFCPaper throws ClassCastException here, before the aspect
		// sees it.
		this.defination = (MetaFCPaper) definition;
		this.aspect.setMetaObject(this.defination);
	}

	@Override
	public void setProject(String project) {
		this.project = project;
	}

	@Override
	public void setDiffEdit(boolean isDiff) {

	}

	@Override
	public boolean isDiffEdit() {
		return false;
	}

	@Override
	public boolean isUseDiffCache() {
		return false;
	}

	@Override
	public void setSolutionPath(String path) {
		this.solutionPath = path;
	}

	@Override
	public void load() throws Throwable {
		// Needs setResourceResolver and setResource called first, because both are read here; the
		// loaded definition replaces any earlier one.
		this.defination = new MetaFlatCanvasLoad(2).load(resolver, this.resource);
		this.aspect.setMetaObject(this.defination);
		this.aspect.load();
	}

	@Override
	public void save() throws Throwable {
		this.aspect.getRightPane().requestFocus();
		String check = this.preSaveCheck();
		// A non-empty message is only shown as a prompt, and saving goes on after it. With
		// preSaveCheck returning null, no prompt appears.
		if (check != null && !check.isEmpty()) {
			DialogUtil.showPromptDialog(check);
		}
		// The aspect saves first, and then the definition is written out through the resolver to
		// the resource.
		this.aspect.save();

		new MetaFlatCanvasSave(this.defination).save(resolver, this.resource);

		// Reached only if both saves above returned without throwing, so a failed save leaves the
		// queue and the modified flag unchanged.
		this.cmdQueue.mark();
		this.getEditorContainer().setModifiedFlag(this, false);
	}

	/**
	 * Returns null to mean nothing to report; save treats null and empty the same.
	 */
	public String preSaveCheck() {
		// 还需要用到其他数据指定在这里实现
		return null;
	}

	@Override
	public void cancleSaveProcess() {

	}

	public void postSaveProcess() {
	}

	@Override
	public void undo() {
		DoCmd.undoCmd(this, null);
		// After DoCmd reverses a command on this editor, the aspect's selection runs remark; redo
		// does the same.
		this.aspect.getSelection().remark();
	}

	@Override
	public void redo() {
		DoCmd.redoCmd(this, null);
		this.aspect.getSelection().remark();
	}

	@Override
	public void cut() {

	}

	@Override
	public void copy() {
		this.aspect.copy();
	}

	@Override
	public void paste() {
		this.aspect.paste();
	}

	@Override
	public void delete() {
		this.aspect.delete();
	}

	@Override
	public void unload() {

	}

	@Override
	public String getResource() {
		return this.resource;
	}

	@Override
	public String getProject() {
		return this.project;
	}

	@Override
	public String getCaption() {
		StringBuilder sb = new StringBuilder();
		// Caption followed by key in brackets, e.g. caption "Order" and key "O1" give "Order[O1]";
		// fireFormCaptionChanged uses the same format.
		sb.append(this.defination.getCaption()).append("[").append(this.defination.getKey()).append("]");
		return sb.toString();
	}

	public String getKey() {
		return this.key;
	}

	@Override
	public String getSolutionPath() {
		return this.solutionPath;
	}

	public Node toComponent() {
		return this;
	}

	@Override
	public void saveToDocument(Document doc, List<String> markers) throws Throwable {

	}

	@Override
	public void loadByDocument(Document doc) throws Throwable {

	}

	@Override
	public boolean disposeToolPaneButtonDisable() {
		// Enables the workspace tool pane's undo and redo buttons, runs dealToolbar, and returns
		// true in every case.
		this.workspace.getToolPane().getUndoButton().setDisable(false);
		this.workspace.getToolPane().getRedoButton().setDisable(false);
		dealToolbar();
		return true;
	}

	public void dealToolbar() {
		// 在这里处理自己的toolbar
	}

	public void disposeUnAndReButtonDisable() {

	}

	public void fireFormCaptionChanged() {
		// Looks in the active workspace's resource tree, not in the workspace passed to the
		// constructor.
		ResourceTree tree = DesignWorkspace.getActiveWorkspace().getLeftPane().getResourcePane().getTree();
		ResourceTreeItem findTreeItem = null;
		// If no item matches this editor's resource, nothing is changed.
		if ((findTreeItem = tree.findTreeItem((ResourceTreeItem) tree.getRoot(), this.getResource())) != null) {
			findTreeItem.setCaption(this.defination.getCaption() + "[" + this.defination.getKey() + "]");
		}
	}

	public void markCmdQueue() {
		this.cmdQueue.mark();
	}

}
