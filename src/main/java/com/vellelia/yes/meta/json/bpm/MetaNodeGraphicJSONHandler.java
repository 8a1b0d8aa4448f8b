/*
 * Converts a process node's drawing attributes between a MetaNodeGraphic and a JSON object:
 * position, size, three image references and a style string. fromJSONImpl fills an instance that
 * newInstance supplies, and toJSONImpl writes the same eight values plus the tag name. The key
 * strings in the two methods must stay identical for a write-then-read round trip to keep every
 * value.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaNodeGraphic;

import org.json.JSONObject;

public class MetaNodeGraphicJSONHandler extends AbstractJSONHandler<MetaNodeGraphic, BPMSerializeContext>{
	
	@Override
	public void fromJSONImpl(MetaNodeGraphic meta, JSONObject json) throws Throwable {
		// optInt gives 0 when a key is absent or not numeric, so a missing coordinate or size
		// silently becomes 0 instead of raising an error.
		meta.setX(json.optInt("x"));
		meta.setY(json.optInt("y"));
		meta.setWidth(json.optInt("width"));
		meta.setHeight(json.optInt("height"));
		// optString gives an empty string for a missing key, so absent image or style entries are
		// stored as empty text rather than null.
		meta.setImage(json.optString("image"));
		meta.setPastImage(json.optString("pastImage"));
		meta.setLastImage(json.optString("lastImage"));
		meta.setStyle(json.optString("style"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaNodeGraphic meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "x", meta.getX());
		JSONHelper.writeToJSON(json, "y", meta.getY());
		JSONHelper.writeToJSON(json, "width", meta.getWidth());
		JSONHelper.writeToJSON(json, "height", meta.getHeight());
		JSONHelper.writeToJSON(json, "image", meta.getImage());
		JSONHelper.writeToJSON(json, "pastImage", meta.getPastImage());
		JSONHelper.writeToJSON(json, "lastImage", meta.getLastImage());
		JSONHelper.writeToJSON(json, "style", meta.getStyle());
	}

	@Override
	public MetaNodeGraphic newInstance() {
		return new MetaNodeGraphic();
	}

}
