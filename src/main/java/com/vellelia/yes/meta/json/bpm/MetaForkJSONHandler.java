/*
 * Maps a fork node to and from JSON with only the shared node fields, since both overrides just
 * defer to MetaNodeJSONHandler.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaFork;

import org.json.JSONObject;

/**
 * Fork: only the node fields.
 */
public class MetaForkJSONHandler<T extends MetaFork> extends MetaNodeJSONHandler<T> {

	@Override
	public void fromJSONImpl(T meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
	}

	@Override
	public void toJSONImpl(JSONObject json, T meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
	}

	@SuppressWarnings("unchecked")
	@Override
	public T newInstance() {
		// This always builds a plain MetaFork, so a handler bound to a MetaFork subtype has to
		// supply its own instance.
		return (T) new MetaFork();
	}
}
