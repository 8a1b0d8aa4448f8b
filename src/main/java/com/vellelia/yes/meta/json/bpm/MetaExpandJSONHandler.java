/*
 * Copies a MetaExpand's two path settings, the BPM graph info path and the workflow hook path,
 * between the object and JSON fields with matching names.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.expand.MetaExpand;

import org.json.JSONObject;

public class MetaExpandJSONHandler extends
		AbstractJSONHandler<MetaExpand, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaExpand meta, JSONObject json)
			throws Throwable {
		// Both setters run unconditionally, so a missing field sets an empty string instead of
		// keeping an earlier value.
		meta.setBPMGraphInfoPath(json.optString("bpmGraphInfoPath"));
		meta.setWorkFlowHookPath(json.optString("workFlowHookPath"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaExpand meta,
			BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "bpmGraphInfoPath", meta.getBPMGraphInfoPath());
		JSONHelper.writeToJSON(json, "workFlowHookPath", meta.getWorkFlowHookPath());
	}

	@Override
	public MetaExpand newInstance() {
		return new MetaExpand();
	}

}
