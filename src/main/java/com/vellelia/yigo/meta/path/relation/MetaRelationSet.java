/*
 * Holds relation items in an unkeyed collection and builds a MetaRelationItem for each
 * RelationItem child tag met while loading.
 */
package com.vellelia.yigo.meta.path.relation;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.path.line.MetaRelationItem;

import java.util.LinkedList;

/**
 * 关系项集合
 */
public class MetaRelationSet extends GenericNoKeyCollection<MetaRelationItem> {
	
	public static final String TAG_NAME = "RelationSet";
	
	/**
	 * Left empty, so the set reports no children through this list.
	 */
	public void getChildMetaObjects(LinkedList<Object> childs) {
	}
	
	public String getTagName() {
		return TAG_NAME;
	}
	
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context,Object doc, Object node, String tagName, Object attributes, int runType) throws MetaException {
		AbstractMetaObject resultMetaobject = null;
		// Only the RelationItem tag is recognized, and any other tag returns null and adds
		// nothing.
		if (MetaRelationItem.TAG_NAME.equals(tagName)) {
			MetaRelationItem item = new MetaRelationItem();
			// The new item joins this set at once and is also returned, so the caller works on the
			// same object the set holds.
			this.add(item);
			resultMetaobject = item;
		}
		return resultMetaobject;
	}
	
	public AbstractMetaObject newInstance(){
		return new MetaRelationSet();	
	}
}
