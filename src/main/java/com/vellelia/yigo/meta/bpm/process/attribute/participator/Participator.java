package com.vellelia.yigo.meta.bpm.process.attribute.participator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Base of the ways a process names the people of a node (dictionary items, a query, a formula,
 * a relation, an external definition).
 */
public abstract class Participator extends AbstractMetaObject {

	/**
	 * Leaf defaults: no children are listed, and every child tag gives null. Subclasses with
	 * children fall back to these.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// newInstance gives the concrete subclass, and that subclass's clone then copies its own
		// fields onto it.
		Participator newObject = (Participator) newInstance();
		return newObject;
	}
}
