/*
 * Form version of the scan merge. Baselines come from ResMetaReader by form key, diffs load with
 * MetaFormDiffLoad and merged forms save with MetaFormSave. The resource and project are taken
 * from the form's cache entry.
 */
package com.vellelia.yes.dev.diff.merge;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.dev.meta.ResMetaReader;
import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.load.MetaFormDiffLoad;

public class MetaFormScanMerge extends AbstractDiffScanMerge {

	public MetaFormScanMerge(String soluionPath, String diffPath) {
		super(soluionPath, diffPath);
	}

	@Override
	protected AbstractMetaObject getBaseMeta(String key) throws Throwable {
		return ResMetaReader.getForm(key);
	}

	@Override
	protected AbstractLoad getMetaDiffLoad() {
		// Uses the same loader argument as FormDiffEditor, so scanned diffs are read the same way
		// as in the editor.
		return new MetaFormDiffLoad(2);
	}

	@Override
	protected AbstractSave getMetaSave(AbstractMetaObject metaObject) {
		return new MetaFormSave(metaObject);
	}

	@Override
	protected String getBaseResource(String key) {
		CacheForm formData = getCatchForm(key);
		// A form missing from the cache yields null, which makes mergeOne skip the save.
		if (formData == null) {
			return null;
		} else {
			return formData.getResource();
		}
	}

	@Override
	protected String getProjectKey(String key) {
		// Reads the same cache entry as getBaseResource, so the project matches the resource
		// whenever both are found.
		CacheForm formData = getCatchForm(key);
		if (formData == null) {
			return null;
		} else {
			return formData.getProject().getKey();
		}
	}

	/**
	 * Looked up on each call, so the result follows the cache's current contents.
	 */
	private CacheForm getCatchForm(String key) {
		return Cache.getInstance().getFormList().getBy(key);
	}
}
