/*
 * Panel whose constructor sets the layout name "FlowLayout" and which reports tag name
 * "FlowLayoutPanel" and component type 7. It keeps no value of its own: its value and text getters
 * return null, isNullValue returns false, and the focus and required-mark overrides are empty.
 */
package com.vellelia.yes.mid.mobile.web.form.component.panel;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

public class FlowLayoutPanel extends BasePanel {

	public FlowLayoutPanel(IComponentSite componentSite, AbstractModelObject parent) {
		super(componentSite, parent);
		this.layout = "FlowLayout";
	}

	public String getTagName() {
		return "FlowLayoutPanel";
	}

	@Override
	public int getComponentType() {
		return 7;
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
