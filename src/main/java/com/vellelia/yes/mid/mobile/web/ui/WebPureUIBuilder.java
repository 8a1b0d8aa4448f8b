/*
 * Gathers form-building options through setters and, on build, copies them into a new
 * WebPureUIBuilderImpl and returns what it builds. newEmpty gives a blank Form that a caller may
 * pass back into build to be filled in place.
 */
package com.vellelia.yes.mid.mobile.web.ui;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.component.container.IContainer;

public class WebPureUIBuilder implements IFormBuilder {
	private IContainer container = null;
	private MetaForm metaForm = null;
	private int target;
	private IForm parent = null;
	/**
	 * Used only when the meta form's initial state is 2; any other initial state overrides it.
	 */
	private int operationState = 2;
	private IVEHost veHost = null;
	private FormSite formSite = null;

	private int media = -1;
	private String size = "";
	private String view = "";
	private String callbackList = "";
	private boolean needCheckSingle = false;

	public void setContainer(IContainer container) {
		this.container = container;
	}

	public void setMetaForm(MetaForm metaForm) {
		this.metaForm = metaForm;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public void setParentForm(IForm parent) {
		this.parent = parent;
	}

	public void setOperationState(int operationState) {
		this.operationState = operationState;
	}

	@Override
	public Form build(IForm empty) throws Throwable {
		WebPureUIBuilderImpl builder = new WebPureUIBuilderImpl((Form) this.parent, this.container, metaForm);
		builder.setVEHost(this.veHost);
		// Example: with initState 2 and operationState 1 the impl gets 1, while initState 0 gives
		// 0 whatever operationState holds.
		builder.setOperationState(this.metaForm.getInitState() == 2 ? operationState : this.metaForm.getInitState());
		// Checked before any building starts, so a build without a host fails here with
		// RuntimeException.
		if (this.veHost == null) {
			throw new RuntimeException("veHost不能为空");
		}
		builder.setTarget(target);
		builder.setMedia(media);
		builder.setSize(size);
		builder.setView(view);
		builder.setCallbackList(callbackList);
		builder.setNeedCheckSingle(needCheckSingle);
		// A null empty makes the impl create its own Form; a non-null one must be a Form or the
		// cast throws ClassCastException.
		Form form = builder.build((Form) empty);
		return form;
	}

	@Override
	public Form newEmpty() {
		return new Form(this.veHost, formSite, this.metaForm);
	}

	public void setVEHost(IVEHost veHost) {
		this.veHost = veHost;
	}

	public void setFormSite(FormSite formSite) {
		this.formSite = formSite;
	}

	public void setView(String view) {
		this.view = view;
	}
	
	public void setMedia(int media) {
		this.media = media;
	}

	public void setSize(String size) {
		this.size = size;
	}
	
	public void setCallbackList(String callbackList) {
		this.callbackList = callbackList;
	}
	
	public void setNeedCheckSingle(boolean needCheckSingle) {
		this.needCheckSingle = needCheckSingle;
	}
}
