/*
 * Keeps twelve optional extension collections, each null until createChildMetaObject meets its tag
 * or a setter or toMerge supplies one. Keyed ones (services, system services, import, export and
 * post export services, data and attachment processes) merge with the first key kept. Listed ones
 * (mid, UI and report functions, start and update listeners) merge by appending. toMerge takes the
 * other side's collections and items over by reference, while clone copies each collection
 * independently.
 */
package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IElementMerge;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The extensions a solution or project registers in Enhance.xml: service classes, import and
 * export services, formula function providers, start and update listeners, data and attachment
 * processes. The meta factory merges the projects' ones into the solution's.
 */
public class MetaEnhance extends AbstractMetaObject implements IElementMerge<MetaEnhance> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Enhance";

	/**
	 * All twelve fields start null. An Enhance element lacking a given child leaves that getter
	 * returning null, and the merge and clone helpers pass null through.
	 */
	private MetaExtService extService = null;
	private MetaExtSysService extSysService = null;
	private MetaExtImportService extImportService = null;
	private MetaExtExportService extExportService = null;
	private MetaExtPostExportService extPostExportService = null;
	private MetaExtMidFunction extMidFunction = null;
	private MetaExtUIFunction extUIFunction = null;
	private MetaExtReportFunction extReportFunction = null;
	private MetaExtStartListener extStartListener = null;
	private MetaExtUpdateListener extUpdateListener = null;
	private MetaExtDataProcess extDataProcess = null;
	private MetaExtAttachmentProcess extAttachmentProcess = null;

	public MetaExtService getMetaExtService() {
		return this.extService;
	}

	public void setMetaExtService(MetaExtService extService) {
		this.extService = extService;
	}

	public MetaExtSysService getMetaExtSysSvr() {
		return this.extSysService;
	}

	public void setMetaExtSysSvr(MetaExtSysService extSysService) {
		this.extSysService = extSysService;
	}

	public MetaExtImportService getExtImportService() {
		return this.extImportService;
	}

	public void setExtImportService(MetaExtImportService extImportService) {
		this.extImportService = extImportService;
	}

	public MetaExtExportService getExtExportService() {
		return this.extExportService;
	}

	public void setExtExportService(MetaExtExportService extExportService) {
		this.extExportService = extExportService;
	}

	public MetaExtPostExportService getPostExportService() {
		return this.extPostExportService;
	}

	public void setPostExportService(MetaExtPostExportService extPostExportService) {
		this.extPostExportService = extPostExportService;
	}

	public MetaExtMidFunction getMetaExtMidFunction() {
		return this.extMidFunction;
	}

	public void setMetaExtMidFunction(MetaExtMidFunction extMidFunction) {
		this.extMidFunction = extMidFunction;
	}

	public MetaExtUIFunction getMetaExtUIFunction() {
		return this.extUIFunction;
	}

	public void setMetaExtUIFunction(MetaExtUIFunction extUIFunction) {
		this.extUIFunction = extUIFunction;
	}

	public MetaExtReportFunction getExtReportFunction() {
		return this.extReportFunction;
	}

	public void setExtReportFunction(MetaExtReportFunction extReportFunction) {
		this.extReportFunction = extReportFunction;
	}

	public MetaExtStartListener getStartListener() {
		return this.extStartListener;
	}

	public void setStartListener(MetaExtStartListener extStartListener) {
		this.extStartListener = extStartListener;
	}

	public MetaExtUpdateListener getUpdateListener() {
		return this.extUpdateListener;
	}

	public void setUpdateListener(MetaExtUpdateListener extUpdateListener) {
		this.extUpdateListener = extUpdateListener;
	}

	public MetaExtDataProcess getMetaExtDataProcess() {
		return this.extDataProcess;
	}

	public void setExtDataProcess(MetaExtDataProcess extDataProcess) {
		this.extDataProcess = extDataProcess;
	}

	/**
	 * No setter exists for this field. It is assigned only by createChildMetaObject, toMerge and
	 * clone.
	 */
	public MetaExtAttachmentProcess getExtAttachmentProcess() {
		return this.extAttachmentProcess;
	}

	/**
	 * Merges by key with the first entry kept: items of other whose key mine already contains are
	 * skipped, and the rest are added by reference. Example: mine holds A and B, other holds B and
	 * C, so only C is added and mine's B stays. When mine is null, other itself is returned, so
	 * the caller then holds the very collection object of the other side.
	 */
	private static <C extends GenericKeyCollection<T>, T extends KeyPairMetaObject> C mergeKeyed(C mine, C other) {
		if (other == null) {
			return mine;
		}
		if (mine == null) {
			return other;
		}
		for (T item : other) {
			if (!mine.containsKey(item.getKey())) {
				mine.add(item);
			}
		}
		return mine;
	}

	@SuppressWarnings("unchecked")
	private static <T extends AbstractMetaObject> T cloneOf(T o) {
		return o == null ? null : (T) o.clone();
	}

	/**
	 * Adds every item of other after mine's, with no key check, so entries present on both sides
	 * all stay. As in mergeKeyed, a null side yields the other collection object itself.
	 */
	private static <C extends GenericNoKeyCollection<T>, T extends AbstractMetaObject> C mergeList(C mine, C other) {
		if (other == null) {
			return mine;
		}
		if (mine == null) {
			return other;
		}
		for (T item : other) {
			mine.add(item);
		}
		return mine;
	}

	/**
	 * Adds the extensions of obj: keyed ones whose name is not here yet, listed ones after the ones
	 * here. Returns this.
	 */
	@Override
	public MetaEnhance toMerge(MetaEnhance obj) {
		// A null argument leaves this object untouched.
		if (obj == null) {
			return this;
		}
		// Each field is reassigned because a helper may return obj's collection when this one is
		// null.
		this.extService = mergeKeyed(this.extService, obj.extService);
		this.extSysService = mergeKeyed(this.extSysService, obj.extSysService);
		this.extImportService = mergeKeyed(this.extImportService, obj.extImportService);
		this.extExportService = mergeKeyed(this.extExportService, obj.extExportService);
		this.extPostExportService = mergeKeyed(this.extPostExportService, obj.extPostExportService);
		this.extDataProcess = mergeKeyed(this.extDataProcess, obj.extDataProcess);
		this.extAttachmentProcess = mergeKeyed(this.extAttachmentProcess, obj.extAttachmentProcess);
		// Function providers and listeners are listed, not keyed, so these five go through
		// mergeList and keep every entry.
		this.extMidFunction = mergeList(this.extMidFunction, obj.extMidFunction);
		this.extUIFunction = mergeList(this.extUIFunction, obj.extUIFunction);
		this.extReportFunction = mergeList(this.extReportFunction, obj.extReportFunction);
		this.extStartListener = mergeList(this.extStartListener, obj.extStartListener);
		this.extUpdateListener = mergeList(this.extUpdateListener, obj.extUpdateListener);
		return this;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Hands all twelve collections to addAll in field order; null ones are passed along too,
		// and their handling rests with addAll.
		addAll(list, new Object[] { this.extService, this.extSysService, this.extImportService, this.extExportService,
				this.extPostExportService, this.extMidFunction, this.extUIFunction, this.extReportFunction,
				this.extStartListener, this.extUpdateListener, this.extDataProcess, this.extAttachmentProcess });
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		// Each recognised tag creates a fresh, empty collection and replaces what that field held,
		// so a repeated tag leaves only its last occurrence. The chained assignment makes the
		// field and the returned object the same instance, so children read into it land here.
		// Unmatched tags return null.
		if (MetaExtService.TAG_NAME.equals(tagName)) {
			metaObject = this.extService = new MetaExtService();
		} else if (MetaExtSysService.TAG_NAME.equals(tagName)) {
			metaObject = this.extSysService = new MetaExtSysService();
		} else if (MetaExtImportService.TAG_NAME.equals(tagName)) {
			metaObject = this.extImportService = new MetaExtImportService();
		} else if (MetaExtExportService.TAG_NAME.equals(tagName)) {
			metaObject = this.extExportService = new MetaExtExportService();
		} else if (MetaExtPostExportService.TAG_NAME.equals(tagName)) {
			metaObject = this.extPostExportService = new MetaExtPostExportService();
		} else if (MetaExtMidFunction.TAG_NAME.equals(tagName)) {
			metaObject = this.extMidFunction = new MetaExtMidFunction();
		} else if (MetaExtUIFunction.TAG_NAME.equals(tagName)) {
			metaObject = this.extUIFunction = new MetaExtUIFunction();
		} else if (MetaExtReportFunction.TAG_NAME.equals(tagName)) {
			metaObject = this.extReportFunction = new MetaExtReportFunction();
		} else if (MetaExtStartListener.TAG_NAME.equals(tagName)) {
			metaObject = this.extStartListener = new MetaExtStartListener();
		} else if (MetaExtUpdateListener.TAG_NAME.equals(tagName)) {
			metaObject = this.extUpdateListener = new MetaExtUpdateListener();
		} else if (MetaExtDataProcess.TAG_NAME.equals(tagName)) {
			metaObject = this.extDataProcess = new MetaExtDataProcess();
		} else if (MetaExtAttachmentProcess.TAG_NAME.equals(tagName)) {
			metaObject = this.extAttachmentProcess = new MetaExtAttachmentProcess();
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// Each field is cloned separately through cloneOf, and a null field stays null in the
		// copy.
		MetaEnhance newObject = new MetaEnhance();
		newObject.extService = cloneOf(this.extService);
		newObject.extSysService = cloneOf(this.extSysService);
		newObject.extImportService = cloneOf(this.extImportService);
		newObject.extExportService = cloneOf(this.extExportService);
		newObject.extPostExportService = cloneOf(this.extPostExportService);
		newObject.extMidFunction = cloneOf(this.extMidFunction);
		newObject.extUIFunction = cloneOf(this.extUIFunction);
		newObject.extReportFunction = cloneOf(this.extReportFunction);
		newObject.extStartListener = cloneOf(this.extStartListener);
		newObject.extUpdateListener = cloneOf(this.extUpdateListener);
		newObject.extDataProcess = cloneOf(this.extDataProcess);
		newObject.extAttachmentProcess = cloneOf(this.extAttachmentProcess);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEnhance();
	}
}
