package com.vellelia.yigo.meta.timer.action;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * What a timer task does when it fires; getType tells the kind (1 mid formula, 2 class, 3 work item commit).
 * The actions are leaves: all their values are attributes.
 */
public abstract class MetaAbstractAction extends AbstractMetaObject {

	/**
	 * Each subclass returns a fixed code for its kind, and the codes must stay distinct.
	 */
	public abstract int getType();

	/**
	 * There are no child objects, so subclasses keep all their values in fields.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}
}
