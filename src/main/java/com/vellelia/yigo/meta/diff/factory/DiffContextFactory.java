/*
 * Creates a BaseDiffContext from the meta, action map and environment, doing the same as
 * BaseDiffContext.createDiffContext but reachable through the IDiffContextFactory interface.
 */
package com.vellelia.yigo.meta.diff.factory;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.diff.context.BaseDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffActionMap;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffContextFactory;

public class DiffContextFactory implements IDiffContextFactory {

	@Override
	public IDiffContext createDiffContext(AbstractMetaObject meta, IDiffActionMap actionMap, IMetaEnv env) {
		return new BaseDiffContext(meta, actionMap, env);
	}

}
