/*
 * Adds a map-drawing component's map type and parameters to the component JSON after the base
 * policy's common fields have been written.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.map.MapDraw;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class MapDrawJsonPolicy extends BaseComponentJsonPolicy {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		MapDraw mapDraw = (MapDraw) component;
		// The map type goes under "metaObj" with 1 as its default, while the parameters are put
		// straight onto the top-level object with no default.
		JSONHelper.writeToJSON(metaObj, "mapType", mapDraw.getType(), 1);
		jsonObj.put("paras", mapDraw.getParas());
	}
}
