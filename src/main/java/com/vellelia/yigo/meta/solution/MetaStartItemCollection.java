/*
 * Collects MetaStartItem entries under the "StartItemCollection" tag, keyed so that
 * MetaSolution.getStartForm can look one up by platform name. createChildMetaObject accepts only
 * "StartItem" tags, preprocessing each new item before adding it. getChildMetaObjects reports
 * nothing, so the items are read from the collection itself.
 */
package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

@SuppressWarnings({"rawtypes"})
public class MetaStartItemCollection extends GenericKeyCollection<MetaStartItem> {

	public static final String TAG_NAME = "StartItemCollection";

	@Override
	public void getChildMetaObjects(LinkedList<Object> arrayList) {
		
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaStartItemCollection();
	}

	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object document, Object node, String tagName, Object userData, int position) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		// The match is case-sensitive, and any other tag returns null and adds no item.
		if ("StartItem".equals(tagName)) {
			MetaStartItem startItem = new MetaStartItem();
			// Preprocessing runs before add, so the item is already initialised from its node when
			// it enters the keyed collection.
			startItem.preProcessMetaObject( context, document, node, userData, position );
			this.add( startItem );
			resultMetaObject = startItem;
		}

		return resultMetaObject;
	}

}
