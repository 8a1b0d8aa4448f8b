/*
 * Serializes a container component to JSON by first writing the shared base component fields
 * through the parent policy, then adding the container's custom view position and custom tag, each
 * with an empty-string default.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.Container;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class ContainerJsonPolicy extends BaseComponentJsonPolicy {
	
	@Override
	public void impl(IForm frm, JSONObject parentObj, JSONObject jsonObj, BaseComponent comp, Object initialState) throws Throwable {
		// Casting before super.impl means a component of the wrong type fails before any key is
		// written to jsonObj.
		Container comp2 = (Container) comp;

		super.impl(frm, parentObj, jsonObj, comp, initialState);
		JSONHelper.writeToJSON(jsonObj, "customViewPos", comp2.getCustomViewPos(), "");
		JSONHelper.writeToJSON(jsonObj, "customTag", comp2.getCustomTag(), "");
	}
}
