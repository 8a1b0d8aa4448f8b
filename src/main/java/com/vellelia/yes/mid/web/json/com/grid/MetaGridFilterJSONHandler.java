/*
 * Converts a grid filter, which is itself a collection of filter values, to and from JSON: an
 * operator sign, a dependency string and a "filterValues" array of MetaFilterValue objects built
 * and unbuilt through JSONHandlerUtil.
 */
package com.vellelia.yes.mid.web.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.grid.MetaGridFilter;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaGridFilterJSONHandler extends AbstractJSONHandler<MetaGridFilter> {

	@Override
	public void toJSONImpl(VE ve, MetaForm plugin, JSONObject retJson, MetaGridFilter obj, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(retJson, "optSign", obj.getOptSign());
		// The JSON key "dependency" holds the filter dependency in both directions.
		JSONHelper.writeToJSON(retJson, "dependency", obj.getFilterDependency());
		JSONHelper.writeToJSON(retJson, "filterValues", JSONHandlerUtil.buildNoKeyCollection(ve, hook, plugin, obj));
	}

	@Override
	public void fromJSONImpl(MetaGridFilter obj, JSONObject json) throws Throwable {
		obj.setOptSign(json.optInt("optSign"));
		obj.setFilterDependency(json.optString("dependency"));
		JSONArray fieldValues;
		if((fieldValues = json.optJSONArray("filterValues")) != null) {
			// The values are inserted at the front, so on a filter that already holds entries they
			// come before the existing ones; a missing array leaves the collection unchanged.
			obj.addAll(0, JSONHandlerUtil.unbuild(MetaFilterValue.class, fieldValues));
		}
	}
	@Override
	public MetaGridFilter newInstance() {
		return new MetaGridFilter();
	}

}
