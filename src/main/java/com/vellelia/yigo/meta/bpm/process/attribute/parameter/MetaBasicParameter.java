/*
 * Gives parameter subclasses a childless base: no children are listed or read, and clone makes a
 * fresh object.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.parameter;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Base of the parameters handed to a participator source.
 */
public abstract class MetaBasicParameter extends AbstractMetaObject {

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
		// The object is built by the subclass's newInstance, so it has the subclass type, but this
		// method copies no fields into it.
		MetaBasicParameter newObject = (MetaBasicParameter) newInstance();
		return newObject;
	}
}
