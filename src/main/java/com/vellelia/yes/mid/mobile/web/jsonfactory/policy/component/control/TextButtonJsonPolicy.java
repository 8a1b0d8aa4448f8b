/*
 * Serializes a text button for the mobile client, reading its settings from the button's metadata
 * properties rather than from the component object. Input settings and the visibility expression
 * go into the nested "metaObj". The Enter-key and click scripts go onto the top-level jsonObj. All
 * of this runs after the base policy has filled the same objects.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.TextButton;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class TextButtonJsonPolicy extends BaseComponentJsonPolicy {
    @Override
    public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag)throws Throwable {
        super.impl(form, parentObj, jsonObj, component, flag);
        JSONObject metaObj = jsonObj.getJSONObject("metaObj");

        TextButton textButton = (TextButton)component;

        MetaTextButton meta = (MetaTextButton) textButton.getMetaObject();
        // The cast goes through Object so the returned properties can be treated as text-button
        // properties; a mismatched type fails at runtime with ClassCastException.
        MetaTextButtonProperties pro = (MetaTextButtonProperties) (Object) meta.getProperties();

        JSONHelper.writeToJSON(metaObj,"maxLength",pro.getMaxLength(),-1);
        JSONHelper.writeToJSON(metaObj,"invalidChars",pro.getInvalidChars(),null);
        JSONHelper.writeToJSON(metaObj,"textCase",pro.getCaseType(),0);
        JSONHelper.writeToJSON(metaObj,"promptText",pro.getPromptText(),null);
        JSONHelper.writeToJSON(metaObj,"trim",pro.isTrim(),true);
        JSONHelper.writeToJSON(metaObj,"selectOnFocus",pro.isSelectOnFocus(),true);
        JSONHelper.writeToJSON(metaObj,"embedText",pro.getEmbedText(),null);
        JSONHelper.writeToJSON(metaObj,"icon",pro.getIcon(),null);
        JSONHelper.writeToJSON(metaObj,"preIcon",pro.getPreIcon(),null);
        JSONHelper.writeToJSON(metaObj, "visibleCont", meta.getVisible(), "");

        MetaBaseScript onClickExp = meta.getKeyEnter();
        // "keyEnter" is written only when the metadata defines an Enter-key script, and its
        // content is trimmed first.
        if (onClickExp!=null) {
            JSONHelper.writeToJSON(jsonObj, "keyEnter", onClickExp.getContent().trim(), "");
        }
        // With no click script an empty string is passed, so "clickContent" always gets a non-null
        // value.
        JSONHelper.writeToJSON(jsonObj,"clickContent", pro.getOnClick() == null ? "" : pro.getOnClick().getContent().trim(),null);

    }
}
