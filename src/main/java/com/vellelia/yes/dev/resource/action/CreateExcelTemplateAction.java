/*
 * Creates an Excel template workbook bound to a form, either copied from a given workbook or new.
 * It writes the workbook to an XML file in the target folder, opens it in a "Workbook" editor and
 * appends a summary to the cache's Excel template list. The constructor only stores its arguments.
 * doAction sets the resource path that getResource returns, and saving, caching and loading happen
 * only when an editor is created.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.excel.CacheExcelTemplate;
import com.vellelia.yes.design.basis.cache.excel.CacheExcelTemplateList;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateSave;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.File;

public class CreateExcelTemplateAction {
	
	private MetaProjectProfile metaProjectProfile = null;

	private String solutionPath = null;

	private String foldPath = null;

	private String key = null;

	private String caption = null;

	private DesignWorkspace workSpace = null;

	private String formKey = null;
	
	private String resource = null;

	public CreateExcelTemplateAction(DesignWorkspace workSpace, MetaProjectProfile metaProjectProfile, String solutionPath, String foldPath, String key, String caption, String formKey) {
		this.metaProjectProfile = metaProjectProfile;
		this.foldPath = foldPath;
		this.key = key;
		this.caption = caption;
		this.workSpace = workSpace;
		this.formKey = formKey;
		this.solutionPath = solutionPath;
	}

	public void doAction(MetaExcelWorkbook metaObject) throws Throwable {
		// A fresh workbook is replaced by a clone when a template is given; key, caption and form
		// key are then set in both cases, so a copy never keeps the source's values.
		MetaExcelWorkbook designExcelTemplate = new MetaExcelWorkbook();
		
		if (metaObject != null) {
			designExcelTemplate = (MetaExcelWorkbook) metaObject.clone();
		}
		
		designExcelTemplate.setKey(key);		
		designExcelTemplate.setCaption(caption);
		designExcelTemplate.setFormKey(this.formKey);
		
		Cache cache = Cache.getInstance();
		// The resolver is looked up with the profile's key, while the editor below is given an
		// empty project key.
		IMetaResolver resolver = GlobalSetting.getMetaFactory().getProjectResolver(this.solutionPath, this.metaProjectProfile.getKey());
		resource = foldPath + File.separator + key + ".xml";

		File file = new File(this.foldPath);
		// Only the last directory level is created, and the result is not checked.
		if (!file.exists())
			file.mkdir();

		IPlugin editor = ProjectEditorFactory.getInstance(this.solutionPath).newEditor("", resolver, resource, "Workbook", this.workSpace, key, false, solutionPath);

		// With no editor, nothing is saved or cached, though resource is already set.
		if (editor != null) {
			editor.setMetaObject(designExcelTemplate);

			this.workSpace.getEditorContainer().addPlugin(editor);

			// intial resource
			MetaExcelTemplateSave excelTemplateSave = new MetaExcelTemplateSave(designExcelTemplate);
			excelTemplateSave.save(resolver, resource);
			
			CacheExcelTemplateList excelTemplateList = cache.getExcelTemplateList();
			
			// The cache entry mirrors the saved workbook's key, caption and form key, plus the
			// project, solution path and resource file.
			CacheExcelTemplate cacheExcelTemplate = new CacheExcelTemplate();
			
			cacheExcelTemplate.setKey(designExcelTemplate.getKey());
			cacheExcelTemplate.setCaption(designExcelTemplate.getCaption());
			cacheExcelTemplate.setFormKey(designExcelTemplate.getFormKey());
			cacheExcelTemplate.setProject(this.metaProjectProfile.getProject());
			cacheExcelTemplate.setSolutionPath(this.solutionPath);
			cacheExcelTemplate.setResource(resource);
			
			excelTemplateList.add(cacheExcelTemplate);
					
			// load is not guarded, so an exception escapes after the file and cache entry already
			// exist.
			editor.load();
		}
	}
	
	/**
	 * Null until doAction has run.
	 */
	public String getResource() {
		return this.resource;
	}
}
