/*
 * Panel with layout name "LinearLayout", tag name "LinearLayoutPanel" and component type 30001.
 * Unlike most panels here it overrides only getOldValue and getStringValue among the value
 * members, so the other value and focus members are inherited.
 */
package com.vellelia.yes.mid.mobile.web.form.component.panel;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class LinearLayoutPanel  extends BasePanel {

	public LinearLayoutPanel(IComponentSite componentSite, AbstractModelObject parent) {
		super(componentSite, parent);
		this.layout = "LinearLayout";
	}

	public String getTagName() {
		return "LinearLayoutPanel";
	}

	@Override
	public int getComponentType() {
		return 30001;
	}

	public Object getOldValue() {
		return null;
	}

	public String getStringValue(){
		return null;
	}
}
