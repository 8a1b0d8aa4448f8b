/*
 * Collects the search box providers of a common definition, creating and preprocessing a
 * MetaSearchBoxProvider for each SearchBoxProvider child before adding it to the inherited key
 * collection.
 */
package com.vellelia.yigo.meta.commondef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The search box providers of a CommonDef (element SearchBoxProviderCollection), keyed by provider key.
 */
public class MetaSearchBoxProviderCollection extends GenericKeyCollection<MetaSearchBoxProvider> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "SearchBoxProviderCollection";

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
		// Only SearchBoxProvider tags are accepted; any other tag falls through to null.
		if (MetaSearchBoxProvider.TAG_NAME.equals(tagName)) {
			MetaSearchBoxProvider item = new MetaSearchBoxProvider();
			// Preprocessing comes before add, so the provider is complete when it joins the
			// collection.
			item.preProcessMetaObject(env, doc, node, flag, runType);
			add(item);
			return item;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSearchBoxProviderCollection();
	}
}
