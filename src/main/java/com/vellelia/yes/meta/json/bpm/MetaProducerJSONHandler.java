/*
 * Maps a message producer's destination, send implementation, resend count and timeout between the
 * object and flat JSON fields of the same names.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.message.MetaProducer;

import org.json.JSONObject;

public class MetaProducerJSONHandler extends AbstractJSONHandler<MetaProducer, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaProducer meta, JSONObject json) throws Throwable {
		// Absent keys fall back to org.json defaults: an empty string for the text fields and 0
		// for resendTimes and timeout. A missing entry therefore cannot be told apart from an
		// explicit zero.
		meta.setDestination(json.optString("destination"));
		meta.setMessageSendImpl(json.optString("messageSendImpl"));
		meta.setResendTimes(json.optInt("resendTimes"));
		// timeout is read as a long, so values beyond the int range survive the round trip.
		meta.setTimeout(json.optLong("timeout"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaProducer meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "destination", meta.getDestination());
		JSONHelper.writeToJSON(json, "messageSendImpl", meta.getMessageSendImpl());
		JSONHelper.writeToJSON(json, "resendTimes", meta.getResendTimes());
		JSONHelper.writeToJSON(json, "timeout", meta.getTimeout());
	}

	@Override
	public MetaProducer newInstance() {
		return new MetaProducer();
	}

}
