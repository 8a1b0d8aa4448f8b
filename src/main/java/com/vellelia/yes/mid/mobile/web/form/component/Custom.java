/*
 * Placeholder component that carries a free-form tag string. Its tag name is always "Custom", so a
 * single policy handles it whatever the tag holds. Value, event and focus methods do nothing.
 */
package com.vellelia.yes.mid.mobile.web.form.component;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class Custom extends BaseComponent {

	private String tag = null;

	public Custom(IComponentSite site, AbstractModelObject parent, String tag) {
		super(site, parent);
		this.tag = tag;
	}

	/**
	 * This tag is separate from getTagName and plays no part in the policy lookup.
	 */
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public void setRequiredMark(boolean flag) {

	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public String getTagName() {
		return "Custom";
	}

	@Override
	public int getComponentType() {
		// Fixed component type code reported for every Custom.
		return 10000;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {

	}

	public void requestFocus() {

	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	@Override
	public boolean canReceiveFocus() {
		return false;
	}

}
