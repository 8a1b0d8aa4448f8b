/*
 * Describes a builder that turns a MetaForm into an IForm: newEmpty gives a form and build takes
 * one and returns the built form, while the setters take the build's inputs (meta form, parent
 * form, container, shared FormSite, VE host, view, size, media and modes).
 */
package com.vellelia.yigo.view.model;

import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.view.model.component.container.IContainer;

/**
 * Builds a form of the view from its meta form.
 */
public interface IFormBuilder {
	public IForm build(IForm empty) throws Throwable;
	public IForm newEmpty();
	public void setCallbackList(String callbackList);
	public void setContainer(IContainer container);
	public void setFormSite(FormSite formSite);
	public void setMedia(int media);
	public void setMetaForm(MetaForm metaForm);
	public void setNeedCheckSingle(boolean needCheckSingle);
	public void setOperationState(int operationState);
	public void setParentForm(IForm parent);
	public void setSize(String size);
	public void setTarget(int target);
	public void setVEHost(IVEHost veHost);
	public void setView(String view);
}
