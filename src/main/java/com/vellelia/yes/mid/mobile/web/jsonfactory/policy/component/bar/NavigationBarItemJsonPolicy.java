/*
 * Serializes a navigation bar item as a metaObj of caption, key and location, plus a root built by
 * passing the item's root model to a new JsonPolicyFactory.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.bar;

import com.vellelia.yes.mid.mobile.web.form.component.bar.NavigationBarItem;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class NavigationBarItemJsonPolicy extends BaseJsonPolicy<NavigationBarItem> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj,
			NavigationBarItem model, Object flag) throws Throwable {

		JSONObject metaObj = new JSONObject();
		// org.json's put omits keys with null values, so a null caption or key is absent from
		// metaObj.
		metaObj.put("caption", model.getCaption());
		metaObj.put("key", model.getKey());
		metaObj.put("location", model.getLocation());
		jsonObj.put("metaObj", metaObj);
		jsonObj.put("root", new JsonPolicyFactory(form, model.getRoot()).toJSON());
		
	}

}
