/*
 * Adds a text area's maximum length to the nested "metaObj" entry. The shared base policy runs
 * first on the same jsonObj, and only then is "metaObj" read.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.TextArea;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class TextAreaJsonPolicy extends BaseComponentJsonPolicy{
    /**
     * Holds the component from the most recent impl call and is overwritten on every call.
     */
    protected TextArea textArea = null;

    @Override
    public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
        super.impl(form, parentObj, jsonObj, component, flag);
        JSONObject metaObj = jsonObj.getJSONObject("metaObj");
        this.textArea = (TextArea) component;

        JSONHelper.writeToJSON(metaObj,"maxLength",this.textArea.getMaxLength(),-1);
    }
}
