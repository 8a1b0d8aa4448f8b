package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yigo.meta.form.component.control.MetaRichEditor;

import javafx.scene.web.HTMLEditor;

public class DesignRichEditor2 extends BaseDesignControl2<HTMLEditor> {

    /**
     * ForeColor and BackColor are listed here, so the panel does not offer them, and the color
     * setters below leave the node untouched.
     */
    protected String[] nonsupportCommonProps = { "AsQuery", "Clearable", "ValueChanging", "ValueValidation",
            "BindingCellKey", "FontName", "FontSize", "IsBold", "IsItalic", "HAlign", "VAlign", "ForeColor", "BackColor",
            "HighlightBackColor", "ClickAnim" };

    public DesignRichEditor2(IDesignComponentSite2 site) {
        super(site);
        this.metaObject = new MetaRichEditor();
    }

    @Override
    protected HTMLEditor createNode() {
        HTMLEditor htmlEditor = new HTMLEditor();
        htmlEditor.setMaxWidth(Double.MAX_VALUE);
        // Width may grow to fill the layout, but height stops at 50.
        htmlEditor.setMaxHeight(50);
        return htmlEditor;
    }

    @Override
    public double computePrefHeight(double width) {
        return impl.prefHeight(width);
    }

    @Override
    public double computePrefWidth(double height) {
        // Constant 80, ignoring the height argument.
        return 80;
    }

    @Override
    public int getComponentType() {
        return 225;
    }

    @Override
    public PropertyList getPropertyList() {
        // Built on the first call and cached; no rich-editor-specific properties are added beyond
        // padding and margin.
        if (propertyList == null) {
            propertyList = super.getPropertyList();

            propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
        }
        return propertyList;
    }

    @Override
    public boolean supportCommonProp(String propName) {
        for (String p : nonsupportCommonProps) {
            if (p.equals(propName)) {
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
        DesignRichEditor2 newobj = new DesignRichEditor2(site);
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
