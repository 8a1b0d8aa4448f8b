/*
 * Keyed collection of MetaEventDef entries for an EventDefCollection element. Construction always
 * seeds one entry keyed MessageReceive. createChildMetaObject then appends one preprocessed
 * MetaEventDef per EventDef child tag and returns null for any other tag.
 */
package com.vellelia.yigo.meta.mobiledef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaEventDefCollection extends GenericKeyCollection<MetaEventDef> {
	public static final String TAG_NAME = "EventDefCollection";

	/**
	 * Runs for every instance, including those made by newInstance, so even an empty element
	 * yields a collection holding the MessageReceive entry.
	 */
	public MetaEventDefCollection() {
		MetaEventDef metaEventDef = new MetaEventDef();
		metaEventDef.setKey("MessageReceive");
		this.add(metaEventDef);
	}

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
		if ("EventDef".equals(tagName)) {
			MetaEventDef metaEventDef = new MetaEventDef();
			metaEventDef.preProcessMetaObject(env, doc, node, flag, runType);
			this.add(metaEventDef);
			resultMetaObject = metaEventDef;
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEventDefCollection();
	}

}
