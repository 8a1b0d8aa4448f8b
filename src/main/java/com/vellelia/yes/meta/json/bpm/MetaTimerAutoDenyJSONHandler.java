/*
 * Handles MetaTimerAutoDeny exactly like the other workitem timers: reading and writing go
 * straight to AbstractWorkitemTimerJSONHandler, and only newInstance fixes the concrete type.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoDeny;

import org.json.JSONObject;

public class MetaTimerAutoDenyJSONHandler extends AbstractWorkitemTimerJSONHandler<MetaTimerAutoDeny> {
	
	public void fromJSONImpl(MetaTimerAutoDeny meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
	}

	public void toJSONImpl(JSONObject json, MetaTimerAutoDeny meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
	}

	public MetaTimerAutoDeny newInstance() {
		return new MetaTimerAutoDeny();
	}
}
