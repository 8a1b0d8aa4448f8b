/*
 * Loads full metadata objects by key on demand. Each getter looks the key up in the cache index,
 * asks the global factory for the resolver of the entry's solution and project, and parses the
 * entry's resource with the matching loader. A key missing from the cache yields null. With isEnv,
 * the parsed form or data object is merged in place with its diff file. getExtendForm instead
 * combines the raw XML text of two form files and parses the result.
 */
package com.vellelia.yes.dev.meta;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.cache.datamap.CacheDataMap;
import com.vellelia.yes.design.basis.cache.datamigration.CacheDataMigration;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.relation.CacheRelationPath;
import com.vellelia.yes.design.basis.cache.report.CacheReport;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.dev.tools.DesignDiffUtil;
import com.vellelia.yes.dev.vestdesign.creator.ExtendedCreator;
import com.vellelia.yes.meta.persist.dom.datamap.MetaMapLoad;
import com.vellelia.yes.meta.persist.dom.datamigration.MetaDataMigrationLoad;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectLoad;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yes.meta.persist.dom.report.MetaReportLoad;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.load.MetaDataObjectDiffLoad;
import com.vellelia.yigo.meta.diff.load.MetaFormDiffLoad;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;
import com.vellelia.yigo.meta.factory.FileResourceResolver;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.path.MetaRelationPath;
import com.vellelia.yigo.meta.path.MetaRelationPathLoad;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.solution.MetaProject;

import org.w3c.dom.Document;

public class ResMetaReader {

	/**
	 * 根据数据对象的Key读取数据对象
	 */
	public static MetaDataObject getDataObject(String key) throws Throwable {
		// Returns the data object without merging any diff file.
		return getDataObject(key, false);
	}
	
	/**
	 * 根据数据对象的Key读取数据对象，如果是表单文件，从MetaForm里获取
	 * @param isEnv 是否合并差异文件
	 */	
	public static MetaDataObject getDataObject(String key, boolean isEnv) throws Throwable {
		// Stays null when the key is not in the data-object cache.
		MetaDataObject dataObject = null;
		Cache cache = Cache.getInstance();
		//cache里找
		CacheDataObject object = cache.getDataObjectList().getBy(key);
		//从ResMetaFactory中找
		ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
		if (object != null) {
			MetaProject project = object.getProject();
			String fileName = object.getResource();
			// The resolver is chosen by both the entry's solution path and its project key.
			IMetaResolver resolver = metaFactory.getProjectResolver(object.getSolutionPath(), project.getKey());
			//读取数据对象
			if (object.isStandalone()) {
				MetaDataObjectLoad loader = new MetaDataObjectLoad(2);
				loader.load(resolver, fileName);
				dataObject = (MetaDataObject) loader.getRootMetaObject();
				dataObject.setProject(project);

				if (isEnv) {
					// The merge runs after the project is attached, against the same cache entry.
					ResMetaReader.mergeDiff4DataObject(dataObject, object);
				}
			}
			else {
				MetaFormLoad loader = new MetaFormLoad(2);
				loader.load(resolver, fileName);
				MetaForm form = (MetaForm) loader.getRootMetaObject();
				
				if (isEnv) {
					// The diff is merged into the whole form, found again by the parsed form's key
					// in the form cache. The data object is taken afterwards, so it reflects the
					// merged diffs.
					mergeDiff4Form(form, cache.getFormList().getBy(form.getKey()));	
				}
				MetaDataSource dataSource = form.getDataSource();
				dataObject = (dataSource == null) ? null : dataSource.getDataObject();
				dataObject.setProject(project);
			}
		}	
		return dataObject;
	}
	
	/**
	 * 根据表单的Key读取表单
	 */
	public static MetaForm getForm(String key) throws Throwable {
		return getForm(key,false);
	}
	
	/**
	 * Same path as the data-object case: cache lookup, project resolver, parse, attach project,
	 * and an optional diff merge.
	 */
	public static MetaForm getForm(String key,boolean isEnv) throws Throwable {
		CacheFormList formList = Cache.getInstance().getFormList();
		//从ResMetaFactory中找
		ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
		CacheForm object = formList.getBy(key);
		MetaForm form = null;
		if(object!=null) {					
			MetaProject project = object.getProject();
			String fileName = object.getResource();
			IMetaResolver resolver = metaFactory.getProjectResolver(object.getSolutionPath(), project.getKey());
			MetaFormLoad loader = new MetaFormLoad(2);
			loader.load(resolver, fileName);
			form = (MetaForm) loader.getRootMetaObject();			
			form.setProject(project);
			
			if (isEnv) {
				// The merge changes the form in place; the same form instance is returned.
				ResMetaReader.mergeDiff4Form(form, object);		
			}						
		}
		return form;
	}
	
