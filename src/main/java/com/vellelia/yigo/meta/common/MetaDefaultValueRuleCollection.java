/*
 * Holds DefaultValueRule entries in an unkeyed collection under the DefaultValueRuleCollection
 * tag. Reading a document goes through createChildMetaObject, which builds a MetaDefaultValueRule
 * for each matching tag, preprocesses it and appends it; Attr tags nested inside a rule then reach
 * that rule's own attrs.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaDefaultValueRuleCollection extends GenericNoKeyCollection<MetaDefaultValueRule> {
	public static final String TAG_NAME = "DefaultValueRuleCollection";

	public void getChildMetaObjects(LinkedList<Object> allObjects) {

	}

	public String getTagName() {
		return TAG_NAME;
	}

	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object document, Object element, String tagName, Object obj, int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		// Tags with any other name return null and leave the collection unchanged.
		if (MetaDefaultValueRule.TAG_NAME.equals(tagName)) {
			metaObject = new MetaDefaultValueRule();
			metaObject.preProcessMetaObject(context, document, element, obj, runType);
			add((MetaDefaultValueRule) metaObject);
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDefaultValueRuleCollection();
	}
}
