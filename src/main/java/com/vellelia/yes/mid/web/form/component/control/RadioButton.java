/*
 * Radio button control whose group shares one value, kept by a single member called the group
 * head. Only the head reads and writes its own unitData. Every other button reaches the head
 * through the shared ToggleGroup, so a value set on any button lands on the head. Non-head buttons
 * therefore need setToggleGroup called, with a group whose head is set, before any value call.
 */
package com.vellelia.yes.mid.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.view.behavior.RadioButtonBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

public class RadioButton extends BaseComponent {
	public RadioButton(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	private String groupKey = null;
	private boolean isGroupHead = false;
	private String metaValue;

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public void setGroupHead(boolean isGroupHead) {
		this.isGroupHead = isGroupHead;
	}

	public String getGroupKey() {
		return this.groupKey;
	}

	public boolean isGroupHead() {
		return this.isGroupHead;
	}

	public String getMetaValue() {
		return metaValue;
	}

	public void setMetaValue(String metaValue) {
		this.metaValue = metaValue;
	}

	@Override
	public String getTagName() {
		return "RadioButton";
	}

	@Override
	public int getComponentType() {
		return 213;
	}

	/**
	 * On the head this casts the bound value to String. On other buttons it goes through
	 * ToggleGroup.getSelectedValue, which reads the head's value, so every button of a group
	 * returns the same value.
	 */
	@Override
	public String getValue() {
		if (this.isGroupHead) {
			return (String) this.unitData.getValue();
		} else {
			return this.toggleGroup.getSelectedValue();
		}
	}

	@Override
	public boolean setValue(Object value, boolean checkSame) throws Throwable {
		if (this.isGroupHead) {
			return super.setValue(value, checkSame);
		} else {
			return this.toggleGroup.getGroupHead().setValue(value, checkSame);
		}
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		switch (eventType) {
		// Event 14, which the text controls label as a value change, takes paras' "newValue" and
		// sets it with checkSame true; on a non-head this reaches the head.
		case 14:
			Object value = paras.get("newValue");
			this.setValue(value, true);
			break;
		default:
			break;
		}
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
		return new RadioButtonBaseBehavior(this.site.getVE());
	}

	private ToggleGroup toggleGroup = null;

	public void setToggleGroup(ToggleGroup values) {
		this.toggleGroup = values;
	}

	public ToggleGroup getToggleGroup() {
		return this.toggleGroup;
	}

	public void requestFocus() {
	}

	/**
	 * Only the head has a bound old value; other buttons return null rather than asking the head.
	 */
	public Object getOldValue() {
		if (isGroupHead) {
			return (String) this.unitData.getOldValue();
		} else {
			return null;
		}
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}
}
