/*
 * Adds a web browser component's URL to the outer JSON object after the base component policy has
 * written the shared fields, passing an empty string to JSONHelper as the default.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.WebBrowser;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class WebBrowserJsonPolicy extends BaseComponentJsonPolicy {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		
		// The cast throws ClassCastException if the component is not a WebBrowser.
		WebBrowser webBrowser = (WebBrowser)component;
		JSONHelper.writeToJSON(jsonObj, "url", webBrowser.getURL(), "");
	}

}
