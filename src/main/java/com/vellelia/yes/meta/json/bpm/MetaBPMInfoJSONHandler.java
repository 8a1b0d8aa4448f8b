/*
 * Maps a single BPM info entry, a key and caption pair, to and from a JSON object that also
 * carries its tag name.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMInfo;

import org.json.JSONObject;

public class MetaBPMInfoJSONHandler extends AbstractJSONHandler<MetaBPMInfo, BPMSerializeContext> {
	
	@Override
	public void fromJSONImpl(MetaBPMInfo meta, JSONObject json) throws Throwable {
		meta.setKey(json.optString("key"));
		meta.setCaption(json.optString("caption"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaBPMInfo meta, BPMSerializeContext hook) throws Throwable {
		// The tag name is written here but is not read back in fromJSONImpl; only key and caption
		// are restored onto the instance.
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "caption", meta.getCaption());
	}

	@Override
	public MetaBPMInfo newInstance() {
		return new MetaBPMInfo();
	}

}
