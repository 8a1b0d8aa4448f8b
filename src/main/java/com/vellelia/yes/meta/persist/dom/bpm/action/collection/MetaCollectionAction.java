/*
 * Base class for the collection actions. Its process method has an empty body, so any subclass
 * that does not override it transfers nothing between the element and the object.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaAction;
import com.vellelia.yigo.meta.base.IMetaEnv;

@SuppressWarnings("rawtypes")
public class MetaCollectionAction implements IMetaAction<AbstractMetaObject> {

	public MetaCollectionAction() {
	}

	@Override
	public void process(IMetaEnv env, Object doc, Object node, AbstractMetaObject meta, Object flag, int runType) {

	}
}
