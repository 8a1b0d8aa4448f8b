/*
 * Extends the common component JSON with a chart's data source, chart type, source type, titles
 * and display flags. Display texts (series titles, the chart title and both axis titles) are
 * obtained through jsonBuilder.getString, passing "Chart", the chart key, a label for the text and
 * the metadata value.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.common.def.ChartSourceType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.chart.MetaCategory;
import com.vellelia.yigo.meta.form.component.chart.MetaChart;
import com.vellelia.yigo.meta.form.component.chart.MetaChartDataSource;
import com.vellelia.yigo.meta.form.component.chart.MetaSeries;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChartJSONBuilder extends BaseComponentJSONBuilder<MetaChart> {

	@Override
	public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> jsonBuilder, MetaForm rootMeta, MetaChart meta)
			throws Throwable {

		JSONObject json = super.getMetaJSON(ve, jsonBuilder, rootMeta, meta);
		MetaChartDataSource dataSource = meta.getDataSource();
		// Without a data source the "dataSource" key is omitted, while the other chart fields
		// below are still written.
		if (dataSource != null) {
			JSONObject dataSourceJSON = new JSONObject();
			MetaCategory category = dataSource.getCategory();
			JSONObject categoryJSON = new JSONObject();
			categoryJSON.put("dataKey", category.getDataKey());
			dataSourceJSON.put("category", categoryJSON);
			// Series keep their list order in the output array.
			List<MetaSeries> series = dataSource.getSeriesArray();
			JSONArray seriesJSON = new JSONArray();
			for (MetaSeries metaSeries : series) {
				JSONObject seriesItem = new JSONObject();
				seriesItem.put("splitDataKey", metaSeries.getSplitDataKey());
				seriesItem.put("dataKey", metaSeries.getDataKey());
				
				// The label is "Series-" plus the series data key, so a series bound to amount is
				// looked up as "Series-amount".
				seriesItem.put("title", jsonBuilder.getString("Chart", meta.getKey(), "Series-"+metaSeries.getDataKey(), metaSeries.getTitle()));
				
				seriesJSON.put(seriesItem);
			}
			dataSourceJSON.put("series", seriesJSON);
			dataSourceJSON.put("bindingKey", dataSource.getBindingKey());
			json.put("dataSource", dataSourceJSON);
		}
		JSONHelper.writeToJSON(json, "chartType", meta.getChartType(), -1);
		// The source type is converted to its text name by ChartSourceType.toString, so its
		// default is the empty string.
		JSONHelper.writeToJSON(json, "sourceType", ChartSourceType.toString(meta.getSourceType()), "");
		
		JSONHelper.writeToJSON(json, "title", jsonBuilder.getString("Chart", meta.getKey(), "Title", meta.getTitle()), "");
		
		JSONHelper.writeToJSON(json, "seriesInRow", meta.getSeriesInRow(), false);
		
		JSONHelper.writeToJSON(json, "seriesAxisTitle", jsonBuilder.getString("Chart", meta.getKey(), "SeriesAxisTitle", meta.getSeriesAxisTitle()),
				"");
		
		JSONHelper.writeToJSON(json, "categoryAxisTitle", jsonBuilder.getString("Chart", meta.getKey(), "CategoryAxisTitle", meta.getCategoryAxisTitle()),
				"");
		// Unlike the other flags, showValues is paired with a default of true; the metadata getter
		// it reads is isShowValue, singular.
		JSONHelper.writeToJSON(json, "showValues", meta.isShowValue(), true);
		JSONHelper.writeToJSON(json, "fill", meta.isFill(), false);
		JSONHelper.writeToJSON(json, "hasAnimation", meta.isHasAnimation(), false);

		return json;
	}

}
