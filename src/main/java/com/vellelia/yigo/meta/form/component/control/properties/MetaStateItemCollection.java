/*
 * Collects state items. createChildMetaObject turns each StateItem tag into a MetaStateItem
 * appended in document order and returns null for any other tag, so unknown children are skipped.
 * isStandaloneNode returns false.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaStateItemCollection extends GenericNoKeyCollection<MetaStateItem> {
	
	/**
	 * Reports no children, so the items are reached through the inherited collection rather than
	 * this list.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		
	}

	public static final String TAG_NAME = "StateItemCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public boolean isStandaloneNode() {
		return false;
	}
	
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		
		if("StateItem".equals(tagName)) {
			MetaStateItem item = new MetaStateItem();
			this.add(item);
			resultMetaObject = item;
		}
		
		return resultMetaObject;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaStateItemCollection();
	}
}
