/*
 * Serializes a MetaChart to JSON and back, on top of the fields the base component handler writes
 * and reads. toJSONImpl calls super first, then adds an optional dataSource object and the chart
 * settings. fromJSONImpl mirrors this with the same keys. The data source holds an optional
 * category and a list of series: buildDataSource builds it and unbuildDataSource rebuilds it. On
 * writing, display titles pass through the serialize hook, keyed by the chart key and a slot name.
 * On reading, the text in the JSON is stored as it is.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.chart.MetaCategory;
import com.vellelia.yigo.meta.form.component.chart.MetaChart;
import com.vellelia.yigo.meta.form.component.chart.MetaChartDataSource;
import com.vellelia.yigo.meta.form.component.chart.MetaSeries;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaChartJSONHandler extends BaseComponentJSONHandler<MetaChart> {

	@Override
	public void fromJSONImpl(MetaChart component, JSONObject json) throws Throwable {
		// Base fields are read first, and the chart keys are read afterwards from the same object.
		super.fromJSONImpl(component, json);

		JSONObject dataSourceJSON = json.optJSONObject("dataSource");
		if (dataSourceJSON != null) {
			component.setDataSource(this.unbuildDataSource(dataSourceJSON));
		}
		// Missing keys give defaults: optInt gives 0, optBoolean gives false and optString gives
		// an empty string. These setters always run, so a sparse JSON resets these settings to
		// those defaults.
		component.setChartType(json.optInt("chartType"));
		component.setSourceType(json.optInt("sourceType"));
		component.setTitle(json.optString("title"));
		component.setSeriesInRow(json.optBoolean("seriesInRow"));
		component.setSeriesAxisTitle(json.optString("seriesAxisTitle"));
		component.setCategoryAxisTitle(json.optString("categoryAxisTitle"));
		// The flag uses the key showValues in both directions, while the getter and setter names
		// are singular.
		component.setShowValue(json.optBoolean("showValues"));
		component.setFill(json.optBoolean("fill"));
		component.setHasAnimation(json.optBoolean("hasAnimation"));
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaChart component, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, json, component, hook);

		MetaChartDataSource dataSource = component.getDataSource();
		if (dataSource != null) {
			// Passes the chart key down so that each series title is requested from the hook under
			// this chart.
			JSONObject dataSourceJSON = this.buildDataSource(dataSource, component.getKey(), hook);
			JSONHelper.writeToJSON(json, "dataSource", dataSourceJSON);
		}
		JSONHelper.writeToJSON(json, "chartType", component.getChartType());
		JSONHelper.writeToJSON(json, "sourceType", component.getSourceType());
		// Asks the hook for slot Title of this chart, passing the stored title as the last
		// argument. The value written is whatever the hook returns. The two axis titles below work
		// the same way with their own slot names.
		JSONHelper.writeToJSON(json, "title", hook.getString("Chart", component.getKey(), "Title", component.getTitle()));
		JSONHelper.writeToJSON(json, "seriesInRow", component.getSeriesInRow());
		JSONHelper.writeToJSON(json, "seriesAxisTitle", hook.getString("Chart", component.getKey(), "SeriesAxisTitle", component.getSeriesAxisTitle()));
		JSONHelper.writeToJSON(json, "categoryAxisTitle", hook.getString("Chart", component.getKey(), "CategoryAxisTitle", component.getCategoryAxisTitle()));
		JSONHelper.writeToJSON(json, "showValues", component.isShowValue());
		JSONHelper.writeToJSON(json, "fill", component.isFill());
		JSONHelper.writeToJSON(json, "hasAnimation", component.isHasAnimation());
	}

	private JSONObject buildDataSource(MetaChartDataSource dataSource, String chartKey, IJSONSerializeHook hook) throws Throwable {
		JSONObject json = new JSONObject();
		// category
		MetaCategory category = dataSource.getCategory();
		// The category is optional, and without one no category key is written.
		if (category != null) {
			JSONObject categoryJSON = new JSONObject();
			categoryJSON.put("dataKey", category.getDataKey());
			json.put("category", categoryJSON);
		}
		// series
		List<MetaSeries> seriesArray = dataSource.getSeriesArray();
		JSONArray seriesJSON = new JSONArray();
		// Series keep their list order in the JSON array, and an empty list gives an empty array.
		for (MetaSeries series : seriesArray) {
			JSONObject seriesItem = new JSONObject();
			seriesItem.put("splitDataKey", series.getSplitDataKey());
			seriesItem.put("dataKey", series.getDataKey());
			// The slot name is "Series-" plus the data key, so dataKey amount gives Series-amount.
			// Two series with the same data key therefore ask the hook for the same slot.
			seriesItem.put("title", hook.getString("Chart", chartKey, "Series-" + series.getDataKey(), series.getTitle()));
			seriesJSON.put(seriesItem);
		}
		JSONHelper.writeToJSON(json, "series", seriesJSON);
		JSONHelper.writeToJSON(json, "bindingKey", dataSource.getBindingKey());
		return json;
	}

	private MetaChartDataSource unbuildDataSource(JSONObject json) {
		// Builds a new data source on every call, so nothing from a previous data source is
		// carried over.
		MetaChartDataSource dataSource = new MetaChartDataSource();
		// category
		JSONObject categoryJSON = json.optJSONObject("category");
		if (categoryJSON != null) {
			MetaCategory category = new MetaCategory();
			category.setDataKey(categoryJSON.optString("dataKey"));
			dataSource.setCategory(category);
		}
		// series
		List<MetaSeries> seriesArray = new ArrayList<MetaSeries>();
		JSONArray seriesJSON = json.optJSONArray("series");
		// Rebuilds the series in array order, and a key missing inside an item becomes an empty
		// string.
		for (int i = 0, size = seriesJSON.length(); i < size; i++) {
			JSONObject seriesItem = seriesJSON.optJSONObject(i);
			MetaSeries series = new MetaSeries();
			series.setSplitDataKey(seriesItem.optString("splitDataKey"));
			series.setDataKey(seriesItem.optString("dataKey"));
			// The title is stored as read, with no hook involved on this side.
			series.setTitle(seriesItem.optString("title"));
			seriesArray.add(series);
		}
		dataSource.setSeriesArray(seriesArray);
		dataSource.setBindingKey(json.optString("bindingKey"));
		return dataSource;
	}

	@Override
	public MetaChart newInstance() {
		return new MetaChart();
	}

}
