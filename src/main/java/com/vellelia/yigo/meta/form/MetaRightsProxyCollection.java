/*
 * Unkeyed collection of MetaRightsProxy entries for a RightsProxyCollection node.
 * createChildMetaObject turns each RightsProxy child tag into a new proxy, which is preprocessed
 * from its node and then added here.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaRightsProxyCollection extends GenericNoKeyCollection<MetaRightsProxy> {
	public static final String TAG_NAME = "RightsProxyCollection";

	/**
	 * Adds nothing to the list, even though proxies are stored in this collection.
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
		// Other tag names are ignored and return null, leaving the collection unchanged.
		if ("RightsProxy".equals(tagName)) {
			MetaRightsProxy metaRightsProxy = new MetaRightsProxy();
			metaRightsProxy.preProcessMetaObject(metaEnv, parentNode, node, childNodeList, level);
			this.add(metaRightsProxy);
			childMetaObject = metaRightsProxy;

		}
		return childMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {

		return new MetaRightsProxyCollection();
	}

}
