/*
 * Maps a report chart category to and from JSON through the AbstractJSONHandler hooks, carrying
 * only its source value under the key "source"; newInstance supplies the empty object that
 * fromJSONImpl then fills.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yigo.meta.report.embed.chart.MetaReportCategory;

import org.json.JSONObject;

public class MetaReportCategoryJSONHandler extends AbstractJSONHandler<MetaReportCategory, SolutionSerializeContext> {

	@Override
	public void toJSONImpl(JSONObject json, MetaReportCategory meta, SolutionSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "source", meta.getSource());
	}

	@Override
	public MetaReportCategory newInstance() {
		return new MetaReportCategory();
	}

	@Override
	public void fromJSONImpl(MetaReportCategory meta, JSONObject json) throws Throwable {
		// optString returns a default instead of throwing, so JSON without a "source" key still
		// loads.
		meta.setSource(json.optString("source"));
	}

}
