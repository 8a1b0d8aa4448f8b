/*
 * Serializes a grid filter's operator sign, its dependency and its list of filter values to JSON
 * and reads them back. The filter object itself holds the values: buildNoKeyCollection is passed
 * the filter directly to produce the "filterValues" array, and fromJSONImpl inserts the rebuilt
 * MetaFilterValue list into it.
 */
package com.vellelia.yes.meta.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.grid.MetaGridFilter;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaGridFilterJSONHandler extends AbstractJSONHandler<MetaGridFilter> {
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jso, MetaGridFilter obj, IJSONSerializeHook preHandler) throws Throwable {
		JSONHelper.writeToJSON(jso, "optSign", obj.getOptSign());
		JSONHelper.writeToJSON(jso, "dependency", obj.getFilterDependency());

        JSONArray jsoFilterValues = JSONHandlerUtil.buildNoKeyCollection(ve, preHandler, form, obj);
        JSONHelper.writeToJSON(jso, "filterValues", jsoFilterValues);
	}

	@Override
	public MetaGridFilter newInstance() {
		return new MetaGridFilter();
	}

	@Override
	public void fromJSONImpl(MetaGridFilter obj, JSONObject jso) throws Throwable {
		obj.setOptSign(jso.optInt("optSign"));
		obj.setFilterDependency(jso.optString("dependency"));
		
		JSONArray jsoFilterValues = jso.optJSONArray("filterValues");
		if (jsoFilterValues != null) {
			List<MetaFilterValue> items = JSONHandlerUtil.unbuild(MetaFilterValue.class, jsoFilterValues);
			// addAll at index 0 puts the rebuilt values ahead of any already in the filter, in
			// their array order; an absent "filterValues" key leaves the filter's values
			// unchanged.
			obj.addAll(0, items);
		}
	}
}
