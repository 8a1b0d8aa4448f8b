/*
 * A JavaFX editor plugin for one process definition: a BorderPane whose center is the BPMAspect
 * diagram view and whose toolbar holds deploy and publish buttons. The host sets the resolver,
 * resource, project and solution path before calling load, which reads the process, hands it to
 * the aspect and works out the project's BPM.xml path. Edits run through DoCmd against the
 * editor's CmdQueue, and save writes the process back and marks that queue. Deploy records the
 * process key and version in the BPM file and the solution cache. Publish uploads the process and
 * BPM files to the active upload servers, and only runs once the editor counts as deployed.
 */
package com.vellelia.yes.dev.bpm;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.bpm.CacheBPM;
import com.vellelia.yes.design.basis.cache.bpm.CacheDeployInfo;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.bpm.node.util.CheckNodeKeyRepeatUtil;
import com.vellelia.yes.dev.i18n.ImageTable;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.upload.ConnectionUtil;
import com.vellelia.yes.dev.upload.DevUploadServerManager;
import com.vellelia.yes.dev.upload.UploadServerDialog;
import com.vellelia.yes.dev.upload.UploadServerInfo;
import com.vellelia.yes.meta.persist.dom.bpm.MetaBPMLoad;
import com.vellelia.yes.meta.persist.dom.bpm.MetaBPMSave;
import com.vellelia.yes.meta.persist.dom.bpm.MetaProcessLoad;
import com.vellelia.yes.meta.persist.dom.bpm.MetaProcessSave;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfo;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfoCollection;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;

import org.controlsfx.tools.Utils;
import org.w3c.dom.Document;

public class BPMEditor extends BorderPane implements IPlugin {

	private String bpmKey = null;
	/**
	 * The process being edited, set by load or setMetaObject; getCaption, deploy and
	 * fireFormCaptionChanged dereference it, so one of those two must run first.
	 */
	private MetaProcess defination = null;

	private IMetaResolver resolver = null;
	private String resource = null;
	private String project = null;

	private CmdQueue cmdQueue = null;
	private IWorkspace workspace = null;
	private ToolBar toolBar = null;

	private BPMAspect aspect = null;

	/**
	 * Package-visible so BPMDeployHandler can disable it and set isDeploy after a successful
	 * deploy.
	 */
	Button deploy = null;
	private Button publish = null;
	/**
	 * True once the process counts as deployed, either from the tree item's flag in load or from
	 * BPMDeployHandler; publish refuses to run while it is false.
	 */
	boolean isDeploy = false;

	/**
	 * Path of the BPM file holding deploy records; load sets it to solutionPath/project/BPM.xml,
	 * and deploy derives it from the resource only if it is still null.
	 */
	private String bpmPath = null;
	private IPluginContainer editorContainer = null;

	/**
	 * Used both to build the BPM file path and to find the solution in the cache during deploy.
	 */
	private String solutionPath = null;

	public BPMEditor(IWorkspace workspace, String bpmKey) {
		this.workspace = workspace;
		this.bpmKey = bpmKey;

		// The queue is created before the aspect because the aspect is constructed with it.
		cmdQueue = new CmdQueue();
		aspect = new BPMAspect(workspace, this, cmdQueue);
		this.setCenter(aspect.toNode());

		toolBar = new ToolBar();

		deploy = new Button();
		deploy.setTooltip(new Tooltip(StringTable.getString("BPM", "Deploy")));
		deploy.setGraphic(new ImageView(ImageTable.loadImageIcon("New.png")));
		// Bound to mouse clicks rather than the button's action event, so the deploy handler runs
		// on a click.
		deploy.setOnMouseClicked(new BPMDeployHandler(this, workspace));
		toolBar.getItems().add(deploy);

		publish = new Button();
		publish.setTooltip(new Tooltip(StringTable.getString("BPM", "Publish")));
		publish.setGraphic(new ImageView(ImageTable.loadImageIcon("Publish.png")));
		// Any Throwable from publishing is printed and reported with the generic publish-failed
		// prompt instead of reaching the event thread.
		publish.setOnMouseClicked(event -> {
			try {
				this.publish();
			} catch (Throwable e) {
				e.printStackTrace();
				this.showPromptDialog(ConnectionUtil.PUBLISH_FAILED);
			}
		});
		toolBar.getItems().add(publish);
	}

