/*
 * Reads and writes a MetaOptPermItem as JSON by delegating both directions entirely to
 * MetaItemJSONHandler; the only behaviour added here is newInstance, which supplies the concrete
 * item type that the inherited code fills.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPermItem;

import org.json.JSONObject;

public class MetaOptPermItemJSONHandler extends MetaItemJSONHandler<MetaOptPermItem> {

	@Override
	public void fromJSONImpl(MetaOptPermItem meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaOptPermItem meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
	}

	@Override
	public MetaOptPermItem newInstance() {
		return new MetaOptPermItem();
	}

}
