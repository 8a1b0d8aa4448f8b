/*
 * Keyed collection of MetaRowLayout entries built while a RowLayoutCollection element is parsed.
 * Each RowLayout child tag creates an entry, preprocesses it and adds it to the collection.
 */
package com.vellelia.yigo.meta.form.component.control.listlayoutview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaRowLayoutCollection extends GenericKeyCollection<MetaRowLayout> {
	public static final String TAG_NAME = "RowLayoutCollection";

	/**
	 * Adds nothing to the dependency list, so the row layouts are not visited through this
	 * collection.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> metaProjectDependTables) {

	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object dom, Object domChild, String tagName,
			Object parentObj, int parseType) throws MetaException {
		AbstractMetaObject child = null;
		// The tag match ignores case, so rowlayout also counts. Other tags return null and add
		// nothing.
		if (tagName.equalsIgnoreCase("RowLayout")) {
			child = new MetaRowLayout();
			child.preProcessMetaObject(context, dom, domChild, parentObj, parseType);
			this.add((MetaRowLayout) child);
		}
		return child;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRowLayoutCollection();
	}

}
