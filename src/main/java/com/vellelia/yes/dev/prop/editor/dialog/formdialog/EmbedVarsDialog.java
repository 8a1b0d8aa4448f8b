/*
 * Hosts the editing dialog for a collection of embedded variables and converts that collection to
 * and from text. getDialog builds the dialog that the other overrides then use, so it has to be
 * called first. toString writes each MetaVar as {Key:k,Value:v}, joined by ';'. toObject splits
 * such text back into a new MetaEmbedVarCollection.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_EmbedVarsDialog;
import com.vellelia.yigo.meta.common.MetaVar;
import com.vellelia.yigo.meta.form.component.MetaEmbedVarCollection;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

/**
 * 嵌入变量属性对话框
 */
public class EmbedVarsDialog extends AbstractPropDialog {
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static EmbedVarsDialog instance = null;

    private Object value = null;
    /**
     * Set by getDialog; showInDialog, getResult and updateDialogContent all delegate to it.
     */
    private impl_EmbedVarsDialog impl = null;

    @Override
    public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject obj, Property prop) {
        impl = new impl_EmbedVarsDialog();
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

    public static EmbedVarsDialog getInstance() {
        if (instance == null) {
            instance = new EmbedVarsDialog();
        }
        return instance;
    }

    @Override
    public String toString(Object obj) {
        StringBuilder strs = new StringBuilder();
        // 字符串格式
        // {Key:,Value:};
        if (obj != null) {
            MetaEmbedVarCollection params = (MetaEmbedVarCollection) obj;
            for (int i = 0; i < params.size(); i++) {
                MetaVar param = params.get(i);

                String keyStr = param.getKey();

                String valStr = param.getValue();

                // An empty value is written as the word null, and toObject maps that word back to
                // an empty string; keys are written as they are.
                if (valStr.isEmpty()) {
                    valStr = "null";
                }

                strs.append("{Key:").append(keyStr).append(",Value:").append(valStr).append("};");
            }
            // Removes the last ';' so the text ends with a closing brace; a collection with no
            // variables gives an empty string.
            if (strs.length() > 1)
                strs.deleteCharAt(strs.length() - 1);

        }
        return strs.toString();
    }

    @Override
    public Object toObject(Object obj, String str) {
        if (str.trim().isEmpty()) {
            return null;
        }

        MetaEmbedVarCollection vars = new MetaEmbedVarCollection();

        // For "{Key:a,Value:b}", the key runs from just after the first colon up to the first
        // comma, giving "a". The value runs from after the next colon to one character before the
        // end, which drops the closing brace and leaves "b".
        String[] paramStrs = str.split(";");
        for (int i = 0; i < paramStrs.length; i++) {
            String paramStr = paramStrs[i];

            int l = paramStr.indexOf(":") + 1;
            int r = paramStr.indexOf(",");
            String keyStr = paramStr.substring(l, r);

            l = paramStr.indexOf(":", r) + 1;
            r = paramStr.length() - 1;
            String valStr = paramStr.substring(l, r);

            MetaVar param = new MetaVar();
            param.setKey(keyStr);
            param.setValue(valStr.equals("null") ? "" : valStr);
            vars.add(param);
        }

        return vars;
    }

}
