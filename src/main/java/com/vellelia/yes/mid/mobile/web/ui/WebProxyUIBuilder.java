/*
 * Collects form build settings through setters and, in build, copies them onto a
 * WebProxyUIBuilderImpl that does the construction. newEmpty creates the empty Form from the
 * current veHost, formSite and metaForm, so those setters must run before it; build then fills the
 * form it is given.
 */
package com.vellelia.yes.mid.mobile.web.ui;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.component.container.IContainer;

public class WebProxyUIBuilder implements IFormBuilder {

	private IContainer container = null;
	private MetaForm metaForm = null;
	private int target;
	private IForm parent = null;
	/**
	 * 2 is the default operation state; build compares the form's initial state against this same
	 * value.
	 */
	private int operationState = 2;
	private IVEHost veHost = null;
	private FormSite formSite = null;
	private String view = ""; // 用于判断使用哪个View
	private int media = -1;// 媒介
	private String size = "";// 表单大小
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

	public void setMedia(int media) {
		this.media = media;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public Form build(IForm empty) throws Throwable {
		// parent is cast to Form, so a parent of another IForm type fails here with
		// ClassCastException; null passes through.
		WebProxyUIBuilderImpl builder = new WebProxyUIBuilderImpl((Form) parent, container, metaForm);
		builder.setVEHost(veHost);
		// 表单初始状态为默认值(2)时使用外部传入的操作状态
		int opState = (metaForm.getInitState() == 2) ? operationState : metaForm.getInitState();
		builder.setOperationState(opState);
		builder.setFormSite(formSite);
		builder.setMedia(media);
		builder.setSize(size);
		builder.setView(view);
		builder.setCallbackList(this.callbackList);
		// The check comes after the first setters, so a missing host is reported only once the
		// impl is partly configured; metaForm has no such check, and a null one fails earlier at
		// getInitState with NullPointerException.
		if (null == veHost) {
			throw new RuntimeException("veHost不能为空");
		}
		builder.setTarget(target);
		builder.setNeedCheckSingle(needCheckSingle);
		Form form = builder.build((Form) empty);
		return form;
	}

	@Override
	public Form newEmpty() {
		return new Form(veHost, formSite, metaForm);
	}

	/**
	 * 传入VEHost。
	 */
	public void setVEHost(IVEHost host) {
		this.veHost = host;
	}

	public void setFormSite(FormSite formSite) {
		this.formSite = formSite;
	}

	public void setView(String view) {
		this.view = view;
	}

	public void setCallbackList(String callbackList) {
		this.callbackList = callbackList;
	}

	public void setNeedCheckSingle(boolean needCheckSingle) {
		this.needCheckSingle = needCheckSingle;
	}

}
