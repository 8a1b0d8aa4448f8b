/*
 * Collects form-building settings through setters and turns them into one WebPureUIBuilderImpl per
 * build call. build copies each setting onto the new builder and picks the operation state from
 * the metadata and the useInitState flag. It then returns the form that builder produces. newEmpty
 * gives callers a blank Form that they can pass back into build.
 */
package com.vellelia.yes.mid.web.ui;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.component.container.IContainer;

public class WebPureUIBuilder implements IFormBuilder {

	private IContainer container = null; /* 需要手工设置 */
	private MetaForm metaForm = null; /* 需要手工设置 */
	private int target; /* 需要手工设置 */
	private IForm parent = null; /* 需要手工设置 */
	/**
	 * Default 2 equals the init-state value for which this setting is used at all.
	 */
	private int operationState = 2;
	private IVEHost veHost = null; /* 需要手工设置 */
	private FormSite formSite = null; /* 需要手工设置 */
	private int media = -1; /* 需要手工设置, 动态匹配 */
	private String size = ""; /* 需要手工设置, 动态匹配 */
	private String view = ""; /* 需要手工设置, 动态匹配 */
	private String callbackList = ""; /* 需要手工设置, 动态匹配 */
	private boolean needCheckSingle = false; /* 需要手工设置 */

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

	/**
	 * 指定初始化状态
	 * 
	 * @param operationState
	 */
	public void setOperationState(int operationState) {
		this.operationState = operationState;
	}

	/**
	 * True by default, so the configured operation state replaces an init state of 2.
	 */
	private boolean useInitState = true;

	/**
	 * 设置表单初始化状态为2时是否改用指定的操作状态, 默认为是
	 * 
	 * @param useInitState
	 *            true 表单初始化状态为2时使用指定的操作状态; false 始终使用表单的初始化状态.
	 */
	public void setUseInitState(boolean useInitState) {
		this.useInitState = useInitState;
	}

	@Override
	public Form build(IForm empty) throws Throwable {
		// The parent must be a Form or null because of the cast; container and metaForm go in
		// through the constructor.
		WebPureUIBuilderImpl builder = new WebPureUIBuilderImpl((Form) parent, container, metaForm);
		builder.setVEHost(veHost);
		// With init state 2, operationState 1 and useInitState true, the form gets 1; with
		// useInitState false it gets 2; with init state 0 it gets 0 regardless. metaForm must be
		// set, since it is read before the veHost check.
		builder.setOperationState(metaForm.getInitState() == 2 && useInitState ? operationState : metaForm.getInitState());// 默认使用MetaForm的初始化状态
		// Checked here so a missing host fails with this message rather than inside the builder's
		// build.
		if (veHost == null) {
			throw new RuntimeException("veHost不能为空");
		}
		builder.setTarget(target);
		builder.setMedia(media);
		builder.setSize(size);
		builder.setView(view);
		builder.setCallbackList(callbackList);
		builder.setNeedCheckSingle(needCheckSingle);
		// The empty form is passed as is; formSite is not handed to the builder, so it reaches a
		// form only through newEmpty.
		Form form = builder.build((Form) empty);
		return form;
	}

	@Override
	public Form newEmpty() {
		// A new Form on every call, not kept by this object.
		return new Form(this.veHost, this.formSite, metaForm);
	}

	/**
	 * 设置VE宿主
	 * 
	 * @param veHost
	 *            veHost
	 */
	public void setVEHost(IVEHost veHost) {
		this.veHost = veHost;
	}

	/**
	 * 设置界面终端站点
	 * 
	 * @param formSite
	 *            formSite
	 */
	public void setFormSite(FormSite formSite) {
		this.formSite = formSite;
	}

	/**
	 * 设置需要匹配的View
	 * 
	 * @param view
	 */
	public void setView(String view) {
		this.view = view;
	}

	/**
	 * 设置需要匹配的媒介类型
	 * 
	 * @param media
	 */
	public void setMedia(int media) {
		this.media = media;
	}

	/**
	 * 设置需要匹配的视图高度
	 * 
	 * @param size
	 */
	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * 设置回调
	 * 
	 * @param callbackList
	 */
	public void setCallbackList(String callbackList) {
		this.callbackList = callbackList;
	}

	/**
	 * 设置是否需要采用单据检查的方式
	 * 
	 * @param needCheckSingle
	 */
	public void setNeedCheckSingle(boolean needCheckSingle) {
		this.needCheckSingle = needCheckSingle;
	}

}
