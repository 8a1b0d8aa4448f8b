/*
 * Edits a form as a diff layered over its baseline form. On load it switches the cache to diff
 * mode, reads the baseline, merges the stored diff file into it and builds the UI from that merged
 * form. On save it reads the baseline again from the resource, divides the difference from the
 * merged form into a new MetaDiff and writes it to the same diff file path. Edits in the XML view
 * come back through loadByDocument, which refreshes the form cache from the XML and keeps the
 * entry in tempDiffCacheForm for updateCacheFormByTemp. diffMetaForm is the working form that
 * every one of these paths reads or replaces.
 */
package com.vellelia.yes.dev.diff;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.formdesign2.FormEditor2;
import com.vellelia.yes.dev.formdesign2.cmd.ModifyXmlFileCmd;
import com.vellelia.yes.dev.meta.ResMetaReader;
import com.vellelia.yes.dev.tools.DesignDiffUtil;
import com.vellelia.yes.dev.tools.TabPane4NewSelectionModel;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.load.MetaFormDiffLoad;
import com.vellelia.yigo.meta.diff.save.MetaDiffSaveAdapter;
import com.vellelia.yigo.meta.diff.save.MetaFormDiffSave;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;
import com.vellelia.yigo.meta.diff.util.DiffKeyUtil;
import com.vellelia.yigo.meta.factory.FileResourceResolver;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.List;

import org.w3c.dom.Document;

public class FormDiffEditor extends FormEditor2 {

	/**
	 * Working form: the baseline with the diff merged in, replaced wholesale when the XML view is
	 * reloaded.
	 */
	private MetaForm diffMetaForm = null;
	
	/**
	 * Cache entry recorded after a cache refresh from XML. It stays null if no cache entry existed
	 * for this form key.
	 */
	private CacheForm tempDiffCacheForm = null;
	
	public FormDiffEditor(IWorkspace workspace, String uri) {
		super(workspace, uri);
	}
	
	@Override
	public void load() throws Throwable {
		// Diff mode is on and this form's cached data objects are reset before the baseline is
		// read and recached below.
		Cache.getInstance().changeCache4UseDiff(true);
		Cache.getInstance().resetFormDateObjectCache(getFormKey());
		
		uiAspect.setInitLoad(true);
		this.diffMetaForm = ResMetaReader.getForm(getFormKey());
	
		// The path comes from solution, project, form key and tag name; diffSave derives the same
		// path, so load and save share one diff file.
		String filePath = DesignDiffUtil.ensureDiffFilePath(solutionPath, project, getFormKey(), diffMetaForm.getTagName());
		MetaFormDiffLoad metaDiffLoad = new MetaFormDiffLoad(2);
		metaDiffLoad.load(new FileResourceResolver(filePath), "");
		//将diff合并到基线表单上
		MetaDiff metaDiff = (MetaDiff)metaDiffLoad.getRootMetaObject();
		// diffMetaForm is the merge target and is used afterwards as the merged form for the meta
		// object, cache and UI.
		DiffActionManager.getInstance().doDiffMergeAction(this.diffMetaForm, metaDiff, metaDiffLoad);
		setMetaObject(this.diffMetaForm);
		
		this.recache(this.diffMetaForm);
		this.loadUIByMeta(this.diffMetaForm);
	}
	
	@Override
	public void saveToDocument(Document doc, List<String> modifyKeys) throws Exception {
		// This writes to an XML document, not to disk, so it is not flagged as the final save;
		// save() sets true instead.
		uiAspect.setEndSave(false);
		this.saveToMeta();
		// The full working form is serialized with the diff saver, not the diff alone.
		MetaFormDiffSave save = new MetaFormDiffSave(this.diffMetaForm);
		save.saveToDocument(doc);
		fillSelectKeys(modifyKeys);
	}
	
