/*
 * Collects MetaPara items built from "Para" child nodes while metadata is loaded; child nodes with
 * other tags produce nothing.
 */
package com.vellelia.yigo.meta.form.component;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaPara;

import java.util.LinkedList;

public class MetaCustomParaCollection extends GenericKeyCollection<MetaPara> {

	public static final String TAG_NAME = "CustomParaCollection";

	/**
	 * Left empty, so the collected parameters are not added to the caller's list.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object doc, Object node, String tag, Object flag, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		// Any tag other than "Para" returns null and leaves the collection unchanged.
		if ("Para".equals(tag)) {
			MetaPara item = new MetaPara();
			// The item reads its own data from the node before it is added.
			item.preProcessMetaObject(context, doc, node, flag, runType);
			add(item);
			resultMetaObject = item;
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCustomParaCollection();
	}

}
