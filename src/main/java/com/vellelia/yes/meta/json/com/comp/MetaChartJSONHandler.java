/*
 * Converts a chart's metadata to and from JSON. Writing runs the base-class component step, then
 * nests the data source (category key, series list and binding key) as its own object, then writes
 * the chart settings. Titles and axis titles pass through the serialize hook, which receives a
 * category, the control key, a property name and the stored text, and returns the string that is
 * written. Reading reverses this without the hook, so each title becomes whatever text the JSON
 * carries.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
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
	public void fromJSONImpl(MetaChart obj, JSONObject jsonObj) throws Throwable {
		super.fromJSONImpl(obj, jsonObj);
		// A missing dataSource leaves the chart's data source unset, and the remaining keys fall
		// back to 0, false or an empty string when absent.
		JSONObject dataSource = jsonObj.optJSONObject("dataSource");
		if (dataSource != null) {
			MetaChartDataSource ds = unbuildDataSource(dataSource);
			obj.setDataSource(ds);
		}
		obj.setChartType(jsonObj.optInt("chartType"));
		obj.setSourceType(jsonObj.optInt("sourceType"));
		obj.setTitle(jsonObj.optString("title"));
		obj.setSeriesInRow(jsonObj.optBoolean("seriesInRow"));
		obj.setSeriesAxisTitle(jsonObj.optString("seriesAxisTitle"));
		obj.setCategoryAxisTitle(jsonObj.optString("categoryAxisTitle"));
		// The JSON key is showValues although the setter is singular, and both directions use that
		// same key.
		obj.setShowValue(jsonObj.optBoolean("showValues"));
		obj.setFill(jsonObj.optBoolean("fill"));
		obj.setHasAnimation(jsonObj.optBoolean("hasAnimation"));
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObj, MetaChart obj, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, metaForm, jsonObj, obj, hook);
		MetaChartDataSource ds = obj.getDataSource();
		if (ds != null) {
			// The chart's own key is passed down so that series titles are resolved under this
			// control.
			JSONObject dataSourceJSONObject = buildDataSource(ds, obj.getKey(), hook);
			JSONHelper.writeToJSON(jsonObj, "dataSource", dataSourceJSONObject);
		}
		JSONHelper.writeToJSON(jsonObj, "chartType", obj.getChartType());
		JSONHelper.writeToJSON(jsonObj, "sourceType", obj.getSourceType());
		// Each text property goes through hook.getString under the Chart category, with this
		// control's key, a property name and the stored title as the value.
		JSONHelper.writeToJSON(jsonObj, "title", hook.getString("Chart", obj.getKey(), "Title", obj.getTitle()));
		JSONHelper.writeToJSON(jsonObj, "seriesInRow", obj.getSeriesInRow());
		JSONHelper.writeToJSON(jsonObj, "seriesAxisTitle", hook.getString("Chart", obj.getKey(), "SeriesAxisTitle", obj.getSeriesAxisTitle()));
		JSONHelper.writeToJSON(jsonObj, "categoryAxisTitle", hook.getString("Chart", obj.getKey(), "CategoryAxisTitle", obj.getCategoryAxisTitle()));
		JSONHelper.writeToJSON(jsonObj, "showValues", obj.isShowValue());
		JSONHelper.writeToJSON(jsonObj, "fill", obj.isFill());
		JSONHelper.writeToJSON(jsonObj, "hasAnimation", obj.isHasAnimation());
	}
	
	private JSONObject buildDataSource(MetaChartDataSource metaDataSource, String controlKey, IJSONSerializeHook hook) throws Throwable {
		JSONObject json = new JSONObject();
		MetaCategory category = metaDataSource.getCategory();
		// The category is written only when present, and it holds just its dataKey.
		if (category != null) {
			JSONObject jsCategory = new JSONObject();
			jsCategory.put("dataKey", category.getDataKey());
			json.put("category", jsCategory);
		}
		List<MetaSeries> seriesArray = metaDataSource.getSeriesArray();
		JSONArray jsSeries = new JSONArray();
		// Series keep their list order. Each title is resolved under a property name built from
		// its data key, so a series whose dataKey is amount is looked up as Series-amount.
		for (MetaSeries series : seriesArray) {
			JSONObject jsSeriesItem = new JSONObject();
			jsSeriesItem.put("splitDataKey", series.getSplitDataKey());
			jsSeriesItem.put("dataKey", series.getDataKey());
			jsSeriesItem.put("title", hook.getString("Chart", controlKey, "Series-" + series.getDataKey(), series.getTitle()));
			jsSeries.put(jsSeriesItem);
		}
		JSONHelper.writeToJSON(json, "series", jsSeries);
		JSONHelper.writeToJSON(json, "bindingKey", metaDataSource.getBindingKey());
		
		return json;
	}
	
	/**
	 * Rebuilds the data source from its JSON form. A missing category leaves the category unset,
	 * and absent string keys in each series entry read as empty strings.
	 */
	private MetaChartDataSource unbuildDataSource(JSONObject jsObjDataSource) {
		MetaChartDataSource ds = new MetaChartDataSource();
		JSONObject jsObjCategory = jsObjDataSource.optJSONObject("category");
		if (jsObjCategory != null) {
			MetaCategory category = new MetaCategory();
			category.setDataKey(jsObjCategory.optString("dataKey"));
			ds.setCategory(category);
		}
		
		List<MetaSeries> seriesArray = new ArrayList<>();
		JSONArray jsSeriesArray = jsObjDataSource.optJSONArray("series");
		int seriesCount = jsSeriesArray.length();
		for (int i = 0; i < seriesCount; i++) {
			// getJSONObject throws if an entry is not an object, unlike the opt calls around it.
			JSONObject jsSeriesItem = jsSeriesArray.getJSONObject(i);
			MetaSeries series = new MetaSeries();
			series.setSplitDataKey(jsSeriesItem.optString("splitDataKey"));
			series.setDataKey(jsSeriesItem.optString("dataKey"));
			series.setTitle(jsSeriesItem.optString("title"));
			seriesArray.add(series);
		}
		ds.setSeriesArray(seriesArray);
		ds.setBindingKey(jsObjDataSource.optString("bindingKey"));
		return ds;
	}

	@Override
	public MetaChart newInstance() {
		return new MetaChart();
	}
}
