/*
 * Maps a swimline to and from JSON on top of the base element handler. The parent handles its
 * shared fields first, then caption and direction. Size and position are nested objects, each
 * optional on read and converted by BPMJSONHandlerUtil in both directions.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractBPMElementJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimline;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimlinePosition;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimlineSize;

import org.json.JSONObject;

/**
 * Swimline: its caption, direction, size and position besides the shared key and id.
 */
public class MetaSwimlineJSONHandler extends AbstractBPMElementJSONHandler<MetaSwimline> {

	@Override
	public void fromJSONImpl(MetaSwimline meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		meta.setCaption(json.optString("caption"));
		// direction falls back to 0 when absent or not numeric.
		meta.setDirection(json.optInt("direction"));
		JSONObject sizeJSON = json.optJSONObject("size");
		// The size setter runs only when size is a JSON object.
		if (sizeJSON != null) {
			meta.setSize(BPMJSONHandlerUtil.unbuild(MetaSwimlineSize.class, sizeJSON));
		}
		JSONObject positionJSON = json.optJSONObject("position");
		// Position is handled separately from size, so either may be missing without affecting the
		// other.
		if (positionJSON != null) {
			meta.setPosition(BPMJSONHandlerUtil.unbuild(MetaSwimlinePosition.class, positionJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaSwimline meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "caption", meta.getCaption());
		JSONHelper.writeToJSON(json, "direction", meta.getDirection());
		// Size and position are built with the same serialize context, after the scalar fields.
		JSONHelper.writeToJSON(json, "size", BPMJSONHandlerUtil.build(meta.getSize(), hook));
		JSONHelper.writeToJSON(json, "position", BPMJSONHandlerUtil.build(meta.getPosition(), hook));
	}

	@Override
	public MetaSwimline newInstance() {
		return new MetaSwimline();
	}
}
