/*
 * Wraps an impl_ComboLike node as a designer control backed by a MetaCheckListBox, with data
 * binding enabled. supportCommonProp hides common properties using one of two key lists, picked by
 * the static deviceType. getPropertyList builds the check-list-box entries once, passing them the
 * form and deviceType, and then appends padding and margin. Colour setters do nothing.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_ComboLike;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;

public class DesignCheckListBox2 extends BaseDesignControl2<impl_ComboLike>{
	/**
	 * Keys rejected when deviceType is not 0.
	 */
	protected String[] nonsupportCommonProps = { "ValueChanging","ValueValidation",
			"FontName","FontSize", "IsBold", "IsItalic","ClickAnim","DisableKeyboard"};

	/**
	 * The non-PC keys plus OnlyShow, MinHeight, InitEnable and InitVisible.
	 */
	protected String[] nonsupportCommonPropsForPC = { "ValueChanging","ValueValidation",
			"FontName","FontSize", "IsBold", "IsItalic","ClickAnim","DisableKeyboard" , "OnlyShow", "MinHeight", "InitEnable", "InitVisible"};

	@Override
	protected impl_ComboLike createNode() {
		impl_ComboLike combo = new impl_ComboLike();
	    combo.setMaxWidth(Double.MAX_VALUE);
	    combo.setMaxHeight(Double.MAX_VALUE);
		return combo;
	}

	public DesignCheckListBox2(IDesignComponentSite2 site) {
		super(site);
		metaObject = new MetaCheckListBox();
	}
	
	
	@Override
	public double computePrefHeight(double width) {
		return impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		// -1 requests a width with no height constraint, so the height argument is not used.
		return impl.prefWidth(-1);
	}

	@Override
	public int getComponentType() {
		return 202;
	}
	@Override
	public PropertyList getPropertyList(){
		// Cached after the first build, so the deviceType passed below is the one current at that
		// first call.
		if (propertyList == null){
			propertyList = super.getPropertyList();
			propertyList.getProperties().addAll(ControlPropertyListUtil.getCheckListBoxProperty(PropGroupType.Component, this, metaObject, this.getForm(), deviceType));
			propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return propertyList;
	}
	/**
	 * Case-sensitive match against the chosen list; for example, "InitEnable" is rejected with
	 * deviceType 0 but accepted otherwise.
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
	public boolean supportDataBinding(){
		return true;
	}
	
	@Override
	public BaseDesignComponent2 clone() {
		// Only the site and a cloned meta object carry over to the copy.
		DesignCheckListBox2 dt = new DesignCheckListBox2(site);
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