	@Override
	public void loadByDocument(Document doc) throws Throwable {
		// An unchanged XML view leaves the designer model and cache as they are.
		if(!this.xmlAspect.isModified()) {
			return;
		}
		CacheForm cacheForm = Cache.getInstance().getFormList().getBy(getFormKey());
		if(cacheForm != null) {
			//按照xml更新缓存
			CacheManager.updateCacheFormByXmlFile(this.resolver, doc, getFormKey(), cacheForm.getProject(), this.resource, this.solutionPath);
			//记录更新后的结果
			tempDiffCacheForm = Cache.getInstance().getFormList().getBy(getFormKey());
		}
		// The XML is parsed as a complete form and replaces diffMetaForm, so designer state not
		// present in the XML is lost.
		MetaFormLoad xmlMetaLoad = new MetaFormLoad(2);
		xmlMetaLoad.load(doc);
		this.diffMetaForm = (MetaForm)xmlMetaLoad.getRootMetaObject();
		this.setMetaObject(this.diffMetaForm);
		this.uiAspect.setInitLoad(false);
		ModifyXmlFileCmd cmd = new ModifyXmlFileCmd(this.uiAspect);
		DoCmd.doCmd(this, this.uiAspect, cmd);
		this.loadUIByMeta(this.diffMetaForm);
	}
	
	@Override
	public void save() throws Throwable {
		if (!this.isModified()) {
			return;
		}
		this.uiAspect.setEndSave(true);
		requestFocus();
		// True when the XML tab is selected. Its text is pushed via update() and saveToMeta() is
		// used; otherwise xmlAspect.load() refreshes the XML from the designer.
		boolean callUpdate = ((TabPane4NewSelectionModel)this.getSelectionModel()).getSelectedItem4New().getContent() == this.xmlAspect;
		if(callUpdate) {
			xmlAspect.update();
		}
		
		String errMsg = this.preSaveCheck();
		if(errMsg != null && !errMsg.isEmpty()) {
			// Check errors are only shown; the save still goes ahead.
			DialogUtil.showPromptDialog(errMsg);
		}
		
		if (callUpdate) {
			this.saveToMeta();
		} else {
			this.xmlAspect.load();
		}
		this.diffSave();
		this.getEditorContainer().setModifiedFlag(this, false);
        this.postSaveProcess();
		this.aspectList.clearModify();
	}
	
	private void diffSave() throws Exception {
		// The baseline is read fresh from the form's own resource, so the diff is computed against
		// what is on disk now.
		MetaFormLoad metaBaselineFormLoad = new MetaFormLoad(2);
		metaBaselineFormLoad.load(resolver, resource);
		MetaForm metaBaselineForm = (MetaForm)metaBaselineFormLoad.getRootMetaObject();
		MetaDiff diff = new MetaDiff();
		diff.setKey(DiffKeyUtil.getMetaDiffKey(getFormKey(), this.diffMetaForm.getTagName()));
		MetaFormDiffSave formDiffSave = new MetaFormDiffSave(this.diffMetaForm);
		MetaDiffSaveAdapter diffSaveAdapter = new MetaDiffSaveAdapter(formDiffSave);
		// The version goes up once per save, for example from 3 to 4, before the divide.
		this.diffMetaForm.setVersion(this.diffMetaForm.getVersion() + 1);
		// The difference between baseline and working form is filled into diff through the save
		// adapter.
		DiffActionManager.getInstance().doDiffDivideAction(getFormKey(), metaBaselineForm, this.diffMetaForm, diff, diffSaveAdapter);
		String filePath = DesignDiffUtil.ensureDiffFilePath(solutionPath, project, getFormKey(), diffMetaForm.getTagName());
		Document doc = diffSaveAdapter.saveAsDocument(diff);
		DomHelper.writeDocumentToFile(doc, filePath);
	}

	@Override
	public void updateCacheFormByTemp() {
		// Remove then add swaps this key's cache entry for the one recorded by loadByDocument or
		// recache.
		Cache.getInstance().getFormList().remove(getFormKey());
		Cache.getInstance().getFormList().add(tempDiffCacheForm);
	}

	@Override
	public boolean isDiffEdit() {
		return true;
	}

	@Override
	public boolean isUseDiffCache() {
		return true;
	}
	
	@Override
	protected void recache(MetaForm form) throws Throwable {
		// The form is serialized to an in-memory document only to feed the XML-based cache update.
		// The entry recorded is the one found before the update, unlike loadByDocument.
		Document doc = DomHelper.createDocument();
		new MetaFormDiffSave(form).saveToDocument(doc);
		CacheForm cacheForm = Cache.getInstance().getFormList().getBy(getFormKey());
		if(cacheForm != null) {
			//按照xml更新缓存
			CacheManager.updateCacheFormByXmlFile(this.resolver, doc, getFormKey(), cacheForm.getProject(), getResource(), this.solutionPath);
			//记录更新后的结果
			tempDiffCacheForm = cacheForm;
		}
	}
}
