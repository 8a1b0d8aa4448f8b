/*
 * Edits a grid column's expand filter value by delegating to the dialog that getDialog builds, so
 * that dialog has to exist before the other overrides are called. The cell shows the localized
 * "HasSet" marker from the General table whenever a value is present, without looking at its
 * contents. Typed text is never parsed, and toObject hands back the current object as it is.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_GridColumnExpandFilterDialog;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

/**
 * 表格列扩展过滤属性对话框
 */
public class GridColumnExpandFilterDialog extends AbstractPropDialog {
    private Object value = null;
    /**
     * Null until getDialog runs, then replaced by each later call.
     */
    private impl_GridColumnExpandFilterDialog impl = null;

    @Override
    public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject obj, Property prop) {
        impl = new impl_GridColumnExpandFilterDialog(obj);
        return impl;
    }

    @Override
    public void showInDialog(Object value) {
        this.value = value;
        impl.showContent(value);
    }

    @Override
    public Object getResult() {
        this.value = impl.getContent();
        return this.value;
    }

    @Override
    public void updateDialogContent(IConfigEnv env, IPropertyObject obj, Property prop) {
        impl.updateDialogContent(env, obj, prop);
    }

    @Override
    public String toString(Object obj) {
        String str = "";
        if (obj != null) {
            str = StringTable.getString("General", "HasSet");
        }
        return str;
    }

    @Override
    public Object toObject(Object obj, String str) {
        return obj;
    }

}
