/*
 * Adds a web browser component's URL to the top-level jsonObj after the base policy has run. The
 * URL is passed with an empty string alongside it, and nothing goes into "metaObj".
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.WebBrowser;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class WebBrowserJsonPolicy extends BaseComponentJsonPolicy {
    @Override
    public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
        super.impl(form, parentObj, jsonObj, component, flag);

        // A component that is not a WebBrowser makes this cast fail with ClassCastException.
        WebBrowser webBrowser = (WebBrowser) component;

        JSONHelper.writeToJSON(jsonObj,"url",webBrowser.getURL(),"");


    }
}
