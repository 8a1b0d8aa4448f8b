/*
 * Maps a transition's graphic settings, an integer line style and a style string, between the
 * object and JSON.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaTransitionGraphic;

import org.json.JSONObject;

public class MetaTransitionGraphicJSONHandler extends AbstractJSONHandler<MetaTransitionGraphic, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaTransitionGraphic meta, JSONObject json) throws Throwable {
		// Absent keys read as line style 0 and an empty style string, since the opt getters
		// substitute defaults instead of throwing.
		meta.setLineStyle(json.optInt("lineStyle"));
		meta.setStyle(json.optString("style"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaTransitionGraphic meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "lineStyle", meta.getLineStyle());
		JSONHelper.writeToJSON(json, "style", meta.getStyle());
	}

	@Override
	public MetaTransitionGraphic newInstance() {
		return new MetaTransitionGraphic();
	}

}
