/*
 * Panel whose constructor replaces the inherited layout name with "BorderLayout" and which reports
 * tag name "BorderLayoutPanel" and component type 8. Its value and text getters return null,
 * isNullValue returns false, and the focus and required-mark overrides do nothing, so it only
 * arranges the children held by BasePanel.
 */
package com.vellelia.yes.mid.mobile.web.form.component.panel;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

public class BorderLayoutPanel extends BasePanel {
	public BorderLayoutPanel(IComponentSite componentSite, AbstractModelObject parent) {
		super(componentSite, parent);
		this.layout = "BorderLayout";
	}

	public String getTagName() {
		return "BorderLayoutPanel";
	}
	
	@Override
	public int getComponentType() {
		return 8;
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
