/*
 * Collects the MetaDomain entries read from a DomainCollection element. Each matching child tag
 * yields one domain, built, preprocessed and added here, then returned so the caller can keep
 * reading into it.
 */
package com.vellelia.yigo.meta.domain;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The domains of a domain definition (element DomainCollection), keyed by domain key in file order.
 */
public class MetaDomainCollection extends GenericKeyCollection<MetaDomain> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "DomainCollection";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		// Any other tag yields null and leaves the collection unchanged.
		if (MetaDomain.TAG_NAME.equals(tagName)) {
			MetaDomain domain = new MetaDomain();
			domain.preProcessMetaObject(env, doc, node, flag, runType);
			add(domain);
			metaObject = domain;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDomainCollection();
	}
}
