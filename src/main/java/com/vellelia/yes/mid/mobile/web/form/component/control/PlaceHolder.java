/*
 * Stands in for a component whose type code is given at construction. The code is passed to the
 * base constructor, kept and reported by getComponentType, and createBehavior builds a
 * PlaceHolderBehavior whatever the code is. The placeholder has no tag name, ignores events, reads
 * value and old value from unitData and does not support data binding.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.view.behavior.PlaceHolderBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

public class PlaceHolder extends BaseComponent {
	/**
	 * Stays -1 only until the constructor assigns the passed code.
	 */
	private int componentType = -1;

	public PlaceHolder(int componentType, IComponentSite site, BaseComponent parent) {
		super(componentType, site, parent);
		this.componentType = componentType;
	}

	public String getStringValue() {
		return null;
	}

	public void requestFocus() {
	}

	@Override
	public Object getValue() {
		return this.unitData.getValue();
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public int getComponentType() {
		return this.componentType;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {

	}

	@Override
	protected IUnitBehavior createBehavior(int componentType) {
		return new PlaceHolderBehavior(this.site.getVE());
	}

	public Object getOldValue() {
		return this.unitData.getOldValue();
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}
}
