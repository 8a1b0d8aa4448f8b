/*
 * Keyed collection of MetaVibratorItem entries for a VibratorDef element. Each VibratorItem child
 * tag produces a new item that is preprocessed, added here and returned. No entries exist by
 * default, and other tag names return null without changing the collection.
 */
package com.vellelia.yigo.meta.mobiledef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaVibratorDef extends GenericKeyCollection<MetaVibratorItem> {
	public static final String TAG_NAME = "VibratorDef";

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
		if ("VibratorItem".equals(tagName)) {
			MetaVibratorItem metaVibratorItem = new MetaVibratorItem();
			// A MetaException from preprocessing propagates before add, leaving the collection
			// unchanged.
			metaVibratorItem.preProcessMetaObject(env, doc, node, flag, runType);
			this.add(metaVibratorItem);
			resultMetaObject = metaVibratorItem;
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaVibratorDef();
	}

}
