/*
 * Converts a MetaSwimlineSize to and from JSON as "height" and "width" integers, adding the tag
 * name on output.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimlineSize;

import org.json.JSONObject;

public class MetaSwimlineSizeJSONHandler extends AbstractJSONHandler<MetaSwimlineSize, BPMSerializeContext> {
	
	@Override
	public void fromJSONImpl(MetaSwimlineSize meta, JSONObject json) throws Throwable {
		// optInt yields 0 for an absent or non-numeric value, so a lane read without size data has
		// zero height and width.
		meta.setHeight(json.optInt("height"));
		meta.setWidth(json.optInt("width"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaSwimlineSize meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "height", meta.getHeight());
		JSONHelper.writeToJSON(json, "width", meta.getWidth());
	}

	@Override
	public MetaSwimlineSize newInstance() {
		return new MetaSwimlineSize();
	}

}
