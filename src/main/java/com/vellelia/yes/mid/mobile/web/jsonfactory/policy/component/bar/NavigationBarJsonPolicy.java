/*
 * Serializes a navigation bar: its back color goes into a nested metaObj, and each item is turned
 * into JSON by its own JsonPolicyFactory and collected, in iteration order, into the items array.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.bar;

import com.vellelia.yes.mid.mobile.web.form.component.bar.NavigationBar;
import com.vellelia.yes.mid.mobile.web.form.component.bar.NavigationBarItem;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigationBarJsonPolicy extends BaseJsonPolicy<NavigationBar> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj,
			NavigationBar model, Object flag) throws Throwable {
		
		JSONObject metaObj = new JSONObject();
		metaObj.put("backColor", model.getBackColor());
		jsonObj.put("metaObj", metaObj);
		JSONArray bars = new JSONArray();
		// An empty item list still yields an empty items array rather than no key.
		for(NavigationBarItem itm : model.getItems()) {
			bars.put(new JsonPolicyFactory(form,itm).toJSON());
		}
		jsonObj.put("items", bars);
	}

}
