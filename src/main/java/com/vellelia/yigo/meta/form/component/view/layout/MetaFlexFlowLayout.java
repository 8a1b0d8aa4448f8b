/*
 * Describes a flex flow layout, reported as LayoutType.FLEXFLOW, whose children are
 * MetaLayoutFlowIndex elements read from LayoutFlowIndex tags. Its child handling matches
 * MetaFlowLayout and MetaFlexBox; only the tag name and layout type differ.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yigo.common.def.LayoutType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

public class MetaFlexFlowLayout extends MetaComponentLayout<MetaLayoutFlowIndex> {
	public static final String TAG_NAME = "FlexFlowLayout";

	@Override
	public int getLayoutType() {
		return LayoutType.FLEXFLOW;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each LayoutFlowIndex child becomes a new element of this collection; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("LayoutFlowIndex".equals(tagName)) {
			MetaLayoutFlowIndex element = new MetaLayoutFlowIndex();
			// The element is pre-processed with the same env, doc, node, flag and runType this
			// method received, then added and returned to the caller.
			element.preProcessMetaObject(env, doc, node, flag, runType);
			add(element);
			return element;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFlexFlowLayout();
	}
}
