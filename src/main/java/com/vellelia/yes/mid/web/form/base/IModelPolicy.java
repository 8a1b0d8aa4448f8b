/*
 * Processes one model object during traversal; the tag argument receives the traversal's doc.
 */
package com.vellelia.yes.mid.web.form.base;

import com.vellelia.yigo.view.model.IForm;

public abstract interface IModelPolicy<T> {
	public abstract void process(IForm iform, Object tag, Object node, T tagObject, Object flag) throws Throwable;
}
