/*
 * Holds, as one shared instance created by getInstance, the design-time caches of solutions,
 * forms, data objects, processes, data maps, migrations, reports, relation paths, Excel templates,
 * flat canvases, business diagrams and diffs. Data objects sit in two parallel lists, a plain one
 * and one for diff work. getDataObjectList returns whichever list changeCache4UseDiff last
 * selected, while adding and removing update both lists. The static getDataObject and
 * recacheExtend methods resolve a form's data object by following the form's extend key to the
 * extended form, then the data source's ref key into the selected list.
 */
package com.vellelia.yes.design.basis.cache;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.bpm.CacheProcessList;
import com.vellelia.yes.design.basis.cache.businessdiagram.CacheBusinessDiagramList;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.cache.datamap.CacheDataMapList;
import com.vellelia.yes.design.basis.cache.datamigration.CacheDataMigrationList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.cache.diff.CacheDiffList;
import com.vellelia.yes.design.basis.cache.excel.CacheExcelTemplateList;
import com.vellelia.yes.design.basis.cache.flatCanvas.CacheFlatCanvasList;
import com.vellelia.yes.design.basis.cache.project.CacheSolution;
import com.vellelia.yes.design.basis.cache.relation.CacheRelationPathList;
import com.vellelia.yes.design.basis.cache.report.CacheReportList;
import com.vellelia.yes.design.basis.global.GlobalSetting;

public class Cache {
	
	private String resource = null;
	private CacheSolutionList solutionList = null;
	
	private CacheFormList formList = null;
	private CacheDataObjectList dataObjectList = null;
	/**
	 * Second data-object store, used in place of dataObjectList while diff mode is on.
	 */
	private CacheDataObjectList dataObjectList4Diff = null;
	/**
	 * Always one of the two stores itself, not a copy; every lookup through getDataObjectList
	 * reads whichever one it points at.
	 */
	private CacheDataObjectList curDataObjectList = null;
	
	private CacheProcessList processList = null;
	
	private CacheDataMapList dataMapList = null;
	
	private CacheDataMigrationList dataMigrationList = null;
	
	private CacheReportList reportList = null;
	
	private CacheRelationPathList relationPathList = null;
	
	private CacheExcelTemplateList excelTemplateList = null;
	
	private CacheFlatCanvasList flatCanvasList = null;
	
	private CacheBusinessDiagramList businessDiagramList = null;
	
	private CacheDiffList diffList = null;
	
	private static Cache instance = null;
	
	private Cache() {
		solutionList = new CacheSolutionList();
		formList = new CacheFormList();
		dataObjectList = new CacheDataObjectList();
		dataObjectList4Diff = new CacheDataObjectList();
		processList = new CacheProcessList();
		dataMapList = new CacheDataMapList();
		dataMigrationList = new CacheDataMigrationList();
		reportList = new CacheReportList();
		relationPathList = new CacheRelationPathList();
		excelTemplateList = new CacheExcelTemplateList();
		flatCanvasList = new CacheFlatCanvasList();
		businessDiagramList = new CacheBusinessDiagramList();
		diffList = new CacheDiffList();
		
		// Starts in plain mode, so curDataObjectList is set as soon as the instance exists.
		this.changeCache4UseDiff(false);
	}
	
	public void changeCache4UseDiff(boolean isUseDiff) {
		if (isUseDiff) {
			this.curDataObjectList = this.dataObjectList4Diff;
		} else {
			this.curDataObjectList = this.dataObjectList;
		}
	}
	
