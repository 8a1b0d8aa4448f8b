/*
 * Converts a MetaSourcePara key/value pair to and from JSON under the names "paraKey" and
 * "paraValue", adding the tag name on output.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourcePara;

import org.json.JSONObject;

public class MetaSourceParaJSONHandler extends AbstractJSONHandler<MetaSourcePara, BPMSerializeContext>{
	
	@Override
	public void fromJSONImpl(MetaSourcePara meta, JSONObject json) throws Throwable {
		// Both values are read with optString, so an absent key is stored as an empty string and
		// never as null.
		meta.setParaKey(json.optString("paraKey"));
		meta.setParaValue(json.optString("paraValue"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaSourcePara meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "paraKey", meta.getParaKey());
		JSONHelper.writeToJSON(json, "paraValue", meta.getParaValue());
	}

	@Override
	public MetaSourcePara newInstance() {
		return new MetaSourcePara();
	}

}
