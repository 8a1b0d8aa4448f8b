/*
 * Check box control backed by boolean unit data created in the constructor. A value-change event
 * (type 14) stores the new value, and createBehavior supplies a check-box behavior.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.view.behavior.CheckBoxBaseBehavior;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.data.UnitDataBoolean;

public class CheckBox extends BaseComponent {
    public CheckBox(IComponentSite site, AbstractModelObject parent) {
        super(site, parent);
        unitData = new UnitDataBoolean();
    }
    public boolean isChecked() {
        // Converts the stored value with TypeConvertor.toBoolean, so whatever getValue returns
        // decides the checked state.
        return TypeConvertor.toBoolean(getValue());
    }

    @Override
    public String getTagName() {
        return "CheckBox";
    }

    public int getComponentType() {
        return 201;
    }

    @Override
    public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
        switch (eventType) {
            // Event 14 carries the new value in "newValue"; all other event types are ignored.
            case 14: {
            	Object newValue = paras.get("newValue");
                this.setValue(newValue, true);
                break;
            }

        }
    }

    public Object getValue() {
    	// Returns 0 when no unit data is present.
    	return unitData == null ? 0 : unitData.getValue();
    }

    public String getStringValue() {
        return null;
    }

    @Override
    public String getText() {
        // The text shown is the caption, not the checked state.
        return getCaption();
    }

    @Override
    public boolean isSupportDataBinding() {
        return true;
    }

    public void requestFocus() {
    }

    @Override
    public IUnitBehavior createBehavior() {
        return new CheckBoxBaseBehavior(site.getVE());
    }

    public Object getOldValue() {
    	// Reads the current unit value, not a separately kept old value, and converts it to an
    	// integer; returns 0 without unit data.
    	return unitData == null ? 0 : TypeConvertor.toInteger(unitData.getValue());
    }
}
