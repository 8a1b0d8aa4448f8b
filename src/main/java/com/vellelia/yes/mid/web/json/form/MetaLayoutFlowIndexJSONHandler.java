/*
 * Converts a flow-index layout item to and from JSON. On top of the key and tagName handled by
 * MetaLayoutItemJSONHandler, it adds an optional height, which travels as the DefSize string form:
 * toString on write and DefSize.parse on read.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutFlowIndex;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaLayoutFlowIndexJSONHandler extends MetaLayoutItemJSONHandler<MetaLayoutFlowIndex>{

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject,
			MetaLayoutFlowIndex metaObject, IJSONSerializeHook hook) throws Throwable {
		// The parent writes key and tagName first, so this method only adds its own field.
		super.toJSONImpl(ve, form, jsonObject, metaObject, hook);
		DefSize height = metaObject.getHeight();
		// A null height is left out of the JSON entirely rather than written as an empty value.
		if (height != null) {
			JSONHelper.writeToJSON(jsonObject, "height", height.toString(), "");
		}
	}

	@Override
	public void fromJSONImpl(MetaLayoutFlowIndex metaObject, JSONObject jsonObject) throws Throwable {
		super.fromJSONImpl(metaObject, jsonObject);
		String heightStr = jsonObject.optString("height");
		// optString yields an empty string for an absent key, so a missing height keeps whatever
		// height the object already has.
		if (heightStr != null && (!heightStr.isEmpty())) {
			metaObject.setHeight(DefSize.parse(heightStr));
		}
	}
	
	@Override
	public MetaLayoutFlowIndex newInstance() {
		return new MetaLayoutFlowIndex();
	}
}
