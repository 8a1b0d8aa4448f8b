/*
 * Maps an embedded report image's position, size, key and caption to and from a flat JSON object,
 * using the same six keys in both directions. newInstance gives the empty image that fromJSONImpl
 * fills, and nothing nested is written.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yigo.meta.report.embed.MetaReportImage;

import org.json.JSONObject;

public class MetaReportImageJSONHandler extends AbstractJSONHandler<MetaReportImage, SolutionSerializeContext> {

	@Override
	public void toJSONImpl(JSONObject json, MetaReportImage meta, SolutionSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "x", meta.getX());
		JSONHelper.writeToJSON(json, "y", meta.getY());
		JSONHelper.writeToJSON(json, "width", meta.getWidth());
		JSONHelper.writeToJSON(json, "height", meta.getHeight());
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "caption", meta.getCaption());
	}

	@Override
	public MetaReportImage newInstance() {
		return new MetaReportImage();
	}

	@Override
	public void fromJSONImpl(MetaReportImage meta, JSONObject json) throws Throwable {
		// A missing coordinate or size key reads as 0 through optInt rather than failing, so x and
		// y both absent put the image at 0,0.
		meta.setX(json.optInt("x"));
		meta.setY(json.optInt("y"));
		meta.setWidth(json.optInt("width"));
		meta.setHeight(json.optInt("height"));
		meta.setKey(json.optString("key"));
		meta.setCaption(json.optString("caption"));
	}

}
