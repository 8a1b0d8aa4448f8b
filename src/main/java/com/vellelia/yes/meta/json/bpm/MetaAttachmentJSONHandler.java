/*
 * Copies the four attachment fields straight between the model and a flat JSON object, writing the
 * tag name first; reading never looks at tagName.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.attachment.MetaAttachment;

import org.json.JSONObject;

/**
 * Process attachment: key, caption, type and parameter.
 */
public class MetaAttachmentJSONHandler extends AbstractJSONHandler<MetaAttachment, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaAttachment meta, JSONObject json) throws Throwable {
		// Missing keys take org.json defaults: key, caption and para become empty strings and type
		// becomes 0, so an absent type cannot be told apart from an explicit 0.
		meta.setKey(json.optString("key"));
		meta.setCaption(json.optString("caption"));
		meta.setType(json.optInt("type"));
		meta.setPara(json.optString("para"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaAttachment meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "caption", meta.getCaption());
		JSONHelper.writeToJSON(json, "type", meta.getType());
		JSONHelper.writeToJSON(json, "para", meta.getPara());
	}

	@Override
	public MetaAttachment newInstance() {
		return new MetaAttachment();
	}
}
