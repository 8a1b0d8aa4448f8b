/*
 * Converts a MetaSwimlinePosition to and from JSON, storing its x and y under the keys "positionX"
 * and "positionY" together with the tag name.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimlinePosition;

import org.json.JSONObject;

public class MetaSwimlinePositionJSONHandler extends AbstractJSONHandler<MetaSwimlinePosition, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaSwimlinePosition meta, JSONObject json) throws Throwable {
		// The JSON keys differ from the property names, and toJSONImpl writes the same two keys. A
		// missing or non-numeric value reads as 0.
		meta.setX(json.optInt("positionX"));
		meta.setY(json.optInt("positionY"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaSwimlinePosition meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "positionX", meta.getX());
		JSONHelper.writeToJSON(json, "positionY", meta.getY());
	}

	@Override
	public MetaSwimlinePosition newInstance() {
		return new MetaSwimlinePosition();
	}

}
