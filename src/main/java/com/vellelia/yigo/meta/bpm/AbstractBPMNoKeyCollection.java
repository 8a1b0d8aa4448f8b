package com.vellelia.yigo.meta.bpm;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Unkeyed collection of a process definition, kept in reading order. A subclass names the
 * element for each tag; unknown tags give null and add nothing.
 */
public abstract class AbstractBPMNoKeyCollection<T extends AbstractMetaObject> extends GenericNoKeyCollection<T> {

	protected abstract T createChildMetaElement(String tagName);

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// Null for a tag the subclass does not know; such an element is skipped.
		T child = createChildMetaElement(tagName);
		if (child != null) {
			// Pre-loaded like the keyed elements, then appended, so the collection keeps reading
			// order.
			child.preProcessMetaObject(env, doc, node, flag, runType);
			add(child);
		}
		return child;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}
}
