/*
 * Panel with tag name "PopView" and component type 266 that keeps the "auto" layout. Besides these
 * it overrides only getOldValue and getStringValue, both returning null, and inherits the rest.
 */
package com.vellelia.yes.mid.mobile.web.form.component.panel;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class PopView extends BasePanel {
	
	public PopView(IComponentSite componentSite, AbstractModelObject parent) {
		super(componentSite, parent);
	}

	public Object getOldValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getTagName() {
		return "PopView";
	}

	@Override
	public int getComponentType() {
		return 266;
	}

}
