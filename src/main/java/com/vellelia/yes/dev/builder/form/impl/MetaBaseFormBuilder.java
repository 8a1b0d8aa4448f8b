/*
 * Subclass constructors fill the protected fields, then build a MetaForm and call save. save
 * writes the form as an XML resource through the project's meta resolver. It then registers the
 * form in the Cache singleton, along with any embedded data object and its tables. Nothing here
 * sets the fields, so metaFactory, project and solutionPath must be set before save runs.
 */
package com.vellelia.yes.dev.builder.form.impl;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.File;
import java.util.Iterator;

public class MetaBaseFormBuilder {
	protected ResMetaFactory metaFactory = null;
	protected MetaProjectProfile project = null;
	protected String solutionPath = null;
	/**
	 * foldPath is the directory the XML goes into, and key is the file name stem used for the
	 * resource path.
	 */
	protected String foldPath = "";
	protected String key = "";
	protected String caption = "";
	protected int formType = -1;
	protected String dataObjectKey = "";

	protected void save(MetaForm form) throws Throwable {
		File file = new File(this.foldPath);
		// mkdir creates only the last element of the path, so the parent directories of foldPath
		// must already exist.
		if (!file.exists()) {
			file.mkdir();
		}
		String projectKey = this.project.getKey();
		IMetaResolver resolver = metaFactory.getProjectResolver(solutionPath,
				projectKey);
		// For foldPath "forms" and key "Customer" this gives "forms/Customer.xml" on Unix-like
		// systems. The same string is stored as the cached form's resource.
		String resource = this.foldPath + File.separator + this.key + ".xml";
		MetaFormSave metaFormSave = new MetaFormSave(form);

		// The file is written before any cache update, so if the save throws, the cache is left
		// untouched.
		metaFormSave.save(resolver, resource);

		// The cached form records the form's key, caption, resource path, type, project and
		// solution path.
		Cache cache = Cache.getInstance();
		CacheFormList formList = cache.getFormList();
		CacheDataObjectList dataObjectList = cache.getDataObjectList();
		CacheForm cacheForm = new CacheForm();
		cacheForm.setKey(form.getKey());
		cacheForm.setCaption(form.getCaption());
		cacheForm.setResource(resource);
		cacheForm.setType(form.getFormType());
		cacheForm.setProject(project.getProject());
		cacheForm.setSolutionPath(this.solutionPath);
		formList.add(cacheForm);

		// Data source details are cached only when the form has a data source. Without an embedded
		// data object, only its reference key is recorded.
		if (form.getDataSource() != null) {
			MetaDataSource metaDataSource = form.getDataSource();
			cacheForm.getDataSource().setRefKey(
					metaDataSource.getRefObjectKey());
			if (metaDataSource.getDataObject() != null) {
				CacheDataObject cacheDataObject = new CacheDataObject();
				MetaDataObject metaDataObject = metaDataSource.getDataObject();
				cacheDataObject.setKey(metaDataObject.getKey());
				cacheDataObject.setFormKey(this.key);
				cacheDataObject.setCaption(metaDataObject.getCaption());
				cacheDataObject.setPrimaryType(metaDataObject.getPrimaryType());
				cacheDataObject.setSecondaryType(metaDataObject
						.getSecondaryType());
				cacheDataObject.setProject(project.getProject());
				cacheDataObject.setSolutionPath(this.solutionPath);
				cacheDataObject.setDisplayColumns(metaDataObject
						.getDisplayColumnsStr());
				cacheDataObject.setQueryColumn(metaDataObject
						.getQueryColumnsStr());
				dataObjectList.add(cacheDataObject);
				cacheForm.getDataSource().setDataObject(cacheDataObject);

				// Each table is converted by DataObjectDesignerUtil.createCacheTable and added to
				// the cached data object in collection order.
				Iterator<MetaTable> it = metaDataObject.getTableCollection()
						.iterator();
				while (it.hasNext()) {
					MetaTable table = it.next();
					cacheDataObject.add(DataObjectDesignerUtil
							.createCacheTable(table));
				}
			}
		}
	}
}
