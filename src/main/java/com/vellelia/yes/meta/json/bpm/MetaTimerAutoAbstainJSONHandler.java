/*
 * Maps a MetaTimerAutoAbstain to and from JSON by passing both directions unchanged to
 * AbstractWorkitemTimerJSONHandler, so its JSON form is the shared workitem-timer form.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoAbstain;

import org.json.JSONObject;

public class MetaTimerAutoAbstainJSONHandler extends AbstractWorkitemTimerJSONHandler<MetaTimerAutoAbstain> {
	
	public void fromJSONImpl(MetaTimerAutoAbstain meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
	}

	public void toJSONImpl(JSONObject json, MetaTimerAutoAbstain meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
	}

	/**
	 * The only type-specific step is supplying the concrete object that reading fills.
	 */
	public MetaTimerAutoAbstain newInstance() {
		return new MetaTimerAutoAbstain();
	}
}
