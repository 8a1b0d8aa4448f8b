/*
 * Handles a MetaVisiblePermItem wholly through MetaItemJSONHandler, whose read and write both
 * overrides call unchanged. newInstance provides the concrete item, so it takes the JSON form
 * defined by that base class.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.perm.MetaVisiblePermItem;

import org.json.JSONObject;

public class MetaVisiblePermItemJSONHandler extends MetaItemJSONHandler<MetaVisiblePermItem> {

	public void fromJSONImpl(MetaVisiblePermItem meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
	}

	public void toJSONImpl(JSONObject json, MetaVisiblePermItem meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
	}

	public MetaVisiblePermItem newInstance() {
		return new MetaVisiblePermItem();
	}
}
