/*
 * Keyed collection of row actions read from markup. A RowAction child tag, matched ignoring case,
 * becomes a MetaRowAction that is pre-processed from its node, added and returned, and any other
 * tag yields null. It reports no child objects for traversal.
 */
package com.vellelia.yigo.meta.form.component.control.listview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaRowActionCollection extends GenericKeyCollection<MetaRowAction> {

	public static final String TAG_NAME = "RowActionCollection";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// empty
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject child = null;
		// Pre-processing comes before add, so the action is filled from its node before it enters
		// the collection.
		if (tagName.equalsIgnoreCase("RowAction")) {
			child = new MetaRowAction();
			child.preProcessMetaObject(env, doc, node, flag, runType);
			this.add((MetaRowAction)child);
		} 
		return child;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRowActionCollection();
	}
}
