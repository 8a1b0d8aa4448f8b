/*
 * Looks up the processing policy for a given tag name.
 */
package com.vellelia.yes.mid.mobile.web.form.base;

// 根据TAG名称获取处理策略
public interface IModelPolicyMap {
	IModelPolicy<AbstractModelObject> getPolicy(String tag);
}
