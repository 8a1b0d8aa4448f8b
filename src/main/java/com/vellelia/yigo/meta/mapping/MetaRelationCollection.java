/*
 * A keyed collection of MetaRelationItem entries under a "RelationCollection" tag. While metadata
 * is read, each "RelationItem" element becomes a preprocessed item that is added and returned. Any
 * other tag gives null and adds nothing.
 */
package com.vellelia.yigo.meta.mapping;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaRelationCollection extends GenericKeyCollection<MetaRelationItem> {
	public static final String TAG_NAME = "RelationCollection";

	public MetaRelationCollection() {
	}

	/**
	 * Leaves childArray untouched, so no children are reported through this method.
	 */
	public void getChildMetaObjects(LinkedList<Object> childArray) {
	}

	public String getTagName() {
		return "RelationCollection";
	}

	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object parentElement, Object currentElement, String tagName,
			Object data, int metaVersion) throws MetaException {
		AbstractMetaObject child = null;
		if ("RelationItem".equals(tagName)) {
			MetaRelationItem item = new MetaRelationItem();
			item.preProcessMetaObject(env, parentElement, currentElement, data, metaVersion);
			child = item;
			this.add(item);
		}

		return child;
	}

	public AbstractMetaObject newInstance() {
		return new MetaRelationCollection();
	}
}
