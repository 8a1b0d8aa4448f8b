/*
 * Reads and writes a query parameter's numeric data type and its formula text as the JSON fields
 * "dataType" and "formula".
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameter;

import org.json.JSONObject;

public class MetaQueryParameterJSONHandler extends AbstractJSONHandler<MetaQueryParameter, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaQueryParameter meta, JSONObject json) throws Throwable {
		// Missing keys give a dataType of 0 and an empty formula, since optInt and optString
		// return defaults rather than throw.
		meta.setDataType(json.optInt("dataType"));
		meta.setFormula(json.optString("formula"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaQueryParameter meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "dataType", meta.getDataType());
		JSONHelper.writeToJSON(json, "formula", meta.getFormula());
	}

	@Override
	public MetaQueryParameter newInstance() {
		return new MetaQueryParameter();
	}

}
