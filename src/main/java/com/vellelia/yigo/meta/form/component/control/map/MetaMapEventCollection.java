/*
 * Keyed collection of map events read from markup. A MapEvent child tag, matched ignoring case,
 * becomes a MetaMapEvent that is pre-processed from its node, added and returned, and any other
 * tag yields null. It reports no children for traversal, and newInstance gives an empty
 * collection.
 */
package com.vellelia.yigo.meta.form.component.control.map;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaMapEventCollection extends GenericKeyCollection<MetaMapEvent> {

	public static final String TAG_NAME = "MapEventCollection";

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
		AbstractMetaObject result = null;
		// The constant comes first in the comparison, so a null tagName gives false instead of
		// throwing.
		if ("MapEvent".equalsIgnoreCase(tagName)) {
			MetaMapEvent mapEvent = new MetaMapEvent();
			mapEvent.preProcessMetaObject(env, doc, node, flag, runType);
			this.add(mapEvent);
			result = mapEvent;
		}
		return result;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMapEventCollection();
	}

}
