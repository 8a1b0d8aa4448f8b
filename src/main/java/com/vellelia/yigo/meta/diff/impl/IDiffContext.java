/*
 * Per-run state handed to diff actions: the base meta object, the action registry and the meta
 * environment.
 */
package com.vellelia.yigo.meta.diff.impl;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;

public interface IDiffContext {

	AbstractMetaObject getBaseMeta();

	IDiffActionMap getActionMap();

	IMetaEnv getEnv();

	IDiffAction<AbstractMetaObject> getDiffAction(AbstractMetaObject obj);

}
