/*
 * Context for a traversal: it creates each child's output node, looks up policies by tag name and
 * gives access to the form.
 */
package com.vellelia.yes.mid.web.form.base;

import com.vellelia.yigo.view.model.IForm;

public abstract interface IModelEnv {
	public abstract Object prepare(AbstractModelObject model, Object node);

	public abstract IModelPolicy<AbstractModelObject> getPolicy(String tagName);

	public abstract IForm getForm();
}
