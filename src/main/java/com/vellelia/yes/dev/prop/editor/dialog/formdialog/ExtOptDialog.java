/*
 * Edits an extended option collection through the dialog that getDialog creates, so that dialog
 * must be built before the other overrides run. The text form is only a marker: it shows the
 * localized "HasSet" string from the General table when the collection holds at least one entry,
 * and an empty string otherwise.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_ExtOptDialog;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOptCollection;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

/**
 * 扩展选项属性对话框
 */
public class ExtOptDialog extends AbstractPropDialog {

    private Object value = null;
    private impl_ExtOptDialog impl = null;

    @Override
    public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject obj, Property prop) {
        impl = new impl_ExtOptDialog(obj);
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
        if (obj != null && ((MetaExtOptCollection) obj).size() > 0) {
            str = StringTable.getString("General", "HasSet");
        }
        return str;
    }

    @Override
    public Object toObject(Object obj, String str) {
        // Text typed into the cell is ignored and the current object is returned unchanged, so the
        // value changes only through the dialog.
        return obj;
    }

}
