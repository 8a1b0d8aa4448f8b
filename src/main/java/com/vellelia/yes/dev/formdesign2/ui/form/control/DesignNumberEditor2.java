package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;

import javafx.scene.control.TextField;

public class DesignNumberEditor2 extends BaseDesignControl2<TextField> {

    /**
     * Properties hidden when the device type is anything but 0, matched by exact, case-sensitive
     * name.
     */
    protected String[] nonsupportCommonProps = { "ValueChanging", "ValueValidation", "ClickAnim" };

    /**
     * The same three names plus five more, so the PC view hides a superset of the other list.
     */
    protected String[] nonsupportCommonPropsForPC = { "ValueChanging", "ValueValidation", "ClickAnim", "DisableKeyboard",
            "OnlyShow", "MinHeight", "InitEnable", "InitVisible" };

    public DesignNumberEditor2(IDesignComponentSite2 site) {
        super(site);
        this.metaObject = new MetaNumberEditor();
    }

    @Override
    protected TextField createNode() {
        TextField textField = new TextField();
        // Raising both maxima to Double.MAX_VALUE lets the parent layout stretch the field to fill
        // its cell instead of stopping at its preferred size.
        textField.setMaxWidth(Double.MAX_VALUE);
        textField.setMaxHeight(Double.MAX_VALUE);
        return textField;
    }

    @Override
    public double computePrefHeight(double width) {
        return impl.prefHeight(width);
    }

    @Override
    public double computePrefWidth(double height) {
        return 80;
    }

    @Override
    public int getComponentType() {
        return 210;
    }

    @Override
    public PropertyList getPropertyList() {
        // The list is built on the first call and then cached, so deviceType is read only once
        // here; a later device switch does not rebuild the number editor properties.
        if (propertyList == null) {
            propertyList = super.getPropertyList();
            propertyList.getProperties().addAll(ControlPropertyListUtil.getNumberEditorProperty(
                    PropGroupType.Component, this, this.metaObject, getSite().getFormKey(), deviceType));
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
        // Reached when no entry matches, including for a null name, because equals on a literal
        // never matches null.
        return true;
    }

    @Override
    public boolean supportDataBinding() {
        return true;
    }

    @Override
    public BaseDesignComponent2 clone() {
        DesignNumberEditor2 newobj = new DesignNumberEditor2(site);
        newobj.setMetaObject(this.metaObject.clone());
        return newobj;
    }

    @Override
    public void setForeColor(String value) {
    }

    @Override
    public void setBackColor(String value) {

    }
}
