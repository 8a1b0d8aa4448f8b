/*
 * Collects dropdown items parsed from DropdownItem elements, kept in the order they are read, as a
 * collection without keys that reports no child objects and is not a standalone node.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaDropdownItemCollection extends GenericNoKeyCollection<MetaDropdownItem> {

	public static final String TAG_NAME = "DropdownItemCollection";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if ("DropdownItem".equals(tagName)) {
			MetaDropdownItem metaDropdownItem = new MetaDropdownItem();
			metaDropdownItem.preProcessMetaObject(env, doc, node, flag, runType);
			add(metaDropdownItem);
			resultMetaObject = metaDropdownItem;
		}
		return resultMetaObject;
	}
	
	@Override
	public boolean isStandaloneNode() {
		return false;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDropdownItemCollection();
	}
}
