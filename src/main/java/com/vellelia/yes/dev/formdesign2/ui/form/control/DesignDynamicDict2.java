package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_ComboLike;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;

public class DesignDynamicDict2 extends BaseDesignControl2<impl_ComboLike> {

	protected String[] nonsupportCommonProps = new String[] { "ClickAnim", "DisableKeyboard" };
	/**
	 * Holds the two entries of nonsupportCommonProps plus four more that are hidden only in the PC
	 * layout. For example, "MinHeight" is rejected when deviceType is 0 and accepted otherwise.
	 */
	protected String[] nonsupportCommonPropsForPC = new String[] { "ClickAnim", "DisableKeyboard", "OnlyShow",
			"MinHeight", "InitEnable","InitVisible" };

	public DesignDynamicDict2(IDesignComponentSite2 site) {
		super(site);
		this.metaObject = new MetaDynamicDict();
	}

	protected impl_ComboLike createNode() {
		impl_ComboLike impl = new impl_ComboLike();
		// An unbounded maximum size lets the node stretch to whatever space its parent gives it,
		// instead of stopping at its preferred size.
		impl.setMaxWidth(Double.MAX_VALUE);
		impl.setMaxHeight(Double.MAX_VALUE);
		
		return impl;
	}

	@Override
	public double computePrefHeight(double width) {
		return impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		// The width is a fixed 80, whatever height is passed in or the node contains.
		return 80.0d;
	}

	@Override
	public int getComponentType() {
		return 241;
	}

	@Override
	public PropertyList getPropertyList() {
		// deviceType is read only on this first build, so the cached list keeps the dictionary
		// properties for the device type current at that moment.
		if (propertyList == null) {
			propertyList = super.getPropertyList();
			propertyList.getProperties().addAll(
					ControlPropertyListUtil.getDictProperty(PropGroupType.Component, this, this.metaObject, this.getSite().getFormKey(), BaseDesignComponent2.deviceType));
			propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return propertyList;
	}

	@Override
	public boolean supportCommonProp(String name) {
		// device type 0 is the PC layout
		if (BaseDesignComponent2.deviceType == 0) {
			for (String p : nonsupportCommonPropsForPC) {
				if (p.equals(name))
					return false;
			}
		} else {
			for (String p : nonsupportCommonProps) {
				if (p.equals(name))
					return false;
			}
		}

		return true;
	}

	@Override
	public boolean supportDataBinding() {
		return true;
	}

	@Override
	public BaseDesignComponent2 clone() {
		DesignDynamicDict2 result = new DesignDynamicDict2(this.site);
		result.setMetaObject(this.metaObject.clone());
		return result;
	}

	@Override
	public void setForeColor(String foreColor) {

	}

	@Override
	public void setBackColor(String backColor) {

	}
}
