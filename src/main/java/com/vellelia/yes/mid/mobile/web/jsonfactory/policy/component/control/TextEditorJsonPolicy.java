/*
 * Serializes a text editor, taking most settings from the component itself and the visibility and
 * Enter-key script from its metadata. Length, case, prompt, trim, focus and icon settings go into
 * "metaObj". Unlike the text-button policy, "visibleCont" and "keyEnter" go onto the top-level
 * jsonObj.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.TextEditor;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class TextEditorJsonPolicy extends BaseComponentJsonPolicy {
    /**
     * Keeps the component from the latest impl call; each call replaces it before any value is
     * read.
     */
    protected TextEditor textEditor = null;
    @Override
    public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
        super.impl(form, parentObj, jsonObj, component, flag);
        JSONObject metaObj = jsonObj.getJSONObject("metaObj");

        this.textEditor = (TextEditor) component;

        JSONHelper.writeToJSON(metaObj,"maxLength",this.textEditor.getMaxLength(),-1);
        JSONHelper.writeToJSON(metaObj,"invalidChars",this.textEditor.getInvalidChars(),null);
        JSONHelper.writeToJSON(metaObj,"textCase",this.textEditor.getCaseType(),0);
        JSONHelper.writeToJSON(metaObj,"promptText",this.textEditor.getPromptText(),null);
        JSONHelper.writeToJSON(metaObj,"trim",this.textEditor.isTrim(),true);
        JSONHelper.writeToJSON(metaObj,"selectOnFocus",this.textEditor.isSelectOnFocus(),true);
        JSONHelper.writeToJSON(metaObj,"embedText",this.textEditor.getEmbedText(),null);
        JSONHelper.writeToJSON(metaObj,"icon",this.textEditor.getIcon(),null);
        JSONHelper.writeToJSON(metaObj,"preIcon",this.textEditor.getPreIcon(),null);

        // The metadata is cast to MetaTextEditor, so a component whose metadata has another type
        // throws ClassCastException here.
        MetaTextEditor meta = (MetaTextEditor) this.textEditor.getMetaObject();
        JSONHelper.writeToJSON(jsonObj, "visibleCont", meta.getVisible(), "");

        MetaBaseScript onClickExp = meta.getKeyEnter();
        if (onClickExp!=null) {
            JSONHelper.writeToJSON(jsonObj, "keyEnter", onClickExp.getContent().trim(), "");
        }

        // "holdFocus" goes into "metaObj", not jsonObj, even though it is written after the
        // top-level script entries.
        JSONHelper.writeToJSON(metaObj,"holdFocus", this.textEditor.isHoldFocus(), false);

    }
}
