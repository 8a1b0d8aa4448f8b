/*
 * A registry mapping a meta object class to the diff action that handles instances of that class.
 */
package com.vellelia.yigo.meta.diff.impl;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public interface IDiffActionMap {

	IDiffAction<AbstractMetaObject> getDiffAction(AbstractMetaObject baseMeta);

	void setDiffAction(Class<?> targetCls, IDiffAction<AbstractMetaObject> diffAction);
}
