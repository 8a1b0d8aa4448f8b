/*
 * Adds attachment settings to the JSON that the base component policy has already produced,
 * writing the size limit and the preview flag into its metaObj.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.Attachment;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class AttachmentJsonPolicy extends BaseComponentJsonPolicy {

    @Override
    public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag)
            throws Throwable {
        super.impl(form, parentObj, jsonObj, component, flag);
        // getJSONObject throws a JSONException when metaObj is absent, so this step relies on
        // super.impl having written it first.
        JSONObject metaObj = jsonObj.getJSONObject("metaObj");
        Attachment attachment = (Attachment) component;
        // The defaults handed to JSONHelper are -1 for the numeric maxSize and false for preview.
        JSONHelper.writeToJSON(metaObj, "maxSize", attachment.getMaxSize(), -1);
        JSONHelper.writeToJSON(metaObj, "preview", attachment.isPreview(), false);
    }

}
