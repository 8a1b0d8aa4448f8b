/*
 * Multi-select list control whose items, source type and handler live in a
 * CheckListBoxBaseBehavior created by createBehavior. Value changes come from event 14 or from a
 * change in a depended field. Both paths go through setValue with true as the second argument.
 * Value, old value and text come from the unit data, giving null or an empty caption when there is
 * none.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.view.behavior.CheckListBoxBaseBehavior;
import com.vellelia.yes.view.handler.CheckListBoxHandler;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.util.List;

public class CheckListBox extends BaseComponent {
    public CheckListBox(IComponentSite site, AbstractModelObject parent) {
        super(site, parent);
    }

    public List<ComboBoxItem> getItems() {
        // Casts the behavior, so the CheckListBoxBaseBehavior from createBehavior must already be
        // in place; getSourceType and setHandler depend on it the same way.
        return ((CheckListBoxBaseBehavior)this.behavior).getItems();
    }

    /**
     * Both flags default to true.
     */
    private boolean isFilterItems = true;
    private boolean isEditable = true;

    public void setFilterItems(boolean isFilterItems) {
        this.isFilterItems = isFilterItems;
    }

    public boolean isFilterItems() {
        return isFilterItems;
    }

    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public String getTagName() {
        return "CheckListBox";
    }

    public int getComponentType() {
        return 202;
    }

    @Override
    public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
        switch (eventType) {
            case 14: {
            	Object newValue = paras.get("newValue");
                this.setValue(newValue, true);
                break;
            }

        }
    }

    public Object getValue() {
    	return unitData == null ? null : unitData.getValue();
    }

    public String getStringValue() {
        return null;
    }
    @Override
    public String getText() {
    	String caption = "";
    	// Returns an empty string when no unit data is set.
    	if(unitData != null) caption = unitData.getCaption();
        return caption;
    }


    @Override
    public boolean isSupportDataBinding() {
        return true;
    }

    public void requestFocus() {
    }

    @Override
    public void dependedValueChange(String targetField,String dependedField,Object value) throws Throwable {
    	// Any change in a depended field replaces this value with the given one; targetField and
    	// dependedField are not used.
    	this.setValue(value, true);
	}

    @Override
    public IUnitBehavior createBehavior() {
        return new CheckListBoxBaseBehavior(site.getVE());
    }

	public void setHandler(CheckListBoxHandler handler) {
        ((CheckListBoxBaseBehavior)this.behavior).setHandler(handler);
	}

	public int getSourceType() {
		return ((CheckListBoxBaseBehavior)this.behavior).getSourceType();
	}

	public Object getOldValue() {
		// Unlike getValue, this reads the unit data's own old value.
		return this.unitData == null ? null : this.unitData.getOldValue();
	}
}
