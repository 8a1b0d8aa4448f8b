/*
 * Collects MetaItem entries in a collection without keys, building one for each "Item" child tag
 * met while reading; any other tag gives no child.
 */
package com.vellelia.yigo.meta.permission.filter;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaItemList extends GenericNoKeyCollection<MetaItem> {

	public static final String TAG_NAME = "ItemList";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return null;
	}
	
	public void getChildMetaObjects(LinkedList<Object> list) {

	}
	
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaEnv, Object doc, Object ele, String tag, Object parent, int level) throws MetaException {
		AbstractMetaObject result = null;
		// Each "Item" tag builds a new MetaItem and passes it to add before returning it, so the
		// caller receives the same object the list holds.
		if ("Item".equals(tag)) {
			MetaItem item = new MetaItem();
			this.add(item);
			result = item;
		}
		return result;
	}
}
