/*
 * Keyed collection of MetaEventHandler entries for an EventHandlerCollection node.
 * createChildMetaObject turns each EventHandler child tag into a new handler. The handler is
 * preprocessed from its node and then added here.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaEventHandlerCollection extends GenericKeyCollection<MetaEventHandler> {
	public static final String TAG_NAME = "EventHandlerCollection";

	/**
	 * Adds nothing to the list, even though handlers are stored in this collection.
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
		// Other tag names are skipped and yield null, so unknown children leave the collection
		// unchanged.
		if ("EventHandler".equals(tagName)) {
			MetaEventHandler metaEventHandler = new MetaEventHandler();
			metaEventHandler.preProcessMetaObject(metaEnv, parentNode, node, childNodeList, level);
			this.add(metaEventHandler);
			childMetaObject = metaEventHandler;

		}
		return childMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {

		return new MetaEventHandlerCollection();
	}

}
