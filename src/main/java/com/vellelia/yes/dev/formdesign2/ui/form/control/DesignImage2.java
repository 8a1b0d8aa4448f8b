/*
 * Design-time preview of an image control, shown as a fixed demo image and described by a
 * MetaImage; it reports data binding support. supportCommonProp reads
 * BaseDesignComponent2.deviceType afresh on each call to choose which common properties to hide.
 * The image properties in the property sheet get the device type only once, when the sheet is
 * first built and cached. The sheet order is base properties, image properties for the site's form
 * key, then padding and margin.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.i18n.res.ResLoader;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.control.MetaImage;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class DesignImage2 extends BaseDesignControl2<ImageView> {

    /**
     * This list is used for any device type other than 0.
     */
    protected String[] nonsupportCommonProps = new String[]{"ConditionTarget", "AsQuery", "Clearable", "ValueChanging", "ValueValidation", "BindingCellKey",
            "ForeColor", "FontName", "FontSize", "IsBold", "IsItalic", "CheckRule", "ErrorInfo", "BackColor", "DefaultValue", "DefaultFormulaValue", "HAlign", "VAlign", "HighlightBackColor", "ClickAnim", "DisableKeyboard"};
    
    /**
     * The non-PC list plus OnlyShow, MinHeight, InitEnable and InitVisible. For example,
     * "OnlyShow" returns false when deviceType is 0 but true for any other device type.
     */
    protected String[] nonsupportCommonPropsForPC = new String[]{"ConditionTarget", "AsQuery", "Clearable", "ValueChanging", "ValueValidation", "BindingCellKey",
            "ForeColor", "FontName", "FontSize", "IsBold", "IsItalic", "CheckRule", "ErrorInfo", "BackColor", "DefaultValue", "DefaultFormulaValue", "HAlign", "VAlign", "HighlightBackColor", "ClickAnim", "DisableKeyboard", "OnlyShow", "MinHeight", "InitEnable", "InitVisible"};

    public DesignImage2(IDesignComponentSite2 site) {
        super(site);
        this.metaObject = new MetaImage();
    }

    protected  ImageView createNode() {
    	// Each call loads the demo image through the resource loader and wraps it in a new
    	// ImageView.
    	Image img = ResLoader.createImageIcon("uitools_16/ImageDemo.png");
        ImageView impl = new ImageView(img);
    	return impl;
    }

    @Override
    public double computePrefHeight(double width) {
        return impl.prefHeight(width);
    }

    @Override
    public double computePrefWidth(double height) {
        // The width takes no height constraint, so it depends on the image view alone.
        return impl.prefWidth(-1);
    }

    @Override
    public int getComponentType() {
        return 211;
    }

    @Override
    public PropertyList getPropertyList() {
        // The list is built only while it is still null, so switching the device type afterwards
        // does not rebuild it.
        if (propertyList == null) {
            propertyList = super.getPropertyList();
            propertyList.getProperties().addAll(
                    ControlPropertyListUtil.getImageProperty(PropGroupType.Component, this, this.metaObject, this.getSite().getFormKey(), BaseDesignComponent2.deviceType));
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
        }else {
            for (String p : nonsupportCommonProps) {
                if (p.equals(name))
                    return false;
            }
        }


        // This is reached when the name matches no entry in the chosen list, including when it is
        // null.
        return true;
    }

    @Override
    public boolean supportDataBinding() {
        return true;
    }

    @Override
    public BaseDesignComponent2 clone() {
        DesignImage2 result = new DesignImage2(this.site);
        result.setMetaObject(this.metaObject.clone());
        return result;
    }

	/**
	 * Both color setters are empty, so color edits leave the image view unchanged.
	 */
	@Override
	public void setForeColor(String foreColor) {
	}

	@Override
	public void setBackColor(String backColor) {

	}
}
