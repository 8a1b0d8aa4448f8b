/*
 * Looks up an action by class name, or by class name together with a method name.
 */
package com.vellelia.yigo.meta.base;

public interface IMetaActionMap {
	IMetaAction<AbstractMetaObject> getAction(String className);
	IMetaAction<AbstractMetaObject> getAction(String className, String methodName);
}
