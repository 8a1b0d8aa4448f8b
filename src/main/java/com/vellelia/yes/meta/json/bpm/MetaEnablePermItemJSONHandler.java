/*
 * Handles MetaEnablePermItem JSON by reusing the generic item handler unchanged. Both overrides
 * only delegate to the superclass, so the one type-specific step is newInstance, which fixes the
 * concrete class that reading creates.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.perm.MetaEnablePermItem;

import org.json.JSONObject;

public class MetaEnablePermItemJSONHandler extends MetaItemJSONHandler<MetaEnablePermItem> {

	@Override
	public void fromJSONImpl(MetaEnablePermItem meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaEnablePermItem meta,BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
	}

	@Override
	public MetaEnablePermItem newInstance() {
		return new MetaEnablePermItem();
	}

}