	/**
	 * 根据两个表单Key来重构一个新的表单
	 */
	public static MetaForm getExtendForm(String baseKey,String key) throws Exception {
		// The base key supplies the old XML and key supplies the new XML. Both files are read as
		// text directly from their resource paths, not through a project resolver.
		CacheFormList formList = Cache.getInstance().getFormList();
		CacheForm object = formList.getBy(baseKey);
		String oldExtendXml = "";
		String newExtendXml = "";
		if(object!=null) {
			oldExtendXml = FileUtil.File2String(object.getResource());
		}
		object = formList.getBy(key);
		if(object!=null) {
			newExtendXml = FileUtil.File2String(object.getResource());
		}
		// Returns null if either key is missing from the cache or either file's text is blank.
		if(StringUtil.isBlankOrNull(oldExtendXml) || StringUtil.isBlankOrNull(newExtendXml)) return null;
		ExtendedCreator creator = new ExtendedCreator(newExtendXml,oldExtendXml);
		String value = creator.createExtendXml();
		Document combineDoc = DomHelper.createDocument(value);
		MetaFormLoad loader = new MetaFormLoad(2);
		// The form is parsed from the combined document, so no project is attached to it.
		loader.load(combineDoc);
		
		MetaForm form = (MetaForm) loader.getRootMetaObject();
		return form;
	}
	
	/**
	 * 根据映射Key获取映射实体
	 */
	public static MetaMap getDataMap(String key) throws Throwable {
		ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
		CacheDataMap object = Cache.getInstance().getDataMapList().getBy(key);
		MetaMap map = null;
		// Data maps, and likewise migrations, reports and relation paths below, have no diff merge
		// and no project set on the result.
		if(object!=null) {
			MetaProject project = object.getProject();			
			String fileName = object.getResource();
			IMetaResolver resolver = metaFactory.getProjectResolver(object.getSolutionPath(), project.getKey());
			MetaMapLoad loader = new MetaMapLoad(2);
			loader.load(resolver, fileName);
			map = (MetaMap) loader.getRootMetaObject();
		}
		return map;
	}
	
	/**
	 * 根据映像升级Key获取映像升级实体
	 */
	public static MetaDataMigration getDataMigration(String key) throws Throwable {
		ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
		CacheDataMigration object = Cache.getInstance().getDataMigrationList().getBy(key);
		MetaDataMigration migration = null;
		if(object!=null) {
			MetaProject project = object.getProject();			
			String fileName = object.getResource();
			IMetaResolver resolver = metaFactory.getProjectResolver(object.getSolutionPath(), project.getKey());
			MetaDataMigrationLoad loader = new MetaDataMigrationLoad(2);
			loader.load(resolver, fileName);
			migration = (MetaDataMigration) loader.getRootMetaObject();
		}
		return migration;
	}
	
	/**
	 * 获取报表实体
	 */
	public static MetaReport getReport(String key) throws Throwable {
		ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
		CacheReport object = Cache.getInstance().getReportList().getBy(key);
		MetaReport report = null;
		if(object!=null) {
			MetaProject project = object.getProject();			
			String fileName = object.getResource();
			IMetaResolver resolver = metaFactory.getProjectResolver(object.getSolutionPath(), project.getKey());
			MetaReportLoad loader = new MetaReportLoad(2);
			loader.load(resolver, fileName);
			report = (MetaReport) loader.getRootMetaObject();
		}
		return report;		
	}
	
	/**
	 * 获取对象关系路径
	 */
	public static MetaRelationPath getRelationPath(String key) throws Throwable {
		ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
		CacheRelationPath object = Cache.getInstance().getRelationPathList().getBy(key);
		MetaRelationPath relationPath = null;
		if(object!=null) {
			MetaProject project = object.getProject();			
			String fileName = object.getResource();
			IMetaResolver resolver = metaFactory.getProjectResolver(object.getSolutionPath(), project.getKey());
			MetaRelationPathLoad loader = new MetaRelationPathLoad(2);
			loader.load(resolver, fileName);
			relationPath = (MetaRelationPath) loader.getRootMetaObject();
		}
		return relationPath;		
	}
	
	private static void mergeDiff4DataObject(MetaDataObject dataObject, CacheDataObject object) throws Throwable {
		// Without a cache entry no diff path can be built, so the object is left unmerged.
		if (object == null) {
			return;
		}
		
		String projectKey = object.getProject().getKey();
		// The diff path is built from the solution path, project key, object key and the fixed
		// type "DataObject".
		String diffFilePath = DesignDiffUtil.ensureDiffFilePath(object.getSolutionPath(), projectKey, dataObject.getKey(), "DataObject");
		MetaDataObjectDiffLoad diffLoader = new MetaDataObjectDiffLoad(2);
		// The resolver is rooted at the diff file itself, so an empty resource name is passed.
		diffLoader.load(new FileResourceResolver(diffFilePath), "");
		MetaDiff diffObject = (MetaDiff) diffLoader.getRootMetaObject();
		// Applies the diff actions to dataObject in place.
		DiffActionManager.getInstance().doDiffMergeAction(dataObject, diffObject, diffLoader);		
	}
	
	private static void mergeDiff4Form(MetaForm form, CacheForm object) throws Throwable {
		if (object == null) {
			return;
		}
		
		String projectKey = object.getProject().getKey();
		// Unlike the data-object case, the diff type is the form's own tag name.
		String tagName = form.getTagName();
		String diffFilePath = DesignDiffUtil.ensureDiffFilePath(object.getSolutionPath(), projectKey, form.getKey(), tagName);		
		MetaFormDiffLoad diffLoader = new MetaFormDiffLoad(2);
		diffLoader.load(new FileResourceResolver(diffFilePath), "");
		MetaDiff diffObject = (MetaDiff) diffLoader.getRootMetaObject();
		DiffActionManager.getInstance().doDiffMergeAction(form, diffObject, diffLoader);		
	}
}
