/*
 * Wraps a combo-box control for the mobile web form, keeping its list items, source type and
 * handler in a ComboBoxBaseBehavior, while the current value, old value and caption come from the
 * unit data. A value-change event and a change in a depended field both write the incoming value
 * through setValue with true as the second argument. When integerValue is set, both the current
 * and the old value pass through TypeConvertor.toInteger before being returned.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.view.behavior.ComboBoxBaseBehavior;
import com.vellelia.yes.view.handler.ComboBoxHandler;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.util.List;

public class ComboBox extends BaseComponent {

	public ComboBox(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	private boolean isDynamicItems = false;
	/**
	 * The edit and dynamic-item flags are only stored and returned here; the control starts
	 * editable.
	 */
	private boolean isEditable = true;
	private boolean integerValue = false;

	/**
	 * 获取下拉列表项
	 * 
	 * @return 返回下拉列表项的列表
	 */
	public List<ComboBoxItem> getItems() {
		// The cast relies on behavior being the ComboBoxBaseBehavior that createBehavior builds;
		// items are not kept in this class.
		return ((ComboBoxBaseBehavior) this.behavior).getItems();
	}

	public void setDynamicItems(boolean isDynamicItems) {
		this.isDynamicItems = isDynamicItems;
	}

	public boolean isDynamicItems() {
		return isDynamicItems;
	}

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	public boolean isEditable() {
		return isEditable;
	}

	public boolean isIntegerValue() {
		return integerValue;
	}

	public void setIntegerValue(boolean integerValue) {
		this.integerValue = integerValue;
	}

	@Override
	public String getTagName() {
		return "ComboBox";
	}

	@Override
	public int getComponentType() {
		return 204;
	}
	
	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		
		// Only event type 14 is acted on; every other type falls through the switch and does
		// nothing.
		switch (eventType) {
			case 14:// 值改变事件
				Object newValue = paras.get("newValue");
				this.setValue(newValue, true);
				break;
		}
	}

	@Override
	public Object getValue() {
		// Without unit data the value is null; with integerValue on, even that null goes through
		// TypeConvertor.toInteger.
		Object value = (this.unitData == null) ? null : this.unitData.getValue();
		if (this.integerValue) {
			return TypeConvertor.toInteger(value);
		} else {
			return value;
		}
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		// Returns an empty string, not null, when there is no unit data.
		String caption = "";
		if (this.unitData != null) {
			caption = this.unitData.getCaption();
		}
		return caption;
	}

	@Override
	public IUnitBehavior createBehavior() {
		return new ComboBoxBaseBehavior(this.site.getVE());
	}

	public void requestFocus() {

	}

	@Override
	public void dependedValueChange(String targetField, String dependedField, Object value) throws Throwable {
		// The depended field's name is not checked, so any change upstream replaces this control's
		// value.
		this.setValue(value, true);
	}

	public void setHandler(ComboBoxHandler handler) {
		((ComboBoxBaseBehavior) this.behavior).setHandler(handler);
	}
	
	public int getSourceType() {
		return ((ComboBoxBaseBehavior) this.behavior).getSourceType();
	}

	public Object getOldValue() {
		Object value = (this.unitData == null) ? null : this.unitData.getOldValue();
		if (this.integerValue) {
			return TypeConvertor.toInteger(value);
		} else {
			return value;
		}
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}
}
