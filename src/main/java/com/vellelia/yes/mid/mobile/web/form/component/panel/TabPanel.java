/*
 * Panel with layout name "TabLayout", tag name "TabPanel" and component type 5 that adds one int
 * setting, tabPosition, stored as given without range checks. Its value and text getters return
 * null, isNullValue returns false, and focus and required-mark calls do nothing.
 */
package com.vellelia.yes.mid.mobile.web.form.component.panel;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

public class TabPanel extends BasePanel {
	public TabPanel(IComponentSite componentSite, AbstractModelObject parent) {
		super(componentSite, parent);
		this.layout = "TabLayout";
	}
	/**
	 * Although it is declared after the constructor, field initializers run before the constructor
	 * body, so the value is already 0 there.
	 */
	private int tabPosition = 0;

	public int getTabPosition() {
		return this.tabPosition;
	}

	public void setTabPosition(int tabPosition) {
		this.tabPosition = tabPosition;
	}

	public String getTagName() {
		return "TabPanel";
	}

	@Override
	public int getComponentType() {
		return 5;
	}
	
	public IUnitBehavior createBehavior() {
		return null;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public boolean isNullValue() {
		return false;
	}

	public String getStringValue() {
		return null;
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setRequiredMark(boolean isRequired) {
	}

	@Override
	public void requestFocus() {
	}
}
