/*
 * Declares one factory method that builds a T from old and new versions, a diff node and an
 * environment.
 */
package com.vellelia.yigo.meta.diff.impl;

import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.diff.MetaDiffNode;

public interface IDiffMetaObjectCreator<T> {
	T createBaseDiffMeta(String name, T metaOld, T metaNew, MetaDiffNode baseDiffNode, IMetaEnv metaEnv) throws Exception;
}
