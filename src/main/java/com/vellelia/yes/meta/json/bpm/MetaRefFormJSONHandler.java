/*
 * Copies a MetaRefForm's three string properties, key, formKey and objectKey, to and from a JSON
 * object under the same names, and also adds the tag name when writing.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.multipleform.MetaRefForm;

import org.json.JSONObject;

public class MetaRefFormJSONHandler extends AbstractJSONHandler<MetaRefForm, BPMSerializeContext>{
	
	@Override
	public void fromJSONImpl(MetaRefForm meta, JSONObject json) throws Throwable {
		// optString turns a missing key into an empty string, so a form read from incomplete JSON
		// has empty text in those properties, not null.
		meta.setKey(json.optString("key"));
		meta.setFormKey(json.optString("formKey"));
		meta.setObjectKey(json.optString("objectKey"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaRefForm meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "formKey", meta.getFormKey());
		JSONHelper.writeToJSON(json, "objectKey", meta.getObjectKey());
	}

	@Override
	public MetaRefForm newInstance() {
		return new MetaRefForm();
	}

}
