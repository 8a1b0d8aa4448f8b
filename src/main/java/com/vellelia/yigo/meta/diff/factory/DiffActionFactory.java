/*
 * Looks up diff actions in the static DiffActions registry by the meta's runtime class.
 * setDiffAction writes to that shared registry, so registrations reach every instance.
 */
package com.vellelia.yigo.meta.diff.factory;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.action.DiffActions;
import com.vellelia.yigo.meta.diff.impl.IDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffActionMap;

public class DiffActionFactory implements IDiffActionMap {

	@Override
	public IDiffAction<AbstractMetaObject> getDiffAction(AbstractMetaObject meta) {
		if (meta == null) {
			return null;
		}
		return getAction(meta.getClass());
	}

	public void setDiffAction(Class<?> cls, IDiffAction<AbstractMetaObject> diffAction) {
		DiffActions.setDiffAction(cls, diffAction);
	}

	/**
	 * Walks up the superclass chain and stops at the class whose simple name is Object. For C
	 * extends B where only B is registered, C misses and B's action is returned.
	 */
	@SuppressWarnings("unchecked")
	private IDiffAction<AbstractMetaObject> getAction(Class<?> cls) {
		if ("Object".equals(cls.getSimpleName())) {
			return null;
		}
		IDiffAction<AbstractMetaObject> action = DiffActions.getDiffAction(cls);
		if (action == null) {
			action = getAction(cls.getSuperclass());
		}
		return action;
	}

}
