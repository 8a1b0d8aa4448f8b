/*
 * Every transition handler extending this runs the element base first in both directions, then
 * maps its own text fields and hands the nested graphic to the BPM helper.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractBPMElementJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaTransitionGraphic;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;

import org.json.JSONObject;

/**
 * Base handler for transitions: caption, target node key and graphic besides the shared key and id.
 */
public abstract class MetaTransitionJSONHandler<T extends MetaTransition> extends AbstractBPMElementJSONHandler<T> {

	@Override
	public void fromJSONImpl(T meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// A missing caption or target key becomes an empty string rather than null, since
		// optString is used.
		meta.setCaption(json.optString("caption"));
		meta.setTargetNodeKey(json.optString("targetNodeKey"));
		// The graphic is only replaced when "graphic" is a JSON object; otherwise the transition
		// keeps whatever graphic it had.
		JSONObject graphicJSON = json.optJSONObject("graphic");
		if (graphicJSON != null) {
			meta.setGraphic(BPMJSONHandlerUtil.unbuild(MetaTransitionGraphic.class, graphicJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, T meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "caption", meta.getCaption());
		JSONHelper.writeToJSON(json, "targetNodeKey", meta.getTargetNodeKey());
		JSONHelper.writeToJSON(json, "graphic", BPMJSONHandlerUtil.build(meta.getGraphic(), hook));
	}
}
