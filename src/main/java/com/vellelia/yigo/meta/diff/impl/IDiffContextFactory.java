/*
 * Builds the context passed to diff actions from a base meta object, an action registry and a meta
 * environment.
 */
package com.vellelia.yigo.meta.diff.impl;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;

public interface IDiffContextFactory {

	/**
	 * 生成差异化的上下文
	 * 
	 * @param baseMeta
	 *            基础对象
	 * @param diffActionMap
	 *            差异化内容的信息Action
	 */
	IDiffContext createDiffContext(AbstractMetaObject baseMeta, IDiffActionMap diffActionMap, IMetaEnv env);

}
