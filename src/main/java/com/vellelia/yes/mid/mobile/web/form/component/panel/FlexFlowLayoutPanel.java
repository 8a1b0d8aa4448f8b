/*
 * Panel whose constructor sets the layout name "FlexFlowLayout" over the inherited default and
 * which reports tag name "FlexFlowLayoutPanel" and component type 9. Value, text and old-value
 * getters return null, isNullValue returns false, createBehavior returns null, and focus and
 * required-mark calls do nothing.
 */
package com.vellelia.yes.mid.mobile.web.form.component.panel;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

public class FlexFlowLayoutPanel extends BasePanel {
	public FlexFlowLayoutPanel(IComponentSite componentSite, AbstractModelObject parent) {
		super(componentSite, parent);
		this.layout = "FlexFlowLayout";
	}

	public String getTagName() {
		return "FlexFlowLayoutPanel";
	}

	@Override
	public int getComponentType() {
		return 9;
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
