/*
 * Holds MetaQuery entries parsed from a QueryCollection element, in the same way as the data
 * object and service collections. Each nested Query tag creates a MetaQuery, preprocesses it with
 * the parser's context, adds it here and returns it.
 */
package com.vellelia.yigo.meta.permission.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaQueryCollection extends GenericKeyCollection<MetaQuery> {
	public final static String TAG_NAME = "QueryCollection";
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {		
	}	

	@Override
	public String getTagName() {
		return "QueryCollection";
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object doc, Object object, String tagName, Object flag, int metaType)
			throws MetaException {
		AbstractMetaObject childMetaObject = null;
		
		// Only the literal tag Query is accepted; any other tag returns null and adds nothing.
		if("Query".equals(tagName)){
			MetaQuery child = new MetaQuery();
			child.preProcessMetaObject(context, doc, object, flag, metaType);
			this.add(child);
			childMetaObject = child;
		}
		
		return childMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaQueryCollection();
	}


}
