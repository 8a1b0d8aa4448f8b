/*
 * Models a check list control whose items, source type and handler all live in a
 * CheckListBoxBaseBehavior built by createBehavior. The methods that reach that behavior cast it,
 * so they need createBehavior's result in place first. Value-change events and dependency changes
 * both store the value through setValue. A change on a depended field also marks the behavior to
 * rebuild its items. The filter, editable and integer-value flags are plain state held here.
 */
package com.vellelia.yes.mid.web.form.component.control;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.view.behavior.CheckListBoxBaseBehavior;
import com.vellelia.yes.view.handler.CheckListBoxHandler;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.util.List;

public class CheckListBox extends BaseComponent {
	public CheckListBox(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	/**
	 * By default items are filtered, editing is allowed and values are not treated as integers.
	 */
	private boolean isFilterItems = true;
	private boolean isEditable = true;
	private boolean integerValue = false;

	
	
	public List<ComboBoxItem> getItems() {
		// The items come from the behavior, not from this class; a behavior of any other type
		// throws ClassCastException.
		return ((CheckListBoxBaseBehavior) behavior).getItems();
	}

	public void setFilterItems(boolean isFilterItems) {
		this.isFilterItems = isFilterItems;
	}

	public boolean isFilterItems() {
		return this.isFilterItems;
	}

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	public boolean isEditable() {
		return this.isEditable;
	}

	public boolean isIntegerValue() {
		return this.integerValue;
	}

	public void setIntegerValue(boolean integerValue) {
		this.integerValue = integerValue;
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	@Override
	public String getTagName() {
		return "CheckListBox";
	}

	@Override
	public int getComponentType() {
		return 202;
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
		// Returns null when no unit data is bound, unlike CheckBox, which returns 0.
		return unitData == null ? null : unitData.getValue();
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		// Returns an empty string rather than null when no unit data is bound.
		String caption = "";
		if (unitData != null) {
			caption = this.unitData.getCaption();
		}
		return caption;
	}

	@Override
	public IUnitBehavior createBehavior() {
		return new CheckListBoxBaseBehavior(site.getVE());
	}

	public void requestFocus() {
	}

	/**
	 * 联动触发事件， 把value赋值给自己
	 */
	@Override
	public void dependedValueChange(String targetField, String dependedField, Object value) throws Throwable {
		// The value is stored before the dependency check, so it applies whether or not
		// dependedField is listed.
		setValue(value, true);
		MetaCheckListBoxProperties mclp = ((MetaCheckListBox) getMetaObject()).getProperties();
		// Only a field listed in the metadata's depended fields triggers a rebuild of the items; a
		// change on an unlisted field only updates the value.
		if (mclp.getDependedFields().contains(dependedField)) {
			((CheckListBoxBaseBehavior) behavior).setNeedBuild(true);
		}
	}

	public void setHandler(CheckListBoxHandler handler) {
		((CheckListBoxBaseBehavior) behavior).setHandler(handler);
	}

	public int getSourceType() {
		return ((CheckListBoxBaseBehavior) behavior).getSourceType();
	}

	public Object getOldValue() {
		// Reads the unit data's old value, or null when nothing is bound.
		return unitData == null ? null : this.unitData.getOldValue();
	}

}
