/*
 * Extends the node mapping for decision nodes with the condition text and a nested condition
 * external link, handled after the parent node fields in both directions.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaConditonExternalLink;
import com.vellelia.yigo.meta.bpm.process.node.MetaDecision;

import org.json.JSONObject;

/**
 * Decision: the condition and its external link besides the node fields.
 */
public class MetaDecisionJSONHandler extends MetaNodeJSONHandler<MetaDecision> {

	@Override
	public void fromJSONImpl(MetaDecision meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// A missing condition becomes an empty string through optString.
		meta.setCondition(json.optString("condition"));
		// The key keeps the conditon spelling of the model's accessors, and reading and writing
		// must use the same key; without an object under it the node keeps its current link.
		JSONObject conditonExternalLinkJSON = json.optJSONObject("conditonExternalLink");
		if (conditonExternalLinkJSON != null) {
			meta.setConditonExternalLink(BPMJSONHandlerUtil.unbuild(MetaConditonExternalLink.class, conditonExternalLinkJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaDecision meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "condition", meta.getCondition());
		JSONHelper.writeToJSON(json, "conditonExternalLink", BPMJSONHandlerUtil.build(meta.getConditonExternalLink(), hook));
	}

	@Override
	public MetaDecision newInstance() {
		return new MetaDecision();
	}
}
