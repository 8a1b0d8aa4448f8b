/*
 * Gathers the settings for building one web form through setters, then, in build, copies them onto
 * a new WebProxyUIBuilderImpl and returns the Form that it produces. Setters only store values,
 * and build reads them at call time, so every setter must run before build. The metaForm and
 * veHost settings are required, and build throws without a host. newEmpty creates a Form from the
 * same host, site and meta form.
 */
package com.vellelia.yes.mid.web.ui;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.component.container.IContainer;

public class WebProxyUIBuilder implements IFormBuilder{
	
	private IContainer container = null;
	private MetaForm metaForm = null;
	private int target ;
	private IForm parent = null;
	/**
	 * Used only when the meta form's init state is 2; if setOperationState is never called, such a
	 * form is built with state 2.
	 */
	private int operationState = 2;
	private IVEHost veHost = null;
	private FormSite formSite = null;
	private String view = "";
	private int media = -1;
	private String size = "";
	private String callbackList = ""; 
	private boolean needCheckSingle = false;
	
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
		this.parent =  parent;
	}

	@Override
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
	public Form build(IForm empty) throws Throwable {
		// metaForm must already be set, since its init state is read next, and parent is cast to
		// Form, so a parent of another IForm class fails here with ClassCastException.
		WebProxyUIBuilderImpl builder = new WebProxyUIBuilderImpl((Form) parent, container, metaForm);
		builder.setVEHost(this.veHost);
		// An init state of 2 defers to the requested operation state
		int expOperationState2 = metaForm.getInitState();
		// For example, an init state of 1 passes 1 to the impl no matter what was set, while an
		// init state of 2 with setOperationState(0) passes 0.
		if (expOperationState2 == 2) {
			expOperationState2 = this.operationState;
		}
		builder.setOperationState(expOperationState2);
		
		builder.setFormSite(this.formSite);
		builder.setMedia(media);
		builder.setSize(size);
		builder.setView(view);
		builder.setCallbackList(this.callbackList);
		
		// The host was already copied to the impl above, but this check runs before the impl's
		// build, so a missing host stops the build before any form is produced.
		if (this.veHost == null) {
			throw new RuntimeException("veHost不能为空");
		}
		builder.setTarget(target);
		builder.setNeedCheckSingle(needCheckSingle);
		Form form = builder.build((Form)empty);

		return form;
	}

	@Override
	public Form newEmpty() {
		// Reads the current fields without checking them, so veHost, formSite and metaForm should
		// be set before this call; unlike build, it does not reject a null host.
		return new Form(veHost,formSite,metaForm);
	}

	@Override
	public void setVEHost(IVEHost host) {
		this.veHost = host;
	}

	@Override
	public void setFormSite(FormSite formSite) {
		this.formSite = formSite;
	}

	@Override
	public void setView(String view) {
		this.view = view;
	}

	@Override
	public void setCallbackList(String callbackList) {
		this.callbackList = callbackList;
	}

	@Override
	public void setNeedCheckSingle(boolean needCheckSingle) {
		this.needCheckSingle = needCheckSingle;
	}

}
