/*
 * Creates a new form that extends an existing one. doAction builds the form's XML from the key,
 * caption and source resource, and saves it to a file in the given folder through the project
 * resolver. It then registers the form in the in-memory form cache and opens it in an editor on
 * the workspace. The constructor only fixes the target path; all disk, cache and editor work
 * happens in doAction, and getResource returns the path used.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.meta.ResMetaReader;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;
import com.vellelia.yes.dev.vestdesign.creator.DefaultVestCreator;
import com.vellelia.yes.dev.xml.XmlFileUtil;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.File;

public class CreateVestAction {
	private MetaProjectProfile metaProjectProfile = null;

	private String key = null;

	private String caption = null;

	private DesignWorkspace workSpace = null;

	private String extendKey = null;

	private String sourceResource = null;

	private String resource = null;

	private String solutionPath = null;

	public CreateVestAction(DesignWorkspace designWrokSpace, MetaProjectProfile metaProjectProfile, String solutionPath, String foldPath, String key, String caption, String extendKey, String sourceResource) {
		this.metaProjectProfile = metaProjectProfile;
		this.key = key;
		this.caption = caption;
		this.workSpace = designWrokSpace;
		this.extendKey = extendKey;
		this.sourceResource = sourceResource;

		// The target file is the folder plus the key with an .xml suffix, using the platform
		// separator; for example, foldPath "/sln/p/Form" and key "V1" give "/sln/p/Form/V1.xml".
		this.resource = foldPath + File.separator + key + ".xml";
		this.solutionPath = solutionPath;
	}

	/**
	 * The order matters: the file is saved before the cache entry is added and before the extend
	 * form is read, and the editor is opened last. If any step throws, the later steps are skipped
	 * and the exception reaches the caller.
	 */
	public void doAction() throws Throwable {
		String xml = new DefaultVestCreator(key, caption, sourceResource).createVestXml();

		IMetaResolver resolver = GlobalSetting.getMetaFactory().getProjectResolver(solutionPath, metaProjectProfile.getKey());
		XmlFileUtil.save(xml, resolver, resource);

		this.cacheNewForm(key, caption, extendKey);

		MetaForm extendForm = ResMetaReader.getExtendForm(key, extendKey);

		IPlugin editor = null;
		editor = ProjectEditorFactory.getInstance(solutionPath).newEditor(metaProjectProfile.getKey(), resolver, resource, "Form", workSpace, key, extendKey, false, solutionPath);
		// When the factory returns no editor, the saved file and the cache entry stay in place but
		// nothing is opened.
		if (editor != null) {
			editor.setMetaObject(extendForm);
			workSpace.getEditorContainer().addPlugin(editor);
			editor.load();
		}
	}

	private void cacheNewForm(String formKey, String formCaption, String formExtend) throws Throwable {
		CacheFormList formList = Cache.getInstance().getFormList();
		CacheForm cacheForm = new CacheForm();
		cacheForm.setKey(formKey);
		cacheForm.setCaption(formCaption);
		cacheForm.setExtend(formExtend);
		cacheForm.setProject(metaProjectProfile.getProject());
		cacheForm.setSolutionPath(solutionPath);
		cacheForm.setResource(resource);

		// 处理数据源
		MetaForm extForm = ResMetaReader.getForm(extendKey);
		// The data source comes from the extended form, which is read by the extendKey field. The
		// cache entry gets a ref key and a data object only when a data object is found for that
		// source.
		MetaDataObject dataObject = DataObjectDesignerUtil.getDataObject(extForm.getDataSource());
		if (dataObject != null) {
			CacheDataObject cacheDataObject = DataObjectDesignerUtil.createCacheDataObject(dataObject);
			cacheForm.getDataSource().setRefKey(extForm.getDataSource().getRefObjectKey());
			cacheForm.getDataSource().setDataObject(cacheDataObject);
		}

		formList.add(cacheForm);
	}

	public String getResource() {
		return this.resource;
	}

}
