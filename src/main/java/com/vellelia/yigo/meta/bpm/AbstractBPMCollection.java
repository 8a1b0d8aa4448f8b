package com.vellelia.yigo.meta.bpm;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Keyed collection of a process definition. A subclass names the element for each tag; the
 * element is pre-loaded (so its key is read) and then added under its key.
 */
public abstract class AbstractBPMCollection<T extends KeyPairMetaObject> extends GenericKeyCollection<T> {

	protected abstract T createChildMetaElement(String tagName);

	/**
	 * Adds each element under its key, in the order given.
	 */
	public void addAll(Collection<T> items) {
		// Items are added one at a time through add, so each lands under the key it holds at this
		// moment.
		for (T item : items) {
			add(item);
		}
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		T child = createChildMetaElement(tagName);
		// An unknown tag gives null. Nothing is added, and the null goes back to the caller.
		if (child != null) {
			// Pre-loading reads the element's attributes first, so its key is set before add
			// stores it under that key.
			child.preProcessMetaObject(env, doc, node, flag, runType);
			add(child);
		}
		return child;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}
}
