/*
 * Converts a chart embedded in a report to and from JSON. Plain settings go straight through the
 * getters and setters, the render type travels as its enum constant name, and the data source,
 * category and series are nested objects built and parsed by the report helper with the same
 * context. Reading and writing use matching keys, so a field added to one side must be added to
 * the other.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yes.meta.json.util.ReportJSONHandlerUtil;
import com.vellelia.yigo.common.def.EChartRenderType;
import com.vellelia.yigo.meta.report.embed.MetaReportChart;
import com.vellelia.yigo.meta.report.embed.chart.MetaReportCategory;
import com.vellelia.yigo.meta.report.embed.chart.MetaReportChartDataSource;
import com.vellelia.yigo.meta.report.embed.chart.MetaReportSeries;

import org.json.JSONObject;

/**
 * Chart embedded in a report: position, size, chart settings, data source, category and series.
 */
public class MetaReportChartJSONHandler extends AbstractJSONHandler<MetaReportChart, SolutionSerializeContext> {

	@Override
	public void fromJSONImpl(MetaReportChart meta, JSONObject json) throws Throwable {
		meta.setKey(json.optString("key"));
		meta.setCaption(json.optString("caption"));
		// Position and size are integers; a missing one becomes 0, so a chart read without "width"
		// has zero width.
		meta.setX(json.optInt("x"));
		meta.setY(json.optInt("y"));
		meta.setWidth(json.optInt("width"));
		meta.setHeight(json.optInt("height"));
		meta.setChartType(json.optInt("chartType"));
		meta.setTitle(json.optString("title"));
		// Missing flags read as false and missing titles as empty strings.
		meta.setSeriesInRow(json.optBoolean("seriesInRow"));
		meta.setSeriesAxisTitle(json.optString("seriesAxisTitle"));
		meta.setCategoryAxisTitle(json.optString("categoryAxisTitle"));
		meta.setShowValue(json.optBoolean("showValue"));
		meta.setFill(json.optBoolean("fill"));
		String renderType = json.optString("renderType");
		// An empty or absent render type leaves the property unset; any other text must equal a
		// constant name exactly, or Enum.valueOf throws IllegalArgumentException.
		if (!renderType.isEmpty()) {
			meta.setRenderType(EChartRenderType.valueOf(renderType));
		}
		// Each nested object is set only when its key holds a JSON object, so absent parts keep
		// what newInstance created.
		JSONObject dataSourceJSON = json.optJSONObject("dataSource");
		if (dataSourceJSON != null) {
			meta.setDataSource(ReportJSONHandlerUtil.unbuild(MetaReportChartDataSource.class, dataSourceJSON));
		}
		JSONObject categoryJSON = json.optJSONObject("category");
		if (categoryJSON != null) {
			meta.setCategory(ReportJSONHandlerUtil.unbuild(MetaReportCategory.class, categoryJSON));
		}
		JSONObject seriesJSON = json.optJSONObject("series");
		if (seriesJSON != null) {
			meta.setSeries(ReportJSONHandlerUtil.unbuild(MetaReportSeries.class, seriesJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaReportChart meta, SolutionSerializeContext context) throws Throwable {
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "caption", meta.getCaption());
		JSONHelper.writeToJSON(json, "x", meta.getX());
		JSONHelper.writeToJSON(json, "y", meta.getY());
		JSONHelper.writeToJSON(json, "width", meta.getWidth());
		JSONHelper.writeToJSON(json, "height", meta.getHeight());
		JSONHelper.writeToJSON(json, "chartType", meta.getChartType());
		JSONHelper.writeToJSON(json, "title", meta.getTitle());
		// The value read back by setSeriesInRow is written here from getSeriesInRow.
		JSONHelper.writeToJSON(json, "seriesInRow", meta.getSeriesInRow());
		JSONHelper.writeToJSON(json, "seriesAxisTitle", meta.getSeriesAxisTitle());
		JSONHelper.writeToJSON(json, "categoryAxisTitle", meta.getCategoryAxisTitle());
		JSONHelper.writeToJSON(json, "showValue", meta.isShowValue());
		JSONHelper.writeToJSON(json, "fill", meta.isFill());
		// The render type is written by name() and only when set, matching the valueOf used when
		// reading.
		if (meta.getRenderType() != null) {
			JSONHelper.writeToJSON(json, "renderType", meta.getRenderType().name());
		}
		JSONHelper.writeToJSON(json, "dataSource", ReportJSONHandlerUtil.build(meta.getDataSource(), context));
		JSONHelper.writeToJSON(json, "category", ReportJSONHandlerUtil.build(meta.getCategory(), context));
		JSONHelper.writeToJSON(json, "series", ReportJSONHandlerUtil.build(meta.getSeries(), context));
	}

	@Override
	public MetaReportChart newInstance() {
		return new MetaReportChart();
	}
}
