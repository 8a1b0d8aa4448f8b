/*
 * Diff action that does nothing: merging reports true without touching the base object, and
 * dividing records no differences, so any object bound to this action passes through a diff
 * unchanged.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;

public class BaseDiffAction extends AbstractMetaDiffAction<AbstractMetaObject> {

	@Override
	public boolean mergeDiffNode(AbstractMetaObject baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
		return true;
	}

	@Override
	public void divideSubNode(AbstractMetaObject oldMeta, AbstractMetaObject newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {

	}

}
