/*
 * Serializes a MetaTimerAutoPass through AbstractWorkitemTimerJSONHandler, adding no fields of its
 * own; newInstance alone decides which timer subclass a JSON object is read into.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoPass;

import org.json.JSONObject;

public class MetaTimerAutoPassJSONHandler extends AbstractWorkitemTimerJSONHandler<MetaTimerAutoPass> {
	
	public void fromJSONImpl(MetaTimerAutoPass meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
	}

	public void toJSONImpl(JSONObject json, MetaTimerAutoPass meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
	}

	public MetaTimerAutoPass newInstance() {
		return new MetaTimerAutoPass();
	}
}
