/*
 * Wraps an impl_ComboLike node as a designer control backed by a MetaCompDict, with data binding
 * enabled and colour setters that do nothing. Only a few common properties are hidden, using a
 * list chosen by the static deviceType. The dictionary property entries are built once, from the
 * site's form key and deviceType, and padding and margin are appended after them.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_ComboLike;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.control.MetaCompDict;

public class DesignCompDict2 extends BaseDesignControl2<impl_ComboLike>{
	/**
	 * Keys rejected when deviceType is not 0.
	 */
	protected String[] nonsupportCommonProps = {"ClickAnim", "DisableKeyboard"};
	/**
	 * Adds OnlyShow, MinHeight, InitEnable and InitVisible to the non-PC keys.
	 */
	protected String[] nonsupportCommonPropsForPC = { "ClickAnim", "DisableKeyboard" , "OnlyShow", "MinHeight", "InitEnable", "InitVisible"};

	@Override
	protected impl_ComboLike createNode() {
		impl_ComboLike combo = new impl_ComboLike();
	    combo.setMaxWidth(Double.MAX_VALUE);
	    combo.setMaxHeight(Double.MAX_VALUE);
		return combo;
	}

	public DesignCompDict2(IDesignComponentSite2 site) {
		super(site);
		metaObject = new MetaCompDict();
	}

	@Override
	public double computePrefHeight(double width) {
		return impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		// Fixed preferred width of 80, whatever the height argument.
		return 80;
	}

	@Override
	public int getComponentType() {
		return 242;
	}
	/**
	 * A case-sensitive match returns false; a null key or any unlisted key returns true.
	 */
	@Override
	public boolean supportCommonProp(String key) {
		// deviceType为0表示PC
		if (BaseDesignComponent2.deviceType == 0) {
			for (String s : nonsupportCommonPropsForPC) {
				if (s.equals(key)) {
					return false;
				}
			}
		}else {
			for (String s : nonsupportCommonProps) {
				if (s.equals(key)) {
					return false;
				}
			}
		}
		return true;
	}
	@Override
	public PropertyList getPropertyList(){
		// Built once and cached, so the form key and deviceType read here are the ones current at
		// the first call.
		if (propertyList == null){
			propertyList = super.getPropertyList();
			propertyList.getProperties().addAll(ControlPropertyListUtil.getDictProperty(PropGroupType.Component, this, metaObject, this.getSite().getFormKey(), deviceType));
			propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return propertyList;
	}
	
	@Override
	public boolean supportDataBinding(){
		return true;
	}
	
	@Override
	public BaseDesignComponent2 clone() {
		// The copy shares the site and gets a cloned meta object; no other state is copied.
		DesignCompDict2 dt = new DesignCompDict2(site);
		dt.setMetaObject(metaObject.clone());
		return dt;
	}

	@Override
	public void setForeColor(String color) {
	}

	@Override
	public void setBackColor(String color) {
	}
}
