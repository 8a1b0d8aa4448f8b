/*
 * Serializes a message consumer's receive flag and the name of its handler implementation to JSON,
 * and restores both from it.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.message.MetaConsumer;

import org.json.JSONObject;

public class MetaConsumerJSONHandler extends AbstractJSONHandler<MetaConsumer, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaConsumer meta, JSONObject json) throws Throwable {
		// The JSON key isReceiveMessage maps to setIsReceiveMessage on read and to
		// isReceiveMessage() on write. A missing key reads as false, and a missing handler name
		// reads as an empty string.
		meta.setIsReceiveMessage(json.optBoolean("isReceiveMessage"));
		meta.setReceiveHandleImpl(json.optString("receiveHandleImpl"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaConsumer meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "isReceiveMessage", meta.isReceiveMessage());
		JSONHelper.writeToJSON(json, "receiveHandleImpl", meta.getReceiveHandleImpl());
	}

	@Override
	public MetaConsumer newInstance() {
		return new MetaConsumer();
	}
	
}
