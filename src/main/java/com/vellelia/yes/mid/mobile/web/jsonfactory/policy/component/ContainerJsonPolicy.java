/*
 * Writes a container component to JSON. The parent policy writes the shared base-component fields,
 * and then the two container-specific custom view fields are added to the same jsonObj.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.Container;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class ContainerJsonPolicy extends BaseComponentJsonPolicy {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj,
			BaseComponent component, Object flag) throws Throwable {
		// Casting before the super call means a component that is not a container fails before
		// anything is written.
		Container container = (Container)component;
		super.impl(form, parentObj, jsonObj, component, flag);
		
		JSONHelper.writeToJSON(jsonObj, "customViewPos", container.getCustomViewPos(), "");
		JSONHelper.writeToJSON(jsonObj, "customTag", container.getCustomTag(), "");
		
	}

}