	public boolean isUsingDiffCache() {
		// Identity check: true only while the diff store itself is the selected one.
		if (this.curDataObjectList == this.dataObjectList4Diff) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Writes to both stores so the object is found in either mode; each store skips the add when
	 * it already holds that key, so a duplicate key leaves the earlier object in place.
	 */
	public void addCacheDataObject(CacheDataObject dataObject) {
		if (this.dataObjectList.contains(dataObject.getKey()) == false) {
			this.dataObjectList.add(dataObject);
		}
		
		if (this.dataObjectList4Diff.contains(dataObject.getKey()) == false) {
			this.dataObjectList4Diff.add(dataObject);
		}
	}
	
	public void removeCacheDataObject(String key) {
		this.dataObjectList.removeBy(key);
		this.dataObjectList4Diff.removeBy(key);
	}
	
	public CacheFormList getFormList() {
		return this.formList;
	}
	
	public CacheDiffList getDiffList() {
		return this.diffList;
	}
	
	public CacheDataObjectList getDataObjectList() {
		return this.curDataObjectList;
	}
	
	public CacheSolutionList getSolutionList() {
		return this.solutionList;
	}

	/**
	 * The cached solution at the designer's current solution path; null while it is not cached.
	 */
	public CacheSolution getSolution() {
		return this.solutionList.getByPath(GlobalSetting.getSolutionPath());
	}
	
	public CacheProcessList getProcessList() {
		return this.processList;
	}
	
	public CacheDataMapList getDataMapList() {
		return this.dataMapList;
	}
	
	public CacheDataMigrationList getDataMigrationList() {
		return this.dataMigrationList;
	}
	
	public CacheReportList getReportList() {
		return this.reportList;
	}
	
	public CacheRelationPathList getRelationPathList() {
		return this.relationPathList;
	}
	
	public CacheExcelTemplateList getExcelTemplateList() {
		return this.excelTemplateList;
	}
	
	public CacheFlatCanvasList getFlatCanvasList() {
		return this.flatCanvasList;
	}
	
	public CacheBusinessDiagramList getBusinessDiagramList() {
		return this.businessDiagramList;
	}
	
	public void setResource(String resource) {
		this.resource = resource;
	}
	
	public String getResource() {
		return this.resource;
	}
	
	/**
	 * Replaces each list with a fresh empty one rather than emptying it, so references taken
	 * earlier from the getters still see the old contents; diffList and resource keep their
	 * values.
	 */
	public void clear() {
		this.formList = new CacheFormList();
		this.dataObjectList = new CacheDataObjectList();
		this.dataObjectList4Diff = new CacheDataObjectList();
		this.solutionList = new CacheSolutionList();
		this.processList = new CacheProcessList();
		this.dataMapList = new CacheDataMapList();
		this.dataMigrationList = new CacheDataMigrationList();
		this.reportList = new CacheReportList();
		this.relationPathList =new CacheRelationPathList();
		this.excelTemplateList = new CacheExcelTemplateList();
		this.flatCanvasList = new CacheFlatCanvasList();
		this.businessDiagramList = new CacheBusinessDiagramList();
		
		// Re-points curDataObjectList at the new plain list; otherwise it would still reference
		// the discarded one.
		this.changeCache4UseDiff(false);
	}
	
	/**
	 * Drops the solution and every entry tied to it from the per-solution lists; the data-object
	 * stores and diffList are left as they are.
	 */
	public void removeSolutionCache(String solutionKey) {
		this.formList.removeSolutionCache(solutionKey);
		this.dataMapList.removeSolutionCache(solutionKey);
		this.solutionList.remove(solutionKey);
		this.processList.removeSolutionCache(solutionKey);
		this.dataMapList.removeSolutionCache(solutionKey);
		this.dataMigrationList.removeSolutionCache(solutionKey);
		this.reportList.removeSolutionCache(solutionKey);
		this.relationPathList.removeSolutionCache(solutionKey);
		this.excelTemplateList.removeSolutionCache(solutionKey);
		this.flatCanvasList.removeSolutionCache(solutionKey);
		this.businessDiagramList.removeSolutionCache(solutionKey);
	}
	
	/**
	 * True as soon as any cached solution resolves the project key through its getBy.
	 */
	public boolean containsProject(String projectKey) {
		boolean found = false;
		for (int index = 0; index < this.solutionList.size(); index++) {
			CacheSolution solution = this.solutionList.get(index);
			if (solution.getBy(projectKey) != null) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Returns null when formKey is not cached. When the form names an extend key and that form is
	 * cached, the extended form's data object is returned instead. Only one level is followed: if
	 * A extends B and B extends C, B's data source is used.
	 */
	public static CacheDataObject getDataObject(String formKey) {
		Cache cache = Cache.getInstance();
		CacheFormList formList = cache.getFormList();
		CacheForm cacheForm = formList.getBy(formKey);
		if (cacheForm == null) {
			return null;
		}

		if (!StringUtil.isBlankOrNull(cacheForm.getExtend())) {
			CacheForm extForm = formList.getBy(cacheForm.getExtend());
			if (extForm != null) {
				cacheForm = extForm;
			}
		}

		return Cache.getDataObject(cacheForm);
	}

	/**
	 * With a non-empty ref key the object comes from the selected store, so the result follows
	 * diff mode; otherwise the object held directly by the data source is returned. A form with no
	 * data source gives null.
	 */
	private static CacheDataObject getDataObject(CacheForm cacheForm) {
		Cache cache = Cache.getInstance();
		CacheDataObject cacheDataObject = null;
		CacheDataSource ds = cacheForm.getDataSource();
		if (ds != null) {
			String refKey = ds.getRefKey();
			if (refKey == null || refKey.isEmpty()) {
				cacheDataObject = ds.getDataObject();
			} else {
				cacheDataObject = cache.getDataObjectList().getBy(refKey);
			}
		}
		return cacheDataObject;
	}

	/**
	 * Stores the extended form's resolved data object in this form's data source; the form must
	 * have a data source whenever its extend key names a cached form.
	 */
	public static void recacheExtend(String formKey) {
		Cache cache = Cache.getInstance();
		CacheFormList formList = cache.getFormList();
		CacheForm cacheForm = formList.getBy(formKey);
		if (cacheForm == null) {
			return;
		}
		if (!StringUtil.isBlankOrNull(cacheForm.getExtend())) {
			CacheForm extForm = formList.getBy(cacheForm.getExtend());
			if (extForm != null) {
				CacheDataObject dataObject = Cache.getDataObject(extForm);
				cacheForm.getDataSource().setDataObject(dataObject);
			}
		}
	}

	/**
	 * Applies the keyed refresh to each cached form. It skips forms with no data source, or whose
	 * data source has neither an object nor a ref key, so setDataObject is only called on a data
	 * source that exists.
	 */
	public static void recacheExtend() {
		Cache cache = Cache.getInstance();
		CacheFormList formList = cache.getFormList();
		for (int i = 0, size = formList.size(); i < size; i++) {
			CacheForm cacheForm = formList.get(i);
			if (cacheForm == null) {
				continue;
			}
			if (cacheForm.getDataSource() == null || (cacheForm.getDataSource().getDataObject() == null
					&& StringUtil.isBlankOrNull(cacheForm.getDataSource().getRefKey()))) {
				continue;
			}
			if (!StringUtil.isBlankOrNull(cacheForm.getExtend())) {
				CacheForm extForm = formList.getBy(cacheForm.getExtend());
				if (extForm != null) {
					CacheDataObject dataObject = Cache.getDataObject(extForm);
					cacheForm.getDataSource().setDataObject(dataObject);
				}
			}
		}
	}

	/**
	 * Replaces the object a form's data source holds with the cached one of the same key from the
	 * selected store. Nothing changes when the form, data source or object is absent, the primary
	 * type is 1, the object is standalone, or no cached object has the key.
	 */
	public void resetFormDateObjectCache(String cacheFormKey) {
		Cache cache = Cache.getInstance();
		CacheForm cacheForm = cache.getFormList().getBy(cacheFormKey);
		if (cacheForm == null) {
			return;
		}
		CacheDataSource ds = cacheForm.getDataSource();
		if (ds == null) {
			return;
		}
		CacheDataObject dataObject = ds.getDataObject();
		if (dataObject == null) {
			return;
		}
		if (dataObject.getPrimaryType() == 1) {
			return;
		}
		if (dataObject.isStandalone()) {
			return;
		}

		CacheDataObject cacheDataObject = cache.getDataObjectList().getBy(dataObject.getKey());
		if (cacheDataObject != null) {
			ds.setDataObject(cacheDataObject);
		}
	}
	
	/**
	 * The first call builds the instance and all its empty lists; later calls return the same
	 * object.
	 */
	public static Cache getInstance() {
		if (Cache.instance == null) {
			Cache.instance = new Cache();
		}
		return Cache.instance;
	}
	
}
