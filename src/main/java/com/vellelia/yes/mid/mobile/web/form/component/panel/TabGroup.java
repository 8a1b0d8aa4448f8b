/*
 * Component that, unlike the panels, extends BaseComponent directly and holds no child list of its
 * own. It reports tag name "TabGroup" and component type 262, returns null from its value getters,
 * ignores events and focus requests, and reports no data binding support.
 */
package com.vellelia.yes.mid.mobile.web.form.component.panel;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class TabGroup extends BaseComponent {
	
	public TabGroup(IComponentSite componentSite, AbstractModelObject parent) {
		super(componentSite, parent);
	}

	public Object getOldValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		
	}

	public void requestFocus() {
		
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	@Override
	public String getTagName() {
		return "TabGroup";
	}

	@Override
	public int getComponentType() {
		return 262;
	}
}
