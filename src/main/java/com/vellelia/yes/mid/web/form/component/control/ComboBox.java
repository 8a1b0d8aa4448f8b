/*
 * Models a drop-down whose items, editability, integer mode, source type and handler are all read
 * from a ComboBoxBaseBehavior built by createBehavior. Values come in through setValue, from
 * value-change events and from dependency changes. They go out through getValue and getOldValue,
 * which convert the value to Integer when the behavior's integer mode is on. A change on a
 * depended field also marks the behavior to rebuild its items.
 */
package com.vellelia.yes.mid.web.form.component.control;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.view.behavior.ComboBoxBaseBehavior;
import com.vellelia.yes.view.handler.ComboBoxHandler;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.util.List;

public class ComboBox extends BaseComponent {

	public ComboBox(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	public List<ComboBoxItem> getItems() {
		return ((ComboBoxBaseBehavior) behavior).getItems();
	}

	/**
	 * Editability and integer mode come from the behavior rather than from fields, as they do in
	 * CheckListBox.
	 */
	public boolean isEditable() {
		return ((ComboBoxBaseBehavior) behavior).editable();
	}

	public boolean isIntegerValue() {
		return ((ComboBoxBaseBehavior) behavior).integerValue();
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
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
		Object value = unitData == null ? null : unitData.getValue();
		// In integer mode the stored value goes through TypeConvertor.toInteger; otherwise the
		// stored object is returned unchanged, including null when nothing is bound.
		if (((ComboBoxBaseBehavior) behavior).integerValue()) {
			return TypeConvertor.toInteger(value);
		}
		return value;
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
		return new ComboBoxBaseBehavior(site.getVE());
	}

	public void requestFocus() {
	}

	/**
	 * 联动触发事件， 把value赋值给自己
	 */
	@Override
	public void dependedValueChange(String targetField, String dependedField, Object value) throws Throwable {
		this.setValue(value, true);
		setValue(value, true);
		MetaComboBoxProperties mcbp = ((MetaComboBox) getMetaObject()).getProperties();
		// Only a field listed in the metadata's depended fields marks the items for rebuild; the
		// value itself has already been stored.
		if (mcbp.getDependedFields().contains(dependedField)) {
			((ComboBoxBaseBehavior) behavior).setNeedBuild(true);
		}
	}

	public void setHandler(ComboBoxHandler handler) {
		((ComboBoxBaseBehavior) behavior).setHandler(handler);
	}

	public int getSourceType() {
		return ((ComboBoxBaseBehavior) behavior).getSourceType();
	}

	public Object getOldValue() {
		Object value = unitData == null ? null : this.unitData.getOldValue();
		// The old value gets the same integer conversion as getValue, so both come back as the
		// same type.
		if (((ComboBoxBaseBehavior) behavior).integerValue()) {
			return TypeConvertor.toInteger(value);
		}
		return value;
	}

}
