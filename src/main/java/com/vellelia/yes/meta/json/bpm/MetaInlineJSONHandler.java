/*
 * Maps an inline node to and from JSON. The node fields go through the parent first, and then the
 * key of the inlined process is added alongside them.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaInline;

import org.json.JSONObject;

/**
 * Inline: the inlined process key besides the node fields.
 */
public class MetaInlineJSONHandler extends MetaNodeJSONHandler<MetaInline> {

	@Override
	public void fromJSONImpl(MetaInline meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// Without inlineProcessKey in the JSON, the key is set to an empty string.
		meta.setInlineProcessKey(json.optString("inlineProcessKey"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaInline meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "inlineProcessKey", meta.getInlineProcessKey());
	}

	@Override
	public MetaInline newInstance() {
		return new MetaInline();
	}
}
