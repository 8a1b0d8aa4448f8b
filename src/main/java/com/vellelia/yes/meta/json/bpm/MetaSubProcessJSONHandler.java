/*
 * Maps a sub process node to and from JSON. After the node fields it adds the called process key,
 * an integer sync mode and an auto start action string, each set unconditionally on read.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaSubProcess;

import org.json.JSONObject;

/**
 * Sub process: the called process, the sync mode and the auto start action besides the node fields.
 */
public class MetaSubProcessJSONHandler extends MetaNodeJSONHandler<MetaSubProcess> {

	@Override
	public void fromJSONImpl(MetaSubProcess meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// Missing string fields become empty strings and a missing syncMode becomes 0, since every
		// field here is read with optString or optInt.
		meta.setSubProcessKey(json.optString("subProcessKey"));
		meta.setSyncMode(json.optInt("syncMode"));
		meta.setAutoStartAction(json.optString("autoStartAction"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaSubProcess meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "subProcessKey", meta.getSubProcessKey());
		JSONHelper.writeToJSON(json, "syncMode", meta.getSyncMode());
		JSONHelper.writeToJSON(json, "autoStartAction", meta.getAutoStartAction());
	}

	@Override
	public MetaSubProcess newInstance() {
		return new MetaSubProcess();
	}
}
