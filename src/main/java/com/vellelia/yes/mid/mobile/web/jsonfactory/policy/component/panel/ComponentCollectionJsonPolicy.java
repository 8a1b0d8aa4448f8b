/*
 * Policy for component collections that adds no keys: the impl body is empty, so dataObj and
 * jsonObj come back untouched.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel;

import com.vellelia.yes.mid.mobile.web.form.component.panel.ComponentCollection;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class ComponentCollectionJsonPolicy extends BaseJsonPolicy<ComponentCollection> {

	public void impl(IForm _form, JSONObject dataObj, JSONObject jsonObj, ComponentCollection model, Object param) {

	}
}
