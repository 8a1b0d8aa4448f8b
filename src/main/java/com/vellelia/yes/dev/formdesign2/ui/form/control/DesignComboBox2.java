/*
 * Wraps an impl_ComboLike node as a designer control backed by a MetaComboBox, with data binding
 * enabled and colour setters that do nothing. Common properties are filtered through one of two
 * key lists chosen by the static deviceType. The property sheet is built once from
 * ControlPropertyListUtil's combo-box entries, which receive the form and deviceType, followed by
 * padding and margin.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_ComboLike;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;

public class DesignComboBox2 extends BaseDesignControl2<impl_ComboLike>{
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

	public DesignComboBox2(IDesignComponentSite2 site) {
		super(site);
		metaObject = new MetaComboBox();
	}

	@Override
	public double computePrefHeight(double width) {
		return impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		// Fixed preferred width of 80, independent of the items shown and of the height argument.
		return 80;
	}

	@Override
	public int getComponentType() {
		return 204;
	}
	@Override
	public PropertyList getPropertyList(){
		// Cached after the first build; a later deviceType change does not rebuild the list.
		if (propertyList == null){
			propertyList = super.getPropertyList();
			propertyList.getProperties().addAll(ControlPropertyListUtil.getComboBoxProperty(PropGroupType.Component, this, this.getForm(),false, deviceType));
			propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return propertyList;
	}
	/**
	 * Case-sensitive scan of the chosen list; for example, "OnlyShow" is hidden with deviceType 0
	 * and shown otherwise.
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
		// The copy receives the same site and a cloned meta object, and nothing else.
		DesignComboBox2 dt = new DesignComboBox2(site);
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
