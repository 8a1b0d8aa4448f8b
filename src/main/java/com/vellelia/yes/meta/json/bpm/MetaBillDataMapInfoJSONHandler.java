/*
 * Converts a bill data-map info object to and from JSON, copying four fields: the auto-start flag,
 * caption, data-map key and form key.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBillDataMapInfo;

import org.json.JSONObject;

public class MetaBillDataMapInfoJSONHandler extends AbstractJSONHandler<MetaBillDataMapInfo, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaBillDataMapInfo meta, JSONObject json) throws Throwable {
		// A missing key yields the org.json default, so an absent autoStart reads as false and
		// each absent string reads as empty, not null.
		meta.setAutoStart(json.optBoolean("autoStart"));
		meta.setCaption(json.optString("caption"));
		meta.setDataMapKey(json.optString("dataMapKey"));
		meta.setFormKey(json.optString("formKey"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaBillDataMapInfo meta, BPMSerializeContext hook) throws Throwable {
		// tagName is written for readers of the JSON, but fromJSONImpl never reads it back.
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "autoStart", meta.isAutoStart());
		JSONHelper.writeToJSON(json, "caption", meta.getCaption());
		JSONHelper.writeToJSON(json, "dataMapKey", meta.getDataMapKey());
		JSONHelper.writeToJSON(json, "formKey", meta.getFormKey());
	}

	@Override
	public MetaBillDataMapInfo newInstance() {
		return new MetaBillDataMapInfo();
	}
	
}
