/*
 * Design-time preview of an icon control, shown as a fixed demo image and described by a MetaIcon.
 * It excludes text, color, font, alignment, validation and default-value common properties, yet
 * reports data binding as supported. The property sheet is built once: base properties, then icon
 * properties, then padding and margin.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.i18n.res.ResLoader;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.control.MetaIcon;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class DesignIcon2 extends BaseDesignControl2<ImageView> {
	/**
	 * One list serves every device type, unlike the image and dynamic dictionary controls, which
	 * switch lists on deviceType.
	 */
	protected String[] nonsupportCommonProps = { "ConditionTarget", "AsQuery", "Clearable", "ValueChanging",
			"ValueValidation", "BindingCellKey", "ForeColor", "FontName", "FontSize", "IsBold", "IsItalic", "CheckRule",
			"IsRequired", "ErrorInfo", "BackColor", "DefaultValue", "DefaultFormulaValue", "HAlign", "VAlign",
			"HighlightBackColor", "ClickAnim", "DisableKeyboard" };

	public DesignIcon2(IDesignComponentSite2 site) {
		super(site);
		this.metaObject = new MetaIcon();
	}

	protected ImageView createNode() {
		Image img = ResLoader.createImageIcon("uitools_16/IconDemo.png");
		ImageView impl = new ImageView(img);
		return impl;
	}

	@Override
	public double computePrefHeight(double width) {
		return impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		// The width comes from the image view with no height constraint, while the height comes
		// from prefHeight(width).
		return impl.prefWidth(-1);
	}

	@Override
	public int getComponentType() {
		return 270;
	}

	@Override
	public PropertyList getPropertyList() {
		if (propertyList == null) {
			propertyList = super.getPropertyList();
			// Icon properties get only the group, this control and the meta object; no form key or
			// device type is passed, unlike the image control.
			propertyList.getProperties().addAll(ControlPropertyListUtil.getIconProperty(PropGroupType.Component, this,
					this.metaObject));
			propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return propertyList;
	}

	@Override
	public boolean supportCommonProp(String name) {
		for (String p : nonsupportCommonProps) {
			if (p.equals(name))
				return false;
		}
		return true;
	}

	@Override
	public boolean supportDataBinding() {
		return true;
	}

	@Override
	public BaseDesignComponent2 clone() {
		DesignIcon2 result = new DesignIcon2(this.site);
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