	/**
	 * Keeps the resource tree's deployed marks in step with this editor: it clears the mark from
	 * one other sibling of this resource's item, then, if this editor is deployed, rewrites its
	 * own item's caption.
	 */
	public void fireFormCaptionChanged() {
		ResourceTree tree = DesignWorkspace.getActiveWorkspace().getLeftPane().getResourcePane().getTree();
		ResourceTreeItem activeItem = tree.findTreeItem((ResourceTreeItem) tree.getRoot(), this.getResource());
		ResourceTreeItem parent = (ResourceTreeItem) activeItem.getParent();
		ObservableList children = parent.getChildren();

		// Only the first sibling with a different key that is flagged deployed is changed, and the
		// loop stops there. Its caption is cut at the last space plus the localized Deployed word,
		// so "Leave[lv] Version:1 Deployed" becomes "Leave[lv] Version:1".
		for (int i = 0; i < children.size(); i++) {
			ResourceTreeItem subItem = (ResourceTreeItem) children.get(i);
			String itemKey = subItem.getKey();
			String activeKey = activeItem.getKey();
			String caption = subItem.getCaption();
			if (!itemKey.equals(activeKey) && subItem.isDeploy()) {
				subItem.setCaption(caption
						.substring(0, caption.lastIndexOf(" " + StringTable.getString("BPM", "Deployed"))));
				subItem.setDeploy(false);
				break;
			}
		}

		if (activeItem != null) {
			if (isDeploy) {
				String newCaption = null;
				String version = StringTable.getString("BPM", "Version");
				String deployed = StringTable.getString("BPM", "Deployed");
				// Same text as getCaption plus the Deployed word, e.g. "Leave[lv] Version:2
				// Deployed"; the item is then flagged so a later call can clear it again.
				String captionStr = defination.getCaption() + "[" + defination.getKey() + "] " + version + ":"
						+ defination.getVersion();
				if (isDeploy) {
					newCaption = captionStr + " " + deployed;
				}
				activeItem.setCaption(newCaption);
				activeItem.setDeploy(true);
			}
		}
	}

