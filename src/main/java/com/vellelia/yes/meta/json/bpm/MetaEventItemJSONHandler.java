/*
 * Maps an event item's key and action to JSON string fields of the same names and back again.
 * newInstance gives the blank item that reading fills.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventItem;

import org.json.JSONObject;

/**
 * 事件项元数据的json序列化处理器
 */
public class MetaEventItemJSONHandler extends AbstractJSONHandler<MetaEventItem, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaEventItem meta, JSONObject json) throws Throwable {
		meta.setKey(json.optString("key"));
		meta.setAction(json.optString("action"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaEventItem meta, BPMSerializeContext hook) throws Throwable {
		// fromJSONImpl reads only key and action, so this handler does not read back the tag name
		// it writes here.
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "action", meta.getAction());
	}

	@Override
	public MetaEventItem newInstance() {
		return new MetaEventItem();
	}

}
