/*
 * Edits a data object through its diff layer. The object shown is the base resource merged with
 * its diff file, and saving writes back only the difference. That merged object is held in
 * diffDataObject and shared by the aspects, the diff save and the cache refresh. The global cache
 * is switched to diff mode while the editor loads. Each save and each unload serializes the object
 * back into the cache, so the cache follows its saved state.
 */
package com.vellelia.yes.dev.diff;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.dataobject.DataObjectEditor;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.tools.DesignDiffUtil;
import com.vellelia.yes.dev.tools.TabPane4NewSelectionModel;
import com.vellelia.yes.fxapp.ui.dialog.Utils;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectLoad;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.save.MetaDataObjectDiffSave;
import com.vellelia.yigo.meta.diff.save.MetaDiffSaveAdapter;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;
import com.vellelia.yigo.meta.diff.util.DiffKeyUtil;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.util.List;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.SelectionModel;
import javafx.scene.control.Tab;

import org.w3c.dom.Document;

public class DataObjectDiffEditor extends DataObjectEditor {
	
	/**
	 * The merged base-plus-diff object; every save, serialization and cache refresh in this class
	 * works on it.
	 */
	private MetaDataObject diffDataObject = null;

	public DataObjectDiffEditor(IWorkspace workspace, String resource) {
		super(workspace, resource);
	}
	
	@Override
	public void load() throws Throwable {
		// Diff mode is switched on before loading, so the merge and the cache refresh go through
		// the diff-aware cache.
		Cache.getInstance().changeCache4UseDiff(true);
		this.diffDataObject = DesignDiffUtil.loadMetaDataObject4Diff(this.getDataObjectKey(), this.solutionPath, this.resource, this.project, this.resolver);
		this.setMetaObject(this.diffDataObject);
		aspect.setMetaObject(this.diffDataObject);
		// recache runs before aspect.load, so the cache already holds the merged object when the
		// aspect reads from it.
		this.recache();
		aspect.load();
		processAspect.removeOIDFilter();
		processAspect.setMetaObject(this.diffDataObject);
		processAspect.load();
	}
	
	@Override
	public void saveToDocument(Document document, List<String> list) throws Exception {
		// Both aspects push their edits into diffDataObject first, so the serialized document
		// reflects them.
		this.aspect.save();		
		this.processAspect.save();
		new MetaDataObjectDiffSave(this.diffDataObject).saveToDocument(document);
	}
	
	@Override
	public void unload() {
		// On close, the object is reloaded from the base and diff files and recached, which drops
		// unsaved edits from the cache. Diff mode is then switched off. Failures are printed and
		// swallowed, and in that case diff mode stays on.
		try {
			Cache.getInstance().changeCache4UseDiff(true);
			this.diffDataObject = DesignDiffUtil.loadMetaDataObject4Diff(this.getDataObjectKey(), this.solutionPath, this.resource, this.project, this.resolver);
			this.recache();
			Cache.getInstance().changeCache4UseDiff(false);
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void save() throws Throwable {
		if (!this.isModified()) {
			return;
		}

		// When the XML tab is active, its text holds the newest edit, so it is parsed into the
		// model before the aspects save. Otherwise the XML view is reloaded from the model after
		// they save.
		boolean needXmlLoad = false;
		SelectionModel<Tab> selectionModel = getSelectionModel();
		if (((TabPane4NewSelectionModel) selectionModel).getSelectedItem4New().getContent() == xmlAspect) {
			needXmlLoad = true;
			xmlAspect.update();
		}
		
		String preSaveCheck = this.preSaveCheck();
		// The prompt is informational only; saving continues once it is closed.
		if (preSaveCheck != null && !preSaveCheck.isEmpty()) {
			Dialog<Object> d = new Dialog<Object>();
			d.setTitle(StringTable.getString("General", "Prompt"));
			d.initOwner(Utils.getWindow(this));
			d.getDialogPane().getButtonTypes().add(ButtonType.OK);
			d.getDialogPane().setContentText(preSaveCheck);
			d.showAndWait();
		}

		this.aspect.save();		
		this.processAspect.save();
		if (!needXmlLoad) {
			xmlAspect.load();
		}
		
		this.diffSave();
		
		// Cleared only after diffSave returns, so a failed write keeps the editor marked as
		// modified.
		this.getEditorContainer().setModifiedFlag(this, false);
		
		aspectList.clearModify();
	}
	
	/**
	 * Compares the saved base resource with diffDataObject, writes the difference to the diff
	 * file, and then refreshes the cache.
	 */
	private void diffSave() throws Throwable {
		// 开始进行差异比较
		MetaDataObjectLoad load = new MetaDataObjectLoad(2);
		load.load(this.resolver, this.resource);
		MetaDataObject originDataObject = (MetaDataObject) load.getRootMetaObject();
		// 差量文件同名操作，创建一个和处理Diff差量文件的对象
		MetaDiff metaDiff = new MetaDiff();
		// 设置setKey，和MetaDataObject的key应该一样
		metaDiff.setKey(DiffKeyUtil.getMetaDiffKey(originDataObject.getKey(), originDataObject.getTagName()));
		// 进行diff差异比较并保存到metaDiff对象中
		MetaDataObjectDiffSave diffSave = new MetaDataObjectDiffSave(this.diffDataObject);
		MetaDiffSaveAdapter diffSaveAdapter = new MetaDiffSaveAdapter(diffSave);
		// The version is raised before the divide step, so that step sees the new value; for
		// example, a version of 3 becomes 4 on this save.
		this.diffDataObject.setVersion(this.diffDataObject.getVersion() + 1);
		DiffActionManager.getInstance().doDiffDivideAction(this.diffDataObject.getKey(), originDataObject, this.diffDataObject, metaDiff, diffSaveAdapter);
		
		String diffPath = DesignDiffUtil.ensureDiffFilePath(this.solutionPath, this.project, this.getDataObjectKey(), this.diffDataObject.getTagName());
		Document document = diffSaveAdapter.saveAsDocument(metaDiff);
		//指定文件路径写入
		DomHelper.writeDocumentToFile(document, diffPath);
		
		recache();
	}

	/**
	 * Serializes the current object into a fresh document and updates the cache entry for this
	 * data object's key from that document.
	 */
	private void recache() throws Throwable {
		Document xmlDocument = DomHelper.createDocument();
		new MetaDataObjectDiffSave(this.diffDataObject).saveToDocument(xmlDocument);
		CacheManager.updateCacheDataObjectByXmlFile(this.resolver, xmlDocument, this.getDataObjectKey(), this.resource, (MetaProject) this.diffDataObject.getProject(), this.getSolutionPath());
	}
	
	@Override
	public boolean isDiffEdit() {
		return true;
	}
	
	@Override
	public boolean isUseDiffCache() {
		return true;
	}
}
