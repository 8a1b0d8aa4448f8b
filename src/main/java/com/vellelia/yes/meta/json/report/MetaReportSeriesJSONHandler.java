/*
 * Converts a chart series of a report to and from JSON. The only field is its source string.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yigo.meta.report.embed.chart.MetaReportSeries;

import org.json.JSONObject;

/**
 * Series of a report chart: its source.
 */
public class MetaReportSeriesJSONHandler extends AbstractJSONHandler<MetaReportSeries, SolutionSerializeContext> {

	@Override
	public void fromJSONImpl(MetaReportSeries meta, JSONObject json) throws Throwable {
		// A missing "source" sets an empty string, because optString defaults to one.
		meta.setSource(json.optString("source"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaReportSeries meta, SolutionSerializeContext context) throws Throwable {
		JSONHelper.writeToJSON(json, "source", meta.getSource());
	}

	@Override
	public MetaReportSeries newInstance() {
		return new MetaReportSeries();
	}
}
