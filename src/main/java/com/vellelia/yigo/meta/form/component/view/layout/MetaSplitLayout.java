/*
 * Describes a split layout with an integer orientation and MetaLayoutSplitItem children, one per
 * LayoutSplitItem tag, each pre-processed before it is added to the inherited list. getLayoutType
 * gives -1 rather than a LayoutType constant, and clone copies the orientation on top of the
 * inherited clone.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

public class MetaSplitLayout extends MetaComponentLayout<MetaLayoutSplitItem> {
	public static final String TAG_NAME = "SplitLayout";
	private int orientation = 0;

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	@Override
	public int getLayoutType() {
		return -1;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each LayoutSplitItem child becomes a new element of this collection; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("LayoutSplitItem".equals(tagName)) {
			MetaLayoutSplitItem element = new MetaLayoutSplitItem();
			element.preProcessMetaObject(env, doc, node, flag, runType);
			add(element);
			return element;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast expects the inherited clone to return a MetaSplitLayout; orientation is the
		// only field this class copies itself.
		MetaSplitLayout newObject = (MetaSplitLayout) super.clone();
		newObject.setOrientation(orientation);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSplitLayout();
	}
}
