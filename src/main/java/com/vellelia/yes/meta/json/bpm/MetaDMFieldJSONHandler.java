/*
 * Copies a data-migration field's key, source field key, numeric type and constant value between
 * the object and JSON. On write, a tagName entry is added before the fields.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.migration.MetaDMField;

import org.json.JSONObject;

public class MetaDMFieldJSONHandler extends AbstractJSONHandler<MetaDMField, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaDMField meta, JSONObject json) throws Throwable {
		meta.setKey(json.optString("key"));
		meta.setSourceFieldKey(json.optString("sourceFieldKey"));
		// type is read with optInt, so a missing or non-numeric value becomes 0. The string fields
		// become empty strings when their keys are absent.
		meta.setType(json.optInt("type"));
		meta.setConstValue(json.optString("constValue"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaDMField meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "sourceFieldKey", meta.getSourceFieldKey());
		JSONHelper.writeToJSON(json, "type", meta.getType());
		JSONHelper.writeToJSON(json, "constValue", meta.getConstValue());
	}

	@Override
	public MetaDMField newInstance() {
		return new MetaDMField();
	}
	
}
