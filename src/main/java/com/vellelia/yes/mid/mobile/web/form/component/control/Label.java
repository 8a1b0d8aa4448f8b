/*
 * Models a read-only label whose text is its caption and whose value and old value come from
 * unitData, or null when none is attached. It also holds an icon string, ignores all events,
 * cannot take focus, supports data binding and builds a LabelBaseBehavior from the site's VE.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.view.behavior.LabelBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.util.LinkedList;

public class Label extends BaseComponent {
	public Label(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	@Override
	public String getTagName() {
		return "Label";
	}

	@Override
	public int getComponentType() {
		return 209;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {

	}

	@Override
	public Object getValue() {
		return this.unitData == null ? null : this.unitData.getValue();
	}

	/**
	 * Passes straight through to BaseComponent, so a label's value is stored exactly as the base
	 * class stores it.
	 */
	@Override
	public boolean setValue(Object value, boolean checkSame) throws Throwable {
		return super.setValue(value, checkSame);
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return getCaption();
	}

	/**
	 * Starts as "" rather than null, so getIcon returns "" until setIcon is called.
	 */
	private String icon = "";

	public String getIcon() {
		return this.icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	@Override
	public IUnitBehavior createBehavior() {
		return new LabelBaseBehavior(this.site.getVE());
	}

	public void requestFocus() {
	}

	/**
	 * Delegates to the base class without adding any child metadata of its own.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjects) {
		super.getChildMetaObjects(metaObjects);
	}

	public Object getOldValue() {
		return this.unitData == null ? null : this.unitData.getOldValue();
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	@Override
	public boolean canReceiveFocus() {
		return false;
	}
}
