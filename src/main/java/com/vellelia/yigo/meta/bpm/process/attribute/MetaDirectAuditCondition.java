/*
 * Describes a direct audit condition as a keyed collection of table triggers. Each "TableTrigger"
 * child tag creates a trigger, which is preprocessed and then added to this collection.
 */
package com.vellelia.yigo.meta.bpm.process.attribute;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaDirectAuditCondition extends GenericKeyCollection<MetaTableTrigger> {

	public static final String TAG = "DirectAuditCondition";

	/**
	 * This method reports no child meta objects.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> objs) {
	}

	@Override
	public String getTagName() {
		return TAG;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaFactory, Object domDocument, Object element,
			String tagName, Object arguments, int version) throws MetaException {
		AbstractMetaObject obj = null;
		// The tag match ignores case; any other tag returns null and adds nothing.
		if (tagName.equalsIgnoreCase("TableTrigger")) {
			MetaTableTrigger tr = new MetaTableTrigger();
			obj = tr;
			// The trigger is preprocessed with the same factory, document, element, arguments and
			// version before it is added, so it is already processed when it enters the
			// collection.
			tr.preProcessMetaObject(metaFactory, domDocument, element, arguments, version);
			add(tr);
		}
		return obj;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDirectAuditCondition();
	}

}
