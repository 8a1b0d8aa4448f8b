/*
 * Callback run on one meta object during traversal or preload; it receives the env, doc, node,
 * flag and run type of that walk.
 */
package com.vellelia.yigo.meta.base;

public interface IMetaAction<T extends AbstractMetaObject> {
	void process(IMetaEnv env, Object doc, Object node, T metaObject, Object flag, int runType);
}
