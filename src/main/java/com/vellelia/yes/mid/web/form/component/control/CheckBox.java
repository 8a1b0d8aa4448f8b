/*
 * Models a check box whose value lives in a UnitDataBoolean created in the constructor.
 * Value-change events store the posted newValue through setValue. isChecked converts the current
 * value with TypeConvertor.toBoolean. The caption also serves as the display text.
 */
package com.vellelia.yes.mid.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.view.behavior.CheckBoxBaseBehavior;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.data.UnitDataBoolean;

public class CheckBox extends BaseComponent {

	public CheckBox(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
		// The inherited unitData is replaced with a boolean store, so every value set later goes
		// through it.
		unitData = new UnitDataBoolean();
	}

	public boolean isChecked() {
		return TypeConvertor.toBoolean(this.getValue());
	}

	@Override
	public String getTagName() {
		return "CheckBox";
	}

	@Override
	public int getComponentType() {
		return 201;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		switch (eventType) {
		// value change event
		case 14:
			Object newValue = paras.get("newValue");
			setValue(newValue, true);
			break;

		}
	}

	@Override
	public Object getValue() {
		// With no unit data bound, this returns the integer 0 rather than null.
		return unitData == null ? 0 : unitData.getValue();
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return this.getCaption();
	}

	@Override
	public IUnitBehavior createBehavior() {
		return new CheckBoxBaseBehavior(site.getVE());
	}

	public void requestFocus() {
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	public Object getOldValue() {
		// The result is an int converted from unitData.getValue(), and 0 when no unit data is
		// bound.
		return unitData == null ? 0 : TypeConvertor.toInteger(unitData.getValue()).intValue();
	}

}
