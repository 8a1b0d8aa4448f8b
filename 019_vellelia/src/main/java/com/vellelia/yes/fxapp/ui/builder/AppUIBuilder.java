/*
 * Collects form-building settings through setters and, in build, copies them into a fresh
 * AppUIBuilderImpl that builds the form into the empty one passed in. newEmpty makes that empty
 * form from the same host, site and metadata, so the setters must run before either call.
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

public class AppUIBuilder implements IFormBuilder {
	
	private IVEHost veHost = null;
	
	private IContainer container = null;
	
	private MetaForm metaForm = null;
	
	private int target;
	
	private IForm parent = null;
	
	/**
	 * -1 marks the state as not set, so build falls back to the metadata's initial state.
	 */
	private int operationState = -1;
	
	private FormSite formSite = null;
	
	private String view = "";
	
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
	public IForm build(IForm empty) throws Throwable {
		// The parent and the empty form are cast to the app's Form class, so build accepts only
		// forms of that class; any other IForm fails here with a ClassCastException.
		AppUIBuilderImpl impl = new AppUIBuilderImpl((Form) this.parent, this.container, this.metaForm);
		impl.setVEHost(this.veHost);
		impl.setTarget(this.target);
		// For example, when setOperationState was never called the value stays -1 and
		// metaForm.getInitState() is used, so metaForm must be set before build.
		impl.setOperationState(this.operationState != -1 ? this.operationState : metaForm.getInitState());
		impl.setFormSite(this.formSite);
		impl.setView(this.view);
		impl.setMedia(this.media);
		impl.setSize(this.size);
		impl.setCallbackList(this.callbackList);
		impl.setNeedCheckSingle(this.needCheckSingle);
		// Checked after the impl is configured but before anything is built: without a host no
		// form is built and a ViewException with code 98 is thrown.
		if (veHost == null) {
			throw new ViewException(98, ViewException.formatMessage(null, 98, (Object[])new Object[] {}));
		}
		Form form = impl.build((Form) empty);
		return form;
	}

	@Override
	public IForm newEmpty() {
		return new Form(this.veHost, this.formSite, this.metaForm);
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
