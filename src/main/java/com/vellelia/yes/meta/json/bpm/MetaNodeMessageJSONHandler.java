/*
 * Converts a node's message settings to and from JSON. The settings are two optional nested
 * objects, a producer and a consumer, and BPMJSONHandlerUtil converts each of them. Reading sets
 * each part only if its JSON object exists. Writing emits tagName and then both parts, with the
 * serialize context passed down to each.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.message.MetaConsumer;
import com.vellelia.yigo.meta.bpm.process.message.MetaNodeMessage;
import com.vellelia.yigo.meta.bpm.process.message.MetaProducer;

import org.json.JSONObject;

/**
 * Message settings of a node: producer and consumer.
 */
public class MetaNodeMessageJSONHandler extends AbstractJSONHandler<MetaNodeMessage, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaNodeMessage meta, JSONObject json) throws Throwable {
		JSONObject producerJSON = json.optJSONObject("producer");
		// Missing or non-object producer JSON leaves the producer as the new instance has it.
		if (producerJSON != null) {
			meta.setProducer(BPMJSONHandlerUtil.unbuild(MetaProducer.class, producerJSON));
		}
		JSONObject consumerJSON = json.optJSONObject("consumer");
		// The consumer is handled independently, so JSON may carry either part, both or neither.
		if (consumerJSON != null) {
			meta.setConsumer(BPMJSONHandlerUtil.unbuild(MetaConsumer.class, consumerJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaNodeMessage meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		// Producer and consumer are each passed to build with the same context; tagName is written
		// but not read back.
		JSONHelper.writeToJSON(json, "producer", BPMJSONHandlerUtil.build(meta.getProducer(), hook));
		JSONHelper.writeToJSON(json, "consumer", BPMJSONHandlerUtil.build(meta.getConsumer(), hook));
	}

	@Override
	public MetaNodeMessage newInstance() {
		return new MetaNodeMessage();
	}
}
