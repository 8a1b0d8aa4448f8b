/*
 * Edits a MetaGridFilter through the dialog built by getDialog, which must run before
 * showInDialog, getResult or updateDialogContent.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_GridFilterDialog;
import com.vellelia.yigo.meta.form.component.grid.MetaGridFilter;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

/**
 * 表格过滤属性对话框
 */
public class GridFliterDialog extends AbstractPropDialog {
    private Object value = null;
    /**
     * Replaced by each getDialog call; null before the first call.
     */
    private impl_GridFilterDialog impl = null;

    @Override
    public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject obj, Property prop) {
        impl = new impl_GridFilterDialog(obj);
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
        // The cell shows the localized "HasSet" marker only for a non-null filter with at least
        // one entry; a null or empty filter shows an empty string.
        String str = "";
        if (obj != null && ((MetaGridFilter) obj).size() > 0) {
            str = StringTable.getString("General", "HasSet");
        }
        return str;
    }

    @Override
    public Object toObject(Object obj, String str) {
        // Typed text is not parsed; the object already held is returned unchanged.
        return obj;
    }

}
