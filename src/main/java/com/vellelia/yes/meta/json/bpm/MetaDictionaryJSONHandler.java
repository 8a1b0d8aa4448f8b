/*
 * Converts a MetaDictionary to and from a JSON object holding its dictionary key, item ID and
 * code. newInstance supplies the empty object that fromJSONImpl then fills.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaDictionary;

import org.json.JSONObject;

public class MetaDictionaryJSONHandler extends AbstractJSONHandler<MetaDictionary, BPMSerializeContext>{

	@Override
	public void fromJSONImpl(MetaDictionary meta, JSONObject json) throws Throwable {
		// The JSON field is named itemKey but feeds the dictionary key, so toJSONImpl must write
		// under the same name. optString gives an empty string when a field is absent.
		meta.setDictionaryKey(json.optString("itemKey"));
		meta.setItemID(json.optString("itemID"));
		meta.setCode(json.optString("code"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaDictionary meta,BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "itemKey", meta.getDictionaryKey());
		JSONHelper.writeToJSON(json, "itemID", meta.getItemID());
		JSONHelper.writeToJSON(json, "code", meta.getCode());
	}

	@Override
	public MetaDictionary newInstance() {
		return new MetaDictionary();
	}

}
