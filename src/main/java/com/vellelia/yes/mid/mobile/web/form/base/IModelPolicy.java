/*
 * Callback that processes one model node against a form, a document and a node.
 */
package com.vellelia.yes.mid.mobile.web.form.base;

import com.vellelia.yigo.view.model.IForm;

public interface IModelPolicy<T> {
	public void process(IForm form, Object doc, Object node, T metaObject, Object flag) throws Throwable;
}
