/*
 * Converts a report water print to and from JSON: the source string, the width and height, and
 * whether it repeats.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yigo.meta.report.MetaReportWaterprint;

import org.json.JSONObject;

/**
 * Water print of a report: source image, size and repetition.
 */
public class MetaReportWaterprintJSONHandler extends AbstractJSONHandler<MetaReportWaterprint, SolutionSerializeContext> {

	@Override
	public void fromJSONImpl(MetaReportWaterprint meta, JSONObject json) throws Throwable {
		// None of the keys is guarded. A missing width or height sets 0, and a missing repeat sets
		// false. For example, {"source":"s"} gives width 0, height 0 and repeat false.
		meta.setSource(json.optString("source"));
		meta.setWidth(json.optInt("width"));
		meta.setHeight(json.optInt("height"));
		meta.setRepeat(json.optBoolean("repeat"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaReportWaterprint meta, SolutionSerializeContext context) throws Throwable {
		// The four keys written here are the ones fromJSONImpl reads, so a water print round-trips
		// unchanged.
		JSONHelper.writeToJSON(json, "source", meta.getSource());
		JSONHelper.writeToJSON(json, "width", meta.getWidth());
		JSONHelper.writeToJSON(json, "height", meta.getHeight());
		JSONHelper.writeToJSON(json, "repeat", meta.isRepeat());
	}

	@Override
	public MetaReportWaterprint newInstance() {
		return new MetaReportWaterprint();
	}
}
