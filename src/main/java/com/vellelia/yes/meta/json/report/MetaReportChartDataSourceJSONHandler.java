/*
 * Maps a report chart's data source to and from JSON through its single binding key.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yigo.meta.report.embed.chart.MetaReportChartDataSource;

import org.json.JSONObject;

/**
 * Data source of a report chart: the binding key.
 */
public class MetaReportChartDataSourceJSONHandler extends AbstractJSONHandler<MetaReportChartDataSource, SolutionSerializeContext> {

	@Override
	public void fromJSONImpl(MetaReportChartDataSource meta, JSONObject json) throws Throwable {
		// An absent "bindingKey" becomes an empty string.
		meta.setBindingKey(json.optString("bindingKey"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaReportChartDataSource meta, SolutionSerializeContext context) throws Throwable {
		// The solution context is passed in but not used; only the binding key is written.
		JSONHelper.writeToJSON(json, "bindingKey", meta.getBindingKey());
	}

	@Override
	public MetaReportChartDataSource newInstance() {
		return new MetaReportChartDataSource();
	}
}
