/*
 * Reads event items from EventItem and EventCollectionExternalLink elements into a keyed
 * collection. Each item is filled from its node before it is added.
 */
package com.vellelia.yigo.meta.bpm.process.event;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * 事件项集合EventCollection
 *
 */
public class MetaEventCollection extends GenericKeyCollection<MetaEventItem> {
	public static final String TAG_NAME = "EventCollection";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaFactory, Object doc, Object metaObject, String tagName,
			Object parent, int pass) throws MetaException {
		MetaEventItem item = null;
		// Tags match ignoring case. The external link type is held in a MetaEventItem variable, so
		// both kinds share one collection. An unknown tag returns null and adds nothing.
		if (tagName.equalsIgnoreCase("EventItem")) {
			item = new MetaEventItem();
			item.preProcessMetaObject(metaFactory, doc, metaObject, parent, pass);
			this.add(item);
		} else if (tagName.equalsIgnoreCase("EventCollectionExternalLink")) {
			item = new MetaEventCollectionExternalLink();
			item.preProcessMetaObject(metaFactory, doc, metaObject, parent, pass);
			this.add(item);
		}
		return item;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEventCollection();
	}
}
