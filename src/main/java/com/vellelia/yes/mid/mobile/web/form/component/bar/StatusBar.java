/*
 * Represents a status bar component with tag StatusBar and component type 229, built by handing
 * its site and parent straight to BaseComponent. It takes no part in interaction: it cannot take
 * focus, has no value, text or old value, and does not support data binding.
 */
package com.vellelia.yes.mid.mobile.web.form.component.bar;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class StatusBar extends BaseComponent{

	public StatusBar(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	@Override
	public String getTagName() {
		return "StatusBar";
	}

	@Override
	public void dealWithEvent(int eventId, Form form, StringHashMap<Object> paramter) throws Throwable {
		
	}

	@Override
	public int getComponentType() {
		return 229;
	}

	@Override
	public boolean canReceiveFocus() {
		return false;
	}

	@Override
	public Object getValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setRequiredMark(boolean requiredMark) {
		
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

}
