/*
 * Collects price label items. createChildMetaObject turns each PriceItem tag into a
 * MetaPriceLabelItem, appended in document order, and returns null for any other tag.
 * isStandaloneNode returns false.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaPriceLabelItemCollection extends GenericNoKeyCollection<MetaPriceLabelItem> {
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		
	}

	/**
	 * The collection tag is PriceItemCollection and each child tag is PriceItem; neither matches
	 * the class names.
	 */
	public static final String TAG_NAME = "PriceItemCollection";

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
		
		if("PriceItem".equals(tagName)) {
			MetaPriceLabelItem item = new MetaPriceLabelItem();
			this.add(item);
			resultMetaObject = item;
		}
		
		return resultMetaObject;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaPriceLabelItemCollection();
	}
}