	final void deploy() throws Throwable {
		// Fallback when load has not set the path: the resource is cut at its last separator and
		// ".xml" is appended, so "a/b/Proc.xml" with "/" gives "a/b.xml".
		if (bpmPath == null) {
			int pos = resource.lastIndexOf(File.separator);
			bpmPath = resource.substring(0, pos) + ".xml";
		}

		// A file with no root object yields a fresh MetaBPM, and a missing deploy-info collection
		// is created and attached so the entry below has somewhere to go.
		MetaBPMLoad loader = new MetaBPMLoad(2);
		loader.load(resolver, bpmPath);
		MetaBPM bpm = (MetaBPM) loader.getRootMetaObject();
		if (bpm == null) {
			bpm = new MetaBPM();
		}
		MetaProcessDeployInfoCollection deployInfos = bpm.getMetaBPMDeployInfoCollection();
		if (deployInfos == null) {
			deployInfos = new MetaProcessDeployInfoCollection();
			bpm.setMetaBPMDeployInfoCollection(deployInfos);
		}

		String key = defination.getKey();
		int version = defination.getVersion();
		boolean replace = false;
		// Scans every record for this key. A record that already holds the same version ends the
		// method with nothing saved. A record with another version is updated in place, e.g. v1
		// becomes v2, and replace is set.
		for (Iterator iterator = deployInfos.iterator(); iterator.hasNext();) {
			MetaProcessDeployInfo deployInfo = (MetaProcessDeployInfo) iterator.next();
			if (deployInfo.getKey().equals(key)) {
				if (deployInfo.getVersion().intValue() == version) {
					return;
				}
				deployInfo.setVersion(version);
				replace = true;
			}
		}

		// The cache lookup goes through solutionPath and then project, so both must be set before
		// deploy.
		CacheBPM cacheBPM = Cache.getInstance().getSolutionList().getByPath(solutionPath).getBy(project).getBpm();
		// A new key gets a record stamped with the current date and time in the default locale's
		// format, plus a matching cache entry. A replaced key only has the version of its existing
		// cache entry updated.
		if (replace == false) {
			MetaProcessDeployInfo newInfo = new MetaProcessDeployInfo();
			newInfo.setKey(defination.getKey());
			newInfo.setVersion(defination.getVersion());
			newInfo.setInitDate(DateFormat.getDateTimeInstance().format(new Date()));
			deployInfos.add(newInfo);

			CacheDeployInfo cacheDeployInfo = new CacheDeployInfo();
			cacheDeployInfo.setKey(key);
			cacheDeployInfo.setVersion(version);
			cacheBPM.addDeployInfo(cacheDeployInfo);
		} else {
			CacheDeployInfo cacheDeployInfo = cacheBPM.getDeployInfo(key);
			cacheDeployInfo.setVersion(version);
		}

		// The file is written only after both the meta and cache records are updated, so a failed
		// cache lookup leaves the file untouched.
		MetaBPMSave saver = new MetaBPMSave(bpm);
		saver.save(resolver, bpmPath);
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
	public void setMetaObject(Object metaObject) {
		// The cast means any object other than a MetaProcess fails here, and the aspect receives
		// the same instance.
		this.defination = (MetaProcess) metaObject;
		aspect.setMetaObject(this.defination);
	}

	@Override
	public String getResource() {
		return resource;
	}

	@Override
	public String getCaption() {
		String version = StringTable.getString("BPM", "Version");
		// Example: caption "Leave", key "lv", version 3 gives "Leave[lv] Version:3", with the
		// Version word taken from the string table.
		return defination.getCaption() + "[" + defination.getKey() + "] " + version + ":" + defination.getVersion();
	}

	public Node toComponent() {
		return this;
	}

	public boolean allowMultiInstance() {
		return false;
	}

	@Override
	public void load() throws Throwable {
		// The process must be handed to the aspect before aspect.load runs.
		MetaProcessLoad loadProcess = new MetaProcessLoad(2);
		loadProcess.load(resolver, resource);
		this.defination = (MetaProcess) loadProcess.getRootMetaObject();
		aspect.setMetaObject(this.defination);
		aspect.load();

		// This needs solutionPath and project to be set first, because they become part of the
		// default BPM path.
		if (bpmPath == null) {
			String bpmPathDir = this.solutionPath + File.separator + project;
			bpmPath = bpmPathDir + File.separator + "BPM.xml";
		}

		MetaBPMLoad loadBPM = new MetaBPMLoad(2);
		// A failure to read the BPM file is printed only and does not stop loading.
		try {
			loadBPM.load(resolver, bpmPath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Carries over the deployed state from the tree item, so publish works without
		// redeploying; if no item matches, the button stays enabled and isDeploy stays false.
		ResourceTree tree = DesignWorkspace.getActiveWorkspace().getLeftPane().getResourcePane().getTree();
		ResourceTreeItem currentItem = tree.findTreeItem((ResourceTreeItem) tree.getRoot(), this.getResource());
		if (currentItem != null && currentItem.isDeploy()) {
			deploy.setDisable(true);
			isDeploy = true;
		}
	}

	@Override
	public void save() throws Throwable {
		aspect.getRightPane().requestFocus();

		// A duplicate node key only produces a prompt, and the save still goes ahead.
		String retStr = this.preSaveCheck();
		if (retStr != null && !retStr.isEmpty()) {
			DialogUtil.showPromptDialog(retStr);
		}

		aspect.save();

		MetaProcessSave saveProcess = new MetaProcessSave(defination);
		saveProcess.save(resolver, resource);
		// The queue is marked after the file is written so the saved state becomes the reference
		// point, then the container clears its modified flag.
		this.cmdQueue.mark();
		this.getEditorContainer().setModifiedFlag(this, false);
	}

	@Override
	public void undo() {
		// Undo and redo pass no aspect to DoCmd, unlike the node handlers, which pass one.
		DoCmd.undoCmd(this, null);
	}

	@Override
	public void redo() {
		DoCmd.redoCmd(this, null);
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
	public void cancel() {
	}

	@Override
	public void delete() {
		aspect.delete();
	}

	@Override
	public Node getToolbar() {
		return toolBar;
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
		return editorContainer;
	}

	@Override
	public boolean isModified() {
		// Always reports unmodified; the container's modified flag is what save clears.
		return false;
	}

	public void doCmd(ICmd cmd) {
		DoCmd.doCmd(this, null, cmd);
	}

	@Override
	public void setProject(String project) {
		this.project = project;
	}

	@Override
	public String getProject() {
		return project;
	}

	public String getBpmKey() {
		return bpmKey;
	}

	public void markCmdQueue() {
		this.cmdQueue.mark();
	}

	@Override
	public void unload() {
	}

	@Override
	public void fireCommand(Map<String, String> commandMap) {

	}

	public String preSaveCheck() {
		// Returns the duplicate-key message from CheckNodeKeyRepeatUtil, or null when it is null
		// or empty, so callers only need a null check.
		String str = CheckNodeKeyRepeatUtil.checkNode(this.aspect.getProcess());
		if (str != null && !str.isEmpty()) {
			return str;
		}
		return null;
	}

	public void postSaveProcess() {

	}

	public void dealToolbar() {
		// Syncs the deploy button with the tree item's deployed flag. With no matching item the
		// button keeps its current state, and isDeploy is not touched.
		ResourceTree tree = DesignWorkspace.getActiveWorkspace().getLeftPane().getResourcePane().getTree();
		ResourceTreeItem currentItem = tree.findTreeItem((ResourceTreeItem) tree.getRoot(), this.getResource());
		if (currentItem == null) {
			return;
		}
		if (currentItem.isDeploy()) {
			deploy.setDisable(true);
		} else {
			deploy.setDisable(false);
		}
	}

	@Override
	public void saveToDocument(Document doc, List<String> list) throws Throwable {

	}

	@Override
	public void loadByDocument(Document doc) throws Throwable {

	}

	@Override
	public boolean disposeToolPaneButtonDisable() {
		// Turns the workspace's undo and redo buttons on, refreshes the deploy button, and reports
		// the toolbar as handled by returning true.
		this.workspace.getToolPane().getUndoButton().setDisable(false);
		this.workspace.getToolPane().getRedoButton().setDisable(false);
		dealToolbar();
		return true;
	}

	@Override
	public void cancleSaveProcess() {

	}

	public void disposeUnAndReButtonDisable() {

	}

	private void publish() throws Throwable {
		// Publishing needs a deploy first, either done in this session or already present when the
		// editor was loaded.
		if (!this.isDeploy) {
			this.showPromptDialog(ConnectionUtil.S_NeedDeploy);
			return;
		}
		// The resource must contain the project name between two separators, and that position
		// marks the start of the path sent to the server. If it is missing, the connection-failed
		// prompt is shown.
		int pos = this.resource.lastIndexOf(File.separator + this.project + File.separator);
		if (pos < 0) {
			this.showPromptDialog(ConnectionUtil.CONN_FAILED);
			return;
		}

		// relativePath starts just past the separator before the project name. It is split at its
		// last separator into a folder part and a file name.
		String relativePath = StringUtil.mid(this.resource, pos + 1);
		int fileNameIndex = relativePath.lastIndexOf(File.separator);
		String fileName = StringUtil.mid(relativePath, fileNameIndex + 1);
		String psPath = StringUtil.left(relativePath, fileNameIndex + 1);
		// Both the process file and the BPM file are read whole into strings and sent together to
		// each server.
		String resourceContext = FileUtil.File2String(this.resource);
		String bpmContext = FileUtil.File2String(this.bpmPath);

		// Each active server is tried in turn, and each successful upload gets its own success
		// prompt. An upload that returns false shows nothing. A failed connection opens the server
		// dialog modally and saves the edited info, but that server is not retried in this call.
		for (UploadServerInfo info : DevUploadServerManager.getInstance().getActiveServerList()) {
			String password = TypeConvertor.toString(info.getPassword());
			if (ConnectionUtil.testConnect(info.getUrl(), info.getUser(), password)) {
				if (ConnectionUtil.uploadWorkflowFile(info.getUrl(), info.getUser(), password, psPath, fileName,
						resourceContext, bpmContext)) {
					this.showPromptDialog(info.getName() + "  " + ConnectionUtil.PUBLISH_SUCCESS);
				}
			} else {
				UploadServerDialog dialog = new UploadServerDialog(info, Utils.getWindow(this));
				dialog.showAndWait();
				DevUploadServerManager.getInstance().save(info);
			}
		}
	}

	void showPromptDialog(String msg) {
		// A modal prompt with a localized title and a single Close button; it blocks until closed.
		Dialog<Object> alert = new Dialog<Object>();
		alert.setTitle(StringTable.getString("General", "Prompt"));
		alert.initOwner(Utils.getWindow(null));
		alert.getDialogPane().setContentText(msg);
		alert.getDialogPane().getButtonTypes().add(ButtonType.CLOSE);
		alert.showAndWait();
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
