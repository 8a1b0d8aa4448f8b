/*
 * Status bar component with tag name "StatusBar" and component type 229. It holds no value, text
 * or old value, takes no focus and supports no data binding. It ignores every event and
 * required-mark call, so it carries no state beyond what BaseComponent keeps.
 */
package com.vellelia.yes.mid.web.form.component.bar;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class StatusBar extends BaseComponent {

	public StatusBar(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}


	@Override
	public String getTagName() {
		return "StatusBar";
	}


	@Override
	public void dealWithEvent(int aType, Form aForm, StringHashMap<Object> para) throws Throwable {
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
	public void setRequiredMark(boolean isRequired) {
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
