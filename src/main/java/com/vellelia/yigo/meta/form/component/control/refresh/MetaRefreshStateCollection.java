/*
 * Collects the State child nodes of a RefreshStateCollection element into a list without keys.
 * Each State node becomes a MetaRefreshState that is preprocessed with the same environment,
 * document, node and provider before it is added. The new item is returned so loading can continue
 * inside it; any other tag gives null.
 */
package com.vellelia.yigo.meta.form.component.control.refresh;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaRefreshStateCollection extends GenericNoKeyCollection<MetaRefreshState> {

	public static final String TAG_NAME = "RefreshStateCollection";

	/**
	 * Reports no child objects, so the collected items are not listed here.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {

	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object provider, int loadType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if ("State".equals(tagName)) {
			MetaRefreshState item = new MetaRefreshState();
			item.preProcessMetaObject(env, doc, node, provider, loadType);
			this.add(item);
			resultMetaObject = item;
		}
		return resultMetaObject;
	}

	@Override
	public boolean isStandaloneNode() {
		return false;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRefreshStateCollection();
	}
}
