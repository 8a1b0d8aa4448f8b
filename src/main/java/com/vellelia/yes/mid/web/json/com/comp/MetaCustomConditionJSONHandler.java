/*
 * Converts a MetaCustomCondition to and from JSON. The object is itself a keyless collection of
 * MetaCustomConditionPara items, so it is written as two string fields plus an "items" array
 * holding its own elements.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.common.MetaCustomCondition;
import com.vellelia.yigo.meta.common.MetaCustomConditionPara;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaCustomConditionJSONHandler extends AbstractJSONHandler<MetaCustomCondition> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaCustomCondition meta, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(json, "condition", meta.getCondition());
		JSONHelper.writeToJSON(json, "filter", meta.getFilter());
		JSONHelper.writeToJSON(json, "items", JSONHandlerUtil.buildNoKeyCollection(ve, hook, form, (GenericNoKeyCollection) meta));
	}

	@Override
	public void fromJSONImpl(MetaCustomCondition obj, JSONObject meta) throws Throwable {
		obj.setCondition(meta.optString("condition"));
		obj.setFilter(meta.optString("filter"));
		
		JSONArray arr = meta.optJSONArray("items");
		// Parsed items are inserted at index 0, ahead of anything already in obj; on a fresh
		// instance from newInstance this keeps the JSON order.
		obj.addAll(0, JSONHandlerUtil.unbuild(MetaCustomConditionPara.class, arr));
	}

	@Override
	public MetaCustomCondition newInstance() {
		return new MetaCustomCondition();
	}

}
