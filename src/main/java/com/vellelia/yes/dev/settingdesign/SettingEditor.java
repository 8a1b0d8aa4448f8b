/*
 * Plugin editor for one setting resource, shown as a single non-closable design tab at the bottom
 * that holds SettingDesignAspect. The workspace supplies the project, resolver, resource and
 * solution path, and setResource writes a minimal document when the resource file does not yet
 * exist. load reads the resource into a MetaSetting, syncs the cached solution's columns with it
 * and hands it to the design aspect. save lets the aspect write its values into that same setting,
 * carries the BPM table over from the stored file, writes the result, clears the container's
 * modified flag and syncs again. The resolver, solution path and editor container must be set
 * before load and save run.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.meta.persist.dom.setting.MetaSettingLoad;
import com.vellelia.yes.meta.persist.dom.setting.MetaSettingSave;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.meta.persist.dom.xml.node.Xml4jUtil;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.setting.MetaBPMMTable;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;

import java.io.File;
import java.util.List;
import java.util.Map;

import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SettingEditor extends TabPane implements IPlugin{
	private IWorkspace workspace = null;
	private IMetaResolver resolver = null;
	private String resource = null;
	private String project = null;
	private String solutionPath = null;
	private IAspect activeAspect = null;
	private IPluginContainer editorContainer = null;
	/**
	 * The editor's own command queue, returned by getCmdQueue.
	 */
	private CmdQueue cmdQueue =null;
	private MetaSetting metaSetting = null;
	private SettingDesignAspect designAspect = null;
	
	public SettingEditor(IWorkspace workspace){
		this.workspace = workspace;
		cmdQueue = new CmdQueue();
		designAspect = new SettingDesignAspect(this);
		setSide(Side.BOTTOM);
		Tab designTab = new Tab(StringTable.getString("Entry", "DesignPane"));
		designTab.setContent(designAspect.toNode());
		designTab.setClosable(false);
		activeAspect = designAspect;
		getTabs().add(designTab);
		activeAspect = designAspect;
		getChildren().add(designAspect.toNode());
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
		// For a missing file it creates an empty one, builds a document whose root element is
		// named by getCaption, turns it into XML and writes it as UTF-8 bytes through the
		// resolver. Any exception, including one from a resolver that is still null, is printed
		// and swallowed, and the resource path is recorded either way.
		File f = new File(resource);
		if (!f.exists()) {
			try {
				f.createNewFile();
				
				Document document = DomHelper.createDocument();
				Element rootElement = document.createElement(this.getCaption());
				document.appendChild(rootElement);
				XmlTree etree = Xml4jUtil.parseTree(resource);
				XmlCreator creator = new XmlCreator(document, etree);
				String xml = creator.createXml();
				byte[] bytes = xml.getBytes("UTF-8");
				resolver.write(resource, bytes);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		this.resource = resource;
	}



	@Override
	public void setMetaObject(Object metaObj) {
		// Only stores the object; load replaces it with the setting read from the resource.
		this.metaSetting = (MetaSetting)metaObj;
	}

	@Override
	public String getResource() {
		return this.resource;
	}

	@Override
	public String getCaption() {
		return "Setting";
	}

	public Node toComponent() {
		return null;
	}

	public boolean allowMultiInstance() {
		return false;
	}

	@Override
	public void load() throws Throwable {
		MetaSettingLoad metaSettingLoad = new MetaSettingLoad(2);
		metaSettingLoad.load(this.resolver, this.resource);
		this.metaSetting = (MetaSetting) metaSettingLoad.getRootMetaObject();
		// The result of getByPath is used directly, so solutionPath must name a solution held in
		// the cache.
		Cache.getInstance().getSolutionList().getByPath(this.solutionPath).syncColumn(this.metaSetting);
		designAspect.setMetaObject(metaSetting);
		designAspect.load();
	}

	@Override
	public void save() throws Throwable {
		// The aspect writes into metaSetting, the same object handed to it in load.
		designAspect.save();
		// reload the stored setting to keep its BPM table structure
		MetaSettingLoad metaSettingLoad = new MetaSettingLoad(2);
		metaSettingLoad.load(this.resolver, this.resource);
		MetaSetting setting = (MetaSetting) metaSettingLoad.getRootMetaObject();
		MetaBPMSetting bpmSetting = setting.getBPMSetting();
		MetaBPMMTable bpmmTable = null;
		// The BPM table is taken from the stored file only when that file has one, and a BPM
		// setting is created in memory if it is missing. Example: the file has a table but the
		// edited setting has no BPM setting, so a new MetaBPMSetting receives the file's table; if
		// the file has no table, the edited BPM setting is saved unchanged.
		if (bpmSetting != null) {
			bpmmTable = bpmSetting.getBPMMTable();
		}
		if (bpmmTable != null) {
			bpmSetting = this.metaSetting.getBPMSetting();
			if (bpmSetting == null) {
				bpmSetting = new MetaBPMSetting();
				this.metaSetting.setBPMSetting(bpmSetting);
			}
			bpmSetting.setBPMMTable(bpmmTable);
		}
		
		// then save to the resource
		MetaSettingSave save = new MetaSettingSave(metaSetting);
		save.save(this.resolver, this.resource);
		// Once the write succeeds the modified flag is cleared, and then the cached solution is
		// synced with the saved setting.
		this.getEditorContainer().setModifiedFlag(this, false);
		Cache.getInstance().getSolutionList().getByPath(this.solutionPath).syncColumn(this.metaSetting);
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

	public void dealToolbar() {
		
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
		return cmdQueue;
	}



	@Override
	public boolean isModified() {
		// Always reports unmodified; save clears the flag on the editor container instead.
		return false;
	}

	public void markCmdQueue() {
		
	}

	@Override
	public void unload() {
		
	}



	@Override
	public void fireCommand(Map<String, String> ids) {
		
	}

	public String preSaveCheck() {
		return null;
	}

	public void postSaveProcess() {
		
	}



	@Override
	public void saveToDocument(Document document, List<String> list)
			throws Throwable {
		
	}

	@Override
	public void loadByDocument(Document document) throws Throwable {
		
	}

	@Override
	public boolean disposeToolPaneButtonDisable() {
		// Disables the workspace's undo and redo buttons and returns false.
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
		return solutionPath;
	}

	@Override
	public boolean isUseDiffCache() {
		return false;
	}
}
