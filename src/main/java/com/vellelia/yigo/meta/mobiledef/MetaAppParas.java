/*
 * Holds the Para entries read under an AppParas element as a keyed collection of MetaPara objects.
 * The loader calls createChildMetaObject once per child tag, and only a Para tag yields a new
 * item, which is preprocessed from its node before it is added and returned.
 */
package com.vellelia.yigo.meta.mobiledef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaPara;

import java.util.LinkedList;

public class MetaAppParas extends GenericKeyCollection<MetaPara> {
	public static final String TAG_NAME = "AppParas";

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
		AbstractMetaObject resultMetaObject = null;
		// Any other tag name returns null, so unknown children are not added.
		if ("Para".equals(tagName)) {
			MetaPara item = new MetaPara();
			item.preProcessMetaObject(env, doc, node, flag, runType);
			this.add(item);
			resultMetaObject = item;
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAppParas();
	}

}
