/*
 * Design-time image button for the form canvas: it draws a fixed demo icon in an ImageView and
 * keeps its settings in a MetaImageButton model. The property sheet is built once on first request
 * from the base properties, the image-button properties and padding and margin. supportCommonProp
 * hides common properties using one of two lists, chosen by deviceType. Fore and back colour have
 * no effect, and a clone carries over only the site and a copy of the model.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.i18n.res.ResLoader;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.control.MetaImageButton;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class DesignImageButton2 extends BaseDesignControl2<ImageView> {
	
	/**
	 * Common properties hidden when deviceType is not 0. supportCommonProp matches these names
	 * exactly and case-sensitively.
	 */
	protected String[] nonsupportCommonProps = new String[] {
		"ConditionTarget", "AsQuery", "Clearable", "ValueChanging", "ValueValidation", "BindingCellKey", "ForeColor",
		"FontName", "FontSize", "IsBold", "IsItalic", "CheckRule", "IsRequired", "ErrorInfo", "BackColor", "DefaultValue",
		"DefaultFormulaValue", "HAlign", "VAlign", "HighlightBackColor", "DisableKeyboard"
	};
	
	/**
	 * Used when deviceType is 0. It holds the names in the list above plus OnlyShow, MinHeight,
	 * InitEnable, InitVisible and ClickAnim.
	 */
	protected String[] nonsupportCommonPropsForPC = new String[] {
		"ConditionTarget", "AsQuery", "Clearable", "ValueChanging", "ValueValidation", "BindingCellKey", "ForeColor",
		"FontName", "FontSize", "IsBold", "IsItalic", "CheckRule", "IsRequired", "ErrorInfo", "BackColor", "DefaultValue",
		"DefaultFormulaValue", "HAlign", "VAlign", "HighlightBackColor", "DisableKeyboard", "OnlyShow", "MinHeight",
		"InitEnable", "InitVisible", "ClickAnim"
	};
	
	public DesignImageButton2(IDesignComponentSite2 site) {
		super(site);
		// Each new instance starts with an empty model, and clone then replaces it with a copy of
		// the source's model.
		this.metaObject = new MetaImageButton();
	}
	
	@Override
	protected ImageView createNode() {
		// The canvas always shows this bundled icon, whatever image the button's properties name.
		Image image = ResLoader.createImageIcon("uitools_16/ImageButtonDemo.png");
		ImageView inner = new ImageView(image);
		return inner;
	}
	
	@Override
	public double computePrefHeight(double width) {
		return this.impl.prefHeight(width);
	}
	
	@Override
	public double computePrefWidth(double height) {
		// The width comes from the icon's own preferred width with no height limit, so the height
		// argument is ignored.
		return this.impl.prefWidth(-1);
	}
	
	@Override
	public int getComponentType() {
		return 271;
	}
	
	@Override
	public PropertyList getPropertyList() {
		// The list is built lazily once, so later calls return the same list and the image-button
		// properties are never appended twice.
		if (this.propertyList == null) {
			this.propertyList = super.getPropertyList();
			
			// The form key is read from the site, so the site must be available by the first call.
			// deviceType is also read only here.
			this.propertyList.getProperties().addAll(ControlPropertyListUtil.getImageButtonProperty(PropGroupType.Component, this, this.metaObject, getSite().getFormKey(), deviceType));
			this.propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return this.propertyList;
	}
	
	@Override
	public boolean supportCommonProp(String name) {
		// For example, "FontSize" is rejected for every device type, but "MinHeight" is rejected
		// only when deviceType is 0. Any other name, including null, is supported.
		if (deviceType == 0) {
			for (String str : nonsupportCommonPropsForPC) {
				if (str.equals(name)) {
					return false;
				}
			}
		} else {
			for (String str : nonsupportCommonProps) {
				if (str.equals(name)) {
					return false;
				}
			}
		}
		
		return true;
	}

	@Override
	public boolean supportDataBinding() {
		return true;
	}
	
	@Override
	public void setForeColor(String color) {
		// no, couldn't support forecolor
	}
	
	@Override
	public void setBackColor(String color) {
		// no, couldn't support backcolor
	}

	@Override
	public BaseDesignComponent2 clone() {
		DesignImageButton2 result = new DesignImageButton2(this.site);
		
		// Only the site and a copy of the model pass to the new control.
		result.setMetaObject(this.metaObject.clone());
		
		return result;
	}

}
