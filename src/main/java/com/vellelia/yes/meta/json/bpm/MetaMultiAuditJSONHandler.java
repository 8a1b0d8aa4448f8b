/*
 * Maps a multi audit node to and from JSON by extending the audit handler with a single inOrder
 * flag, read and written after the audit fields.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaMultiAudit;

import org.json.JSONObject;

/**
 * Multi audit: an audit whose participators may have to act in order.
 */
public class MetaMultiAuditJSONHandler extends MetaAuditJSONHandler<MetaMultiAudit> {

	@Override
	public void fromJSONImpl(MetaMultiAudit meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// optBoolean returns false when inOrder is missing or cannot be read as a boolean, so the
		// default is unordered.
		meta.setInOrder(json.optBoolean("inOrder"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaMultiAudit meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "inOrder", meta.isInOrder());
	}

	@Override
	public MetaMultiAudit newInstance() {
		return new MetaMultiAudit();
	}
}
