/*
 * A common base for administrator kinds: it has no children, makes no child for any tag, and
 * clones by building a blank instance with newInstance. The dictionary and query administrators
 * call super.clone and then copy their own fields onto that instance.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.processadministrator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Base of the ways a process names its administrators.
 */
public abstract class Administrator extends AbstractMetaObject {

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
		Administrator newObject = (Administrator) newInstance();
		return newObject;
	}
}
