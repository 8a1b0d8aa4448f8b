/*
 * Edits an image list's items through a dialog that getDialog builds from the config environment.
 * The other overrides delegate to that dialog, so getDialog must be called first. toString writes
 * each MetaImageListItem as {Value:v,Image:i}, joined by ';', with empty fields written as the
 * word null. toObject parses that text into a new MetaImageListProperties and turns null back into
 * empty strings.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_ImageListItemsDialog;
import com.vellelia.yigo.meta.form.component.control.MetaImageListItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageListProperties;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

/**
 * ImageList的Items属性编辑对话框
 */
public class ImageListItemsDialog extends AbstractPropDialog {
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static ImageListItemsDialog instance = null;

    private Object value = null;
    /**
     * Set by getDialog from the environment passed in; it is null before that call.
     */
    private impl_ImageListItemsDialog impl = null;

    @Override
    public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject obj, Property prop) {
        impl = new impl_ImageListItemsDialog(env);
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

    public static ImageListItemsDialog getInstance() {
        if (instance == null) {
            instance = new ImageListItemsDialog();
        }
        return instance;
    }

    @Override
    public String toString(Object obj) {
        StringBuilder strs = new StringBuilder();
        // 字符串格式
        // {Value:,Image:};
        if (obj != null) {
            MetaImageListProperties items = (MetaImageListProperties) obj;
            for (int i = 0; i < items.size(); i++) {
                MetaImageListItem item = items.get(i);

                String valueStr = item.getValue();
                // An item with an empty value and an empty image is written as
                // {Value:null,Image:null}.
                if (valueStr.isEmpty()) {
                    valueStr = "null";
                }

                String imageStr = item.getImage();
                if (imageStr.isEmpty()) {
                    imageStr = "null";
                }

                strs.append("{Value:").append(valueStr).append(",Image:").append(imageStr).append("};");
            }
            // Drops the last ';'; an empty item list returns an empty string.
            if (strs.length() > 1)
                strs.deleteCharAt(strs.length() - 1);

        }
        return strs.toString();
    }

    @Override
    public Object toObject(Object obj, String str) {
        // Blank text yields null rather than an empty item list.
        if (str.trim().isEmpty()) {
            return null;
        }

        MetaImageListProperties items = new MetaImageListProperties();

        String[] paramStrs = str.split(";");
        for (int i = 0; i < paramStrs.length; i++) {
            String paramStr = paramStrs[i];

            // For "{Value:v,Image:i}", the first colon is at 6, so the value runs from 7 up to the
            // first comma. The image starts after the next colon and stops one character before
            // the end, leaving out the closing brace.
            int l = paramStr.indexOf(":") + 1;
            int r = paramStr.indexOf(",");
            String valueStr = paramStr.substring(l, r);

            l = paramStr.indexOf(":", r) + 1;
            r = paramStr.length() - 1;
            String imageStr = paramStr.substring(l, r);

            MetaImageListItem item = new MetaImageListItem();
            // The word null maps back to an empty string for both fields, which reverses
            // toString's encoding.
            item.setValue(valueStr.equals("null") ? "" : valueStr);
            item.setImage(imageStr.equals("null") ? "" : imageStr);
            items.add(item);

        }

        return items;
    }

}
