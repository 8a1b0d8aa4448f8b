/*
 * Supplies the traversal with the form, the tag-to-policy lookup and the preparation of each
 * child's node.
 */
package com.vellelia.yes.mid.mobile.web.form.base;

import com.vellelia.yigo.view.model.IForm;

// 依赖传入
public interface IModelEnv {

	// 准备好元信息和节点信息
	Object prepare(AbstractModelObject metaObject, Object parentNode);

	/**
	 * A null result makes AbstractModelObject.traversal throw.
	 */
	IModelPolicy<AbstractModelObject> getPolicy(String tag);

	IForm getForm();
}
