/*
 * Maps a node attachment's key and integer type between the object and JSON, and adds a tagName
 * entry on write.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.attachment.MetaNodeAttachment;

import org.json.JSONObject;

public class MetaNodeAttachmentJSONHandler extends AbstractJSONHandler<MetaNodeAttachment, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaNodeAttachment meta, JSONObject json) throws Throwable {
		// Absent keys give an empty key string and type 0. Any tagName in the input is ignored.
		meta.setKey(json.optString("key"));
		meta.setType(json.optInt("type"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaNodeAttachment meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "type", meta.getType());
	}

	@Override
	public MetaNodeAttachment newInstance() {
		return new MetaNodeAttachment();
	}
	
}
