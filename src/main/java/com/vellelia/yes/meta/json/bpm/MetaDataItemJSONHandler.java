/*
 * Reads and writes a process data item: its key, default flag, data type, cache flag, and an
 * optional script held in a MetaBaseScript named Content.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.data.MetaDataItem;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import org.json.JSONObject;

public class MetaDataItemJSONHandler extends AbstractJSONHandler<MetaDataItem, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaDataItem meta, JSONObject json) throws Throwable {
		meta.setKey(json.optString("key"));
		// The JSON key is default, but the object property is fromDefault.
		meta.setFromDefault(json.optBoolean("default"));
		meta.setDataType(json.optInt("dataType"));
		meta.setCache(json.optBoolean("cache"));
		// optString returns an empty string when content is absent. The length check therefore
		// treats absent and empty content alike and leaves the item's script untouched in both
		// cases.
		String content = json.optString("content");
		if (content.length() > 0) {
			MetaBaseScript contentScript = new MetaBaseScript("Content");
			contentScript.setContent(content);
			meta.setContent(contentScript);
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaDataItem meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "default", meta.isFromDefault());
		JSONHelper.writeToJSON(json, "dataType", meta.getDataType());
		JSONHelper.writeToJSON(json, "cache", meta.isCache());
		MetaBaseScript contentScript = meta.getContent();
		if (contentScript != null) {
			// The script text is trimmed on write, so a round trip drops leading and trailing
			// whitespace. With no script, no content key is written.
			JSONHelper.writeToJSON(json, "content", contentScript.getContent().trim());
		}
	}

	@Override
	public MetaDataItem newInstance() {
		return new MetaDataItem();
	}
	
}
