/*
 * Holds the minimum, maximum and initial positions of a progress bar as plain integers. Each is -1
 * until its setter is called, and none is range-checked, so a minimum above the maximum is kept as
 * given. The control ignores events, reports null value, text and old value, and cannot take
 * focus.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class ProgressBar extends BaseComponent {

	public ProgressBar(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	private int maxPos = -1;
	private int minPos = -1;
	private int initPos = -1;

	public void setMaxPos(int maxPos) {
		this.maxPos = maxPos;
	}

	public void setMinPos(int minPos) {
		this.minPos = minPos;
	}

	public void setInitPos(int initPos) {
		this.initPos = initPos;
	}

	public int getMaxPos() {
		return this.maxPos;
	}

	public int getMinPos() {
		return this.minPos;
	}

	public int getInitPos() {
		return this.initPos;
	}

	@Override
	public String getTagName() {
		return "ProgressBar";
	}

	@Override
	public int getComponentType() {
		return 212;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {

	}

	@Override
	public Object getValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public boolean canReceiveFocus() {
		return false;
	}

	@Override
	public String getText() {
		return null;
	}

	public void requestFocus() {
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		// Returns false, as PlaceHolder does, while the other controls alongside it return true.
		return false;
	}

}
