package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.control.MetaPasswordEditor;

import javafx.scene.control.PasswordField;

public class DesignPasswordEditor2 extends BaseDesignControl2<PasswordField> {

    // 手机端不支持的默认一级属性
    protected String[] nonsupportCommonProps = { "DefaultFormulaValue", "ValueDependency", "CheckRule",
            "CheckDependency", "ConditionTarget", "AsQuery", "Clearable", "ValueChanging", "ValueChanged", "ErrorInfo",
            "DefaultValue", // 默认值属性
            "BindingCellKey", "FontName", "FontSize", "IsBold", "IsItalic", // 字体设置
            "HAlign", "HighlightBackColor", "VAlign", "ValueValidation", "ClickAnim" };

    /**
     * The PC list repeats every mobile entry and adds DisableKeyboard, OnlyShow, MinHeight,
     * InitEnable and InitVisible, so device type 0 only ever hides more.
     */
    protected String[] nonsupportCommonPropsForPC = { "DefaultFormulaValue", "ValueDependency", "CheckRule",
            "CheckDependency", "ConditionTarget", "AsQuery", "Clearable", "ValueChanging", "ValueChanged", "ErrorInfo",
            "DefaultValue", // 默认值属性
            "BindingCellKey", "FontName", "FontSize", "IsBold", "IsItalic", // 字体设置
            "HAlign", "HighlightBackColor", "VAlign", "ValueValidation", "ClickAnim", "DisableKeyboard", "OnlyShow",
            "MinHeight", "InitEnable", "InitVisible" };

    public DesignPasswordEditor2(IDesignComponentSite2 site) {
        super(site);
        this.metaObject = new MetaPasswordEditor();
    }

    @Override
    protected PasswordField createNode() {
        PasswordField passwordField = new PasswordField();
        passwordField.setMaxWidth(Double.MAX_VALUE);
        // Unbounded maxima let the parent layout grow the field beyond its preferred size.
        passwordField.setMaxHeight(Double.MAX_VALUE);

        return passwordField;
    }

    @Override
    public double computePrefHeight(double width) {
        return impl.prefHeight(width);
    }

    @Override
    public double computePrefWidth(double height) {
        // Preferred width is a constant 80 whatever height is offered, while preferred height is
        // left to the wrapper.
        return 80;
    }

    @Override
    public int getComponentType() {
        return 234;
    }

    @Override
    public PropertyList getPropertyList() {
        // Lazy, one-time build: deviceType is captured when this first runs, and later calls
        // return the same cached list.
        if (propertyList == null) {
            propertyList = super.getPropertyList();
            propertyList.getProperties().addAll(ControlPropertyListUtil.getPasswordEditorProperty(PropGroupType.Component,
                    this, this.metaObject, getSite().getFormKey(), deviceType));
            propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
        }
        return propertyList;
    }

    @Override
    public boolean supportCommonProp(String propName) {
        // device type 0 uses the PC list
        if (BaseDesignComponent2.deviceType == 0) {
            for (String p : nonsupportCommonPropsForPC) {
                if (p.equals(propName)) {
                    return false;
                }
            }
        } else {
            for (String p : nonsupportCommonProps) {
                if (p.equals(propName)) {
                    return false;
                }
            }
        }
        // No entry matched, which also holds for a null name because a literal's equals never
        // matches null.
        return true;
    }

    @Override
    public boolean supportDataBinding() {
        return false;
    }

    @Override
    public BaseDesignComponent2 clone() {
        // Only the meta object is carried over, deep-copied through clone, and the copy shares
        // this instance's site.
        DesignPasswordEditor2 obj = new DesignPasswordEditor2(site);
        obj.setMetaObject(this.metaObject.clone());
        return obj;
    }

    @Override
    public void setForeColor(String value) {
    }

    @Override
    public void setBackColor(String value) {
    }

}
