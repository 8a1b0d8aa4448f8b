/*
 * Generic placeholder component that only remembers a caller-supplied tag string. It has no value,
 * text, event handling, data binding or focus, and always reports the tag name "Custom" and
 * component type 10000, whatever the stored tag holds.
 */
package com.vellelia.yes.mid.web.form.component;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class Custom extends BaseComponent {
	/**
	 * Set by the constructor or setTag and returned by getTag; getTagName never reads it.
	 */
	private String tag = null;

	public Custom(IComponentSite site, AbstractModelObject parent, String tag) {
		super(site, parent);
		this.tag = tag;
	}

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
	public void setRequiredMark(boolean isRequired) {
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
		return 10000;
	}
	
	@Override
	public void dealWithEvent(int aType, Form aForm, StringHashMap<Object> aPara) throws Throwable {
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
