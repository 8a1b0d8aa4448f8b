/*
 * Edits the list of DefSize column widths for a fluid table. getDialog creates the dialog that
 * showInDialog, getResult and updateDialogContent then use, so it has to be called first. The
 * widths are written as {Size:s} entries joined by ';'. They are read back into a new ArrayList
 * through DefSize.parse.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_FuildTableColumnDialog;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

/**
 * 流式表格列宽属性对话框
 */
public class FuildTableColumnDialog extends AbstractPropDialog {
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static FuildTableColumnDialog instance = null;

    private Object value = null;
    private impl_FuildTableColumnDialog impl = null;

    @Override
    public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject obj, Property prop) {
        impl = new impl_FuildTableColumnDialog();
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

    public static FuildTableColumnDialog getInstance() {
        if (instance == null) {
            instance = new FuildTableColumnDialog();
        }
        return instance;
    }

    @Override
    public String toString(Object obj) {
        StringBuilder sb = new StringBuilder();
        if (obj != null) {
            // The value is expected to be an ArrayList of DefSize, and the cast is unchecked.
            ArrayList<DefSize> al = (ArrayList<DefSize>) obj;
            for (int i = 0; i < al.size(); i++) {
                DefSize d = al.get(i);
                sb.append("{Size:").append(d.toString()).append("};");
            }
            // Removes the trailing ';'; an empty list returns an empty string.
            if (sb.length() > 1)
                sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @Override
    public Object toObject(Object obj, String str) {
        // Blank text gives null instead of an empty list.
        if (str.trim().isEmpty()) {
            return null;
        }

        ArrayList<DefSize> al = new ArrayList<DefSize>();
        String[] paramStrs = str.split(";");
        for (int i = 0; i < paramStrs.length; i++) {
            String paramStr = paramStrs[i];

            // For "{Size:s}", the first colon is at 5, so the size text starts at 6 and ends one
            // character before the end, which drops the closing brace.
            int l = paramStr.indexOf(":") + 1;
            String keyStr = paramStr.substring(l, paramStr.length() - 1);
            DefSize size = DefSize.parse(keyStr);
            al.add(size);
        }
        return al;
    }

}
