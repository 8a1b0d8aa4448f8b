/*
 * Looks up the policy registered for a tag name.
 */
package com.vellelia.yes.mid.web.form.base;

public abstract interface IModelPolicyMap {
	public abstract IModelPolicy<AbstractModelObject> getPolicy(String tagName);
}
