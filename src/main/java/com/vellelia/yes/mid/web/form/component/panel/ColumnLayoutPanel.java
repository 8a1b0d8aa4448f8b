/*
 * Panel whose layout name is ColumnLayout and whose tag name is ColumnLayoutPanel, with component
 * type 1. Its value, string value, old value and text all return null, isNullValue returns false,
 * and it creates no behavior.
 */
package com.vellelia.yes.mid.web.form.component.panel;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

public class ColumnLayoutPanel extends BasePanel {
	public ColumnLayoutPanel(IComponentSite componentSite, AbstractModelObject parent) {
		super(componentSite, parent);
		// Runs after the base constructor and replaces its default "auto" layout.
		this.layout = "ColumnLayout";
	}

	public String getTagName() {
		return "ColumnLayoutPanel";
	}
	
	@Override
	public int getComponentType() {
		return 1;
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
