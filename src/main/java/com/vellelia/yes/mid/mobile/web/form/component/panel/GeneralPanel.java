/*
 * Plain panel that keeps the inherited layout name "auto", since its constructor sets none, and
 * reports tag name "Panel" and component type 0, the same value BasePanel returns. Value and text
 * getters return null, isNullValue returns false, and focus and required-mark calls do nothing.
 */
package com.vellelia.yes.mid.mobile.web.form.component.panel;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

public class GeneralPanel extends BasePanel {
	public GeneralPanel(IComponentSite componentSite, AbstractModelObject parent) {
		super(componentSite, parent);
	}

	public String getTagName() {
		return "Panel";
	}

	@Override
	public int getComponentType() {
		return 0;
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
