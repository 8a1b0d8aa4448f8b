/*
 * Converts a custom condition to and from JSON: its condition and filter strings plus the
 * parameter entries that the condition itself holds as a collection. Entries are written as a
 * keyless array by JSONHandlerUtil and read back as MetaCustomConditionPara objects. No base-class
 * component step runs.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.common.MetaCustomCondition;
import com.vellelia.yigo.meta.common.MetaCustomConditionPara;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaCustomConditionJSONHandler extends AbstractJSONHandler<MetaCustomCondition> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObj, MetaCustomCondition obj, IJSONSerializeHook hook)
			throws Throwable {
		JSONHelper.writeToJSON(jsonObj, "condition", obj.getCondition());
		JSONHelper.writeToJSON(jsonObj, "filter", obj.getFilter());
		// The condition object is passed as the collection, so each parameter it holds becomes one
		// array element.
		JSONArray itemsJsonArr = JSONHandlerUtil.buildNoKeyCollection(ve, hook, metaForm, obj);
		JSONHelper.writeToJSON(jsonObj, "items", itemsJsonArr);
	}

	@Override
	public void fromJSONImpl(MetaCustomCondition obj, JSONObject jsonObj) throws Throwable {
		obj.setCondition(jsonObj.optString("condition"));
		obj.setFilter(jsonObj.optString("filter"));
		JSONArray itemsJsonArr = jsonObj.optJSONArray("items");
		List<MetaCustomConditionPara> items = JSONHandlerUtil.unbuild(MetaCustomConditionPara.class, itemsJsonArr);
		// Parsed parameters are inserted at index 0, in array order, ahead of any entries the
		// condition already holds.
		obj.addAll(0, items);
	}

	@Override
	public MetaCustomCondition newInstance() {
		return new MetaCustomCondition();
	}
}
