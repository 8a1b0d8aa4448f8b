/*
 * Environment that a traversal consults: it derives a child node from a parent node, supplies the
 * action for an object, and answers an extension check.
 */
package com.vellelia.yigo.meta.base;

public interface IMetaEnv {
	Object prepare(AbstractMetaObject metaObject, Object node);
	IMetaAction<AbstractMetaObject> getAction(AbstractMetaObject metaObject, Object node);
	boolean checkExtend(AbstractMetaObject metaObject, Object node);
}
