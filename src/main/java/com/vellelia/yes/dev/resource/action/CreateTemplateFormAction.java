/*
 * Creates a new form resource from a template that TemplateUtil builds for the given form type.
 * When the data source references a shared data object, the cached object supplies the table key.
 * Otherwise the form key itself serves as the table key. doAction then makes sure the folder
 * exists and requests a Form editor. Only if one is returned does it register it, create an entry
 * item, serialize the form to XML, write it, refresh the form cache from that file and load the
 * editor.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.formdesign2.template.TemplateUtil;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;
import com.vellelia.yes.dev.xml.XmlFileUtil;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.File;

import org.w3c.dom.Document;

public class CreateTemplateFormAction implements IAction {

	private String solutionPath = null;

	private String projectKey = null;

	private String foldPath = null;

	private String key = null;

	private String caption = null;

	private int formType = 1;

	private DesignWorkspace workSpace = null;
	
	/**
	 * Must not be null: doAction reads isRefObject on it before anything else.
	 */
	private MetaDataSource metaDataSource = null;
	
	private MetaProjectProfile projectProfile = null;
	
	private String resource = null;

	public CreateTemplateFormAction(DesignWorkspace workSpace, MetaProjectProfile projectProfile, String solutionPath, String foldPath, String key, String caption, int formType, MetaDataSource metaDataSource) {
		this.solutionPath = solutionPath;
		// projectProfile must not be null, because its key is read here.
		this.projectKey = projectProfile.getKey();
		this.projectProfile = projectProfile;
		this.foldPath = foldPath;
		this.key = key;
		this.caption = caption;
		this.formType = formType;
		this.workSpace = workSpace;
		this.metaDataSource = metaDataSource;
	}

	@Override
	public void doAction() throws Throwable {
		MetaForm form = null;
		ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
		// For a referenced object, the table key comes from the cache: the primary table key, or
		// when that is blank or null, the key of the object's first entry. An object missing from
		// the cache yields an empty key.
		if (metaDataSource.isRefObject()) {
			String refObjectKey = metaDataSource.getRefObjectKey();
			String dataTableKey = "";
			CacheDataObject cacheDataObject = Cache.getInstance().getDataObjectList().getBy(refObjectKey);
			dataTableKey = cacheDataObject == null ? "" : cacheDataObject.getPrimaryTableKey();
			// For example, a cached object whose primary table key is blank and whose first entry
			// has key Head gives dataTableKey Head.
			if (StringUtil.isBlankOrNull(dataTableKey) && cacheDataObject != null && cacheDataObject.size() > 0) {
				dataTableKey = cacheDataObject.get(0).getKey();
			}
			
			form = TemplateUtil.createTemplateForm(solutionPath, key, caption, dataTableKey, formType, refObjectKey, true);
		}
		else {
			// Without a reference, the form key is passed as the table key, with an empty
			// reference key and false.
			form = TemplateUtil.createTemplateForm(solutionPath, key, caption, key, formType, "", false);
		}

		File file = new File(foldPath);
		if (!file.exists()) {
			// mkdir creates only the last folder, so the parent of foldPath must already exist.
			file.mkdir();
		}
		IMetaResolver res = metaFactory.getProjectResolver(solutionPath, projectKey);
		resource = foldPath + File.separator + key + ".xml";

		IPlugin editor = ProjectEditorFactory.getInstance(solutionPath).newEditor(projectProfile.getKey(), res, resource, "Form", this.workSpace,
				key, false, solutionPath);

		// Nothing is written or cached without an editor.
		if (editor != null) {
			editor.setMetaObject(form);
			this.workSpace.getEditorContainer().addPlugin(editor);

			createEntryItem(form, res);

			// The form is saved by building its DOM, turning it into XML text with XmlCreator and
			// writing that through XmlFileUtil to the resource path.
			Document document = new MetaFormSave(form).getDocument();
			String xml = new XmlCreator(document, null).createXml();
			XmlFileUtil.save(xml, res, resource);
			//更新缓存中的表单数据
			CacheManager.updateCacheFormByXmlFile(res, resource, key, projectProfile.getProject(), solutionPath);
			// Loaded only after the file has been written and the cache refreshed from it.
			editor.load();
		}
	}

	/**
	 * Type 1 gets no entry item; types 2 and 6 use op DictEdit with param FormKey=<key>; other
	 * types use the form key as op with an empty param.
	 */
	public void createEntryItem(MetaForm form, IMetaResolver res) throws Exception {
		String param = "";
		String key = form.getKey();
		String op = form.getKey();
		String caption = form.getCaption();
		if (form.getFormType() == 2 || form.getFormType() == 6) {
			param = "FormKey=" + form.getKey();
			op = "DictEdit";
		}
		if (form.getFormType()!=1) {
			AutoCreateEntryItemAction action = new AutoCreateEntryItemAction(res, key, caption, op, param, 0);
			action.doAction();
		}
	}

	@Override
	public String getResource() {
		return this.resource;
	}
}
