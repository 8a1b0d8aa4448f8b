/*
 * Unkeyed collection of MetaUICheckRule entries for a UICheckRuleCollection node. Each UICheckRule
 * child tag passed to createChildMetaObject becomes a new, empty rule that is appended here.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaUICheckRuleCollection extends GenericNoKeyCollection<MetaUICheckRule> {
	public static final String TAG_NAME = "UICheckRuleCollection";

	/**
	 * Adds nothing to the list, even though rules are stored in this collection.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {

	}

	@Override
	public String getTagName() {

		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaEnv, Object parentNode, Object node, String tagName, Object childNodeList,
			int level) throws MetaException {

		AbstractMetaObject childMetaObject = null;
		// The rule is added without calling preProcessMetaObject. Any other tag name returns null
		// and adds nothing.
		if ("UICheckRule".equals(tagName)) {
			MetaUICheckRule metaExp = new MetaUICheckRule();
			this.add(metaExp);
			childMetaObject = metaExp;

		}
		return childMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {

		return new MetaUICheckRuleCollection();
	}

}
