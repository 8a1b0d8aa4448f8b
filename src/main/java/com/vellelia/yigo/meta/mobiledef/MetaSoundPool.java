/*
 * Keyed collection of MetaSoundItem entries for a SoundPool element. createChildMetaObject handles
 * only SoundItem tags: each one becomes a new item that is preprocessed from its node, added to
 * this pool and returned to the caller, while any other tag returns null.
 */
package com.vellelia.yigo.meta.mobiledef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaSoundPool extends GenericKeyCollection<MetaSoundItem> {
	public static final String TAG_NAME = "SoundPool";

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
		if ("SoundItem".equals(tagName)) {
			MetaSoundItem metaSoundItem = new MetaSoundItem();
			metaSoundItem.preProcessMetaObject(env, doc, node, flag, runType);
			// Added only after preProcessMetaObject has run on it; if that throws MetaException,
			// the item is never added.
			this.add(metaSoundItem);
			resultMetaObject = metaSoundItem;
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSoundPool();
	}

}
