/*
 * Collects the settings for building one form through its setters, then in build() copies them
 * into a new AppUIBuilderImpl that does the actual construction and showing. The fields are read
 * only when build() runs, so every setter must be called before it. An operation state of -1 means
 * none was given, and build() then falls back to the meta form's initial state. After
 * construction, forms of type 3 also load and show their stored preference. newEmpty() gives a
 * bare Form from the same host, site and meta form.
 */
package com.vellelia.yes.fxapp.ui.builder;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

public class AppUIBuilder implements IFormBuilder {

	private IVEHost veHost = null;

	private IContainer container = null;
	private MetaForm metaForm = null;
	private int target;
	private IForm parent = null;
	/**
	 * -1 marks "not set", so build() uses metaForm.getInitState() instead.
	 */
	private int operationState = -1;
	private FormSite formSite = null;
	private String view = "";
	/**
	 * -1 means no media was requested; the impl then matches views only by name or falls back to
	 * the "All" view.
	 */
	private int media = -1;
	private String size = "";
	private String callbackList = "";
	private boolean needCheckSingle = false;

	@Override
	public void setVEHost(IVEHost veHost) {
		this.veHost = veHost;
	}

	@Override
	public void setContainer(IContainer container) {
		this.container = container;
	}

	@Override
	public void setMetaForm(MetaForm metaForm) {
		this.metaForm = metaForm;
	}

	@Override
	public void setTarget(int target) {
		this.target = target;
	}

	@Override
	public void setParentForm(IForm parent) {
		this.parent = parent;
	}

	public void setOperationState(int operationState) {
		this.operationState = operationState;
	}

	@Override
	public void setMedia(int media) {
		this.media = media;
	}

	@Override
	public void setSize(String size) {
		this.size = size;
	}

	@Override
	public void setView(String view) {
		this.view = view;
	}

	@Override
	public IForm build(IForm form) throws Throwable {
		// Both the parent and the form passed to build() must be the fxapp Form type, because each
		// is cast to it.
		AppUIBuilderImpl dialogBuilder = new AppUIBuilderImpl((Form) parent, this.container, this.metaForm);
		dialogBuilder.setVEHost(this.veHost);
		dialogBuilder.setTarget(this.target);
		dialogBuilder.setOperationState(this.operationState != -1 ? this.operationState : this.metaForm.getInitState());
		dialogBuilder.setFormSite(formSite);
		dialogBuilder.setView(this.view);
		dialogBuilder.setMedia(this.media);
		dialogBuilder.setSize(this.size);
		dialogBuilder.setCallbackList(this.callbackList);
		dialogBuilder.setNeedCheckSingle(this.needCheckSingle);
		// This check comes before any build work, so a missing host fails with ViewException 98;
		// the impl calls getVE() on the host as its first step.
		if (this.veHost == null) {
			throw new ViewException(98, ViewException.formatMessage(null, 98, new Object[0]));
		}
		Form buildForm = dialogBuilder.build((Form) form);
		// 偏好模板
		if (this.metaForm.getFormType() == 3) {
			// For form type 3, the preference saved under the built form's key is fetched through
			// a service proxy on the host's VE and shown on the form.
			buildForm.showPreference(ServiceProxyFactory.getInstance().newProxy(this.veHost.getVE())
					.loadPreference(buildForm.getKey()));
		}
		return buildForm;
	}

	@Override
	public IForm newEmpty() {
		// The returned Form has no root, locale or document yet; passing it later to build()
		// completes it, because the impl reuses a given form rather than creating one.
		return new Form(this.veHost, formSite, metaForm);
	}

	@Override
	public void setFormSite(FormSite formSite) {
		this.formSite = formSite;
	}

	public void setCallbackList(String callbackList) {
		this.callbackList = callbackList;
	}
	
	@Override
	public void setNeedCheckSingle(boolean needCheckSingle) {
		this.needCheckSingle = needCheckSingle;
	}
}
