/*
 * Collects the items of a list box. For each Item tag, createChildMetaObject creates a
 * MetaDefaultItem, passes it the parse context through preProcessMetaObject, then appends it.
 * Other tags return null. isStandaloneNode returns false.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;

import java.util.LinkedList;

public class MetaListBoxItemCollection extends GenericNoKeyCollection<MetaDefaultItem> {

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		
	}

	public static final String TAG_NAME = "ListBoxItemCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		
		if("Item".equals(tagName)) {
			MetaDefaultItem item = new MetaDefaultItem();
			// Preprocessing gets the same environment, document, node, flag and run type that this
			// collection received, and it runs before the item joins the collection.
			item.preProcessMetaObject(env, doc, node, flag, runType);
			this.add(item);
			resultMetaObject = item;
		}
		
		return resultMetaObject;
	}

	@Override
	public boolean isStandaloneNode() {
		return false;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaListBoxItemCollection();
	}
}
