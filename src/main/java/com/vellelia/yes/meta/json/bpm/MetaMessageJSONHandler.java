/*
 * Converts message settings to and from JSON, one key per property: destination, default message,
 * generator and sender implementation names, resend count, and timeout.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.message.MetaMessage;

import org.json.JSONObject;

public class MetaMessageJSONHandler extends AbstractJSONHandler<MetaMessage, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaMessage meta, JSONObject json) throws Throwable {
		meta.setDestination(json.optString("destination"));
		meta.setDefaultMessage(json.optString("defaultMessage"));
		meta.setGeneratorImpl(json.optString("generatorImpl"));
		meta.setSendImpl(json.optString("sendImpl"));
		// Numeric fields fall back to 0 when absent. resendTimes is read as an int and timeout as
		// a long, so a timeout beyond the int range is kept on read.
		meta.setResendTimes(json.optInt("resendTimes"));
		meta.setTimeout(json.optLong("timeout"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaMessage meta, BPMSerializeContext hook) throws Throwable {
		// tagName is emitted first and is informational only, because fromJSONImpl does not read
		// it.
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "destination", meta.getDestination());
		JSONHelper.writeToJSON(json, "defaultMessage", meta.getDefaultMessage());
		JSONHelper.writeToJSON(json, "generatorImpl", meta.getGeneratorImpl());
		JSONHelper.writeToJSON(json, "sendImpl", meta.getSendImpl());
		JSONHelper.writeToJSON(json, "resendTimes", meta.getResendTimes());
		JSONHelper.writeToJSON(json, "timeout", meta.getTimeout());
	}

	@Override
	public MetaMessage newInstance() {
		return new MetaMessage();
	}
	
}
