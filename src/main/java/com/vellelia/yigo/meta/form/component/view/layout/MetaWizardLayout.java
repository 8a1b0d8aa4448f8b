/*
 * Reads a WizardLayout element of a form view. Each LayoutWizardItem child is pre-processed and
 * then appended to the item collection inherited from MetaComponentLayout, and any other child tag
 * is ignored.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

public class MetaWizardLayout extends MetaComponentLayout<MetaLayoutWizardItem> {
	public static final String TAG_NAME = "WizardLayout";

	@Override
	public int getLayoutType() {
		// Every wizard layout answers the same fixed value, -1, whatever it contains.
		return -1;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each LayoutWizardItem child becomes a new element of this collection; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("LayoutWizardItem".equals(tagName)) {
			MetaLayoutWizardItem element = new MetaLayoutWizardItem();
			// Pre-processing happens before add, using the same env, doc, node, flag and runType
			// this call received, so the item is filled in by the time it enters the collection.
			element.preProcessMetaObject(env, doc, node, flag, runType);
			add(element);
			return element;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaWizardLayout();
	}
}
