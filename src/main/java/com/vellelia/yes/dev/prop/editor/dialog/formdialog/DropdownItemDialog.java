/*
 * Converts a dropdown's item collection for the property editor and hosts the dialog that edits
 * it. getDialog builds the dialog, showInDialog loads a value into it, getResult reads the edited
 * collection back, and updateDialogContent refreshes it. getDialog has to run first, because the
 * other overrides call through the dialog it stores. toString and toObject turn a
 * MetaDropdownItemCollection into one line of text and back, with items joined by '#'.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_DropdownItemDialog;
import com.vellelia.yigo.common.def.ScriptRunType;
import com.vellelia.yigo.common.def.ScriptType;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

/**
 * Dropdown的Items属性编辑对话框
 */
public class DropdownItemDialog extends AbstractPropDialog {
    /**
     * Shared instance, created by the first getInstance call.
     */
    private static DropdownItemDialog instance = null;

    private Object value = null;
    /**
     * Set by getDialog and replaced on each call; it is null before the first call.
     */
    private impl_DropdownItemDialog impl = null;

    @Override
    public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject obj, Property prop) {
        impl = new impl_DropdownItemDialog(obj);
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

    /**
     * Creates the shared instance lazily on the first call and returns that same object on every
     * later call.
     */
    public static DropdownItemDialog getInstance() {
        if (instance == null) {
            instance = new DropdownItemDialog();
        }
        return instance;
    }

    @Override
    public String toString(Object obj) {
        StringBuilder strs = new StringBuilder();
        // 字符串格式
        // {Key:,Text:,Separator:,OnClick:{Type:,RunType:,Content:}}#
        if (obj != null) {
            // Each item is written as {Key:k,Text:t,Separator:b,OnClick:...}#. The OnClick part is
            // either the word null or a nested {Type:,RunType:,Content:} block.
            MetaDropdownItemCollection items = (MetaDropdownItemCollection) obj;
            for (int i = 0; i < items.size(); i++) {
                MetaDropdownItem item = items.get(i);

                String keyStr = item.getKey();
                String textStr = item.getText();
                // Empty text is written as the word null, and toObject turns that word back into
                // an empty string; keys are written as they are.
                if (textStr.isEmpty()) {
                    textStr = "null";
                }
                String sepStr = item.getSeparator().toString();
                strs.append("{Key:").append(keyStr).append(",Text:").append(textStr).append(",Separator:").append(sepStr);

                MetaBaseScript onClick = item.getOnClick();
                if (onClick == null) {
                    strs.append(",OnClick:").append("null");
                } else {
                    // ScriptType.toString and ScriptRunType.toString write the type and run type,
                    // and toObject reads them back with the matching parse methods.
                    String typeStr = ScriptType.toString(onClick.getType());
                    String runTypeStr = ScriptRunType.toString(onClick.getRunType());
                    String contentStr = onClick.getContent();
                    if (contentStr.isEmpty()) {
                        contentStr = "null";
                    }
                    strs.append(",OnClick:{Type:").append(typeStr).append(",RunType:").append(runTypeStr).append(",Content:").append(contentStr).append("}");
                }

                strs.append("}#");
            }
            // Removes the final '#', so two items give {...}#{...}; an empty collection leaves the
            // builder empty and returns an empty string.
            if (strs.length() > 1)
                strs.deleteCharAt(strs.length() - 1);

        }
        return strs.toString();
    }

    @Override
    public Object toObject(Object obj, String str) {
        // Blank text means no items and yields null rather than an empty collection.
        if (str.trim().isEmpty()) {
            return null;
        }

        MetaDropdownItemCollection items = new MetaDropdownItemCollection();

        String[] itemStrs = str.split("#");
        for (int i = 0; i < itemStrs.length; i++) {
            String itemStr = itemStrs[i];

            // For "{Key:a,Text:b,...", the first colon is at 4 and the first comma at 6, so the
            // key is the substring from 5 to 6, "a". Each later field searches onward from the end
            // of the one before.
            int l = itemStr.indexOf(":") + 1;
            int r = itemStr.indexOf(",");
            String keyStr = itemStr.substring(l, r);

            l = itemStr.indexOf(":", r) + 1;
            r = itemStr.indexOf(",", l);
            String textStr = itemStr.substring(l, r);

            l = itemStr.indexOf(":", r) + 1;
            r = itemStr.indexOf(",", l);
            String sepStr = itemStr.substring(l, r);

            // OnClick is the last field, so it runs up to one character before the end of the
            // piece. This drops the item's closing brace and leaves either null or the nested
            // {Type:...} block.
            l = itemStr.indexOf(":", r) + 1;
            r = itemStr.length() - 1;
            String onClickStr = itemStr.substring(l, r);

            MetaDropdownItem item = new MetaDropdownItem();
            item.setKey(keyStr);
            item.setText(textStr.equals("null") ? "" : textStr);
            // Boolean.parseBoolean gives true only for "true", ignoring case; any other text turns
            // the separator off.
            item.setSeparator(Boolean.parseBoolean(sepStr));
            items.add(item);

            if (onClickStr.equals("null")) {
                item.setOnClick(null);
            } else {
                MetaBaseScript onClick = new MetaBaseScript("OnClick");
                item.setOnClick(onClick);

                // The nested block is parsed the same way: Type and RunType end at commas, and
                // Content stops one before the block's end, which removes its closing brace.
                l = onClickStr.indexOf(":") + 1;
                r = onClickStr.indexOf(",");
                String typeStr = onClickStr.substring(l, r);

                l = onClickStr.indexOf(":", r) + 1;
                r = onClickStr.indexOf(",", l);
                String runTypeStr = onClickStr.substring(l, r);

                l = onClickStr.indexOf(":", r) + 1;
                r = onClickStr.length() - 1;
                String contentStr = onClickStr.substring(l, r);

                onClick.setType(ScriptType.parse(typeStr));
                onClick.setRunType(ScriptRunType.parse(runTypeStr));
                // Content that toString wrote as null comes back as an empty string.
                onClick.setContent(contentStr.equals("null") ? "" : contentStr);
            }
        }

        return items;
    }

}
