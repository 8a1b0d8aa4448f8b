/*
 * Describes a wizard panel with tag "WizardPanel" and component type 13. The constructor sets the
 * inherited layout to "WizardLayout", and WizardPosition is an int that is stored and returned as
 * given. The panel holds no value: its value accessors return null.
 */
package com.vellelia.yes.mid.web.form.component.panel;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

public class WizardPanel extends BasePanel {

	public WizardPanel(IComponentSite componentSite, AbstractModelObject parent) {
		super(componentSite, parent);
		this.layout = "WizardLayout";
	}

	/**
	 * The setter's parameter has the same name and shadows this field, so the assignment needs
	 * this. The field starts at 0 and is not range-checked.
	 */
	private int WizardPosition = 0;

	public int getWizardPosition() {
		return this.WizardPosition;
	}

	public void setWizardPosition(int WizardPosition) {
		this.WizardPosition = WizardPosition;
	}

	public String getTagName() {
		return "WizardPanel";
	}

	@Override
	public int getComponentType() {
		return 13;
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
