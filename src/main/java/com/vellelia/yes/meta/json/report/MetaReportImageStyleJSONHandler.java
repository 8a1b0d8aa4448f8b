/*
 * Converts a report image style to and from JSON. Its only field is the image scale type.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yigo.meta.report.MetaReportImageStyle;

import org.json.JSONObject;

/**
 * Image style of a report display: the scale type.
 */
public class MetaReportImageStyleJSONHandler extends AbstractJSONHandler<MetaReportImageStyle, SolutionSerializeContext> {

	@Override
	public void fromJSONImpl(MetaReportImageStyle meta, JSONObject json) throws Throwable {
		// A missing imageScaleType sets 0, because optInt defaults to it and there is no has()
		// guard.
		meta.setImageScaleType(json.optInt("imageScaleType"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaReportImageStyle meta, SolutionSerializeContext context) throws Throwable {
		JSONHelper.writeToJSON(json, "imageScaleType", meta.getImageScaleType());
	}

	@Override
	public MetaReportImageStyle newInstance() {
		return new MetaReportImageStyle();
	}
}
