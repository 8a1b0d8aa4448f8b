/*
 * Gathers everything one chart needs: three titles, one category list and an ordered list of
 * series. It then serialises them into a single JSON object. Callers fill the model through the
 * setters and addSeries. They call toJSON last. The category list should have the same number of
 * labels as each series has values, so positions line up.
 */
package com.vellelia.yigo.report.print.chart.data;

import com.vellelia.yes.common.json.JSONHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 常规图表数据模型
 *
 */

public class ReportChartDataModel {
	private String title = "";
	private String seriesAxisTitle = "";
	private String categoryAxisTitle = "";

	/**
	 * Series keep the order in which addSeries received them, and toJSON emits them in that order.
	 */
	private ArrayList<ReportSeriesData> seriesArray = null;
	/**
	 * Starts null and is only filled by setCategory, so it must be set before toJSON runs.
	 */
	private ReportCategoryData category = null;

	public ReportChartDataModel() {
		seriesArray = new ArrayList<ReportSeriesData>();
	}

	public void setTitle(String value) {
		title = value;
	}

	public String getTitle() {
		return title;
	}

	public void setSeriesAxisTitle(String value) {
		seriesAxisTitle = value;
	}

	public String getSeriesAxisTitle() {
		return seriesAxisTitle;
	}

	public void setCategoryAxisTitle(String value) {
		categoryAxisTitle = value;
	}

	public String getCategoryAxisTitle() {
		return categoryAxisTitle;
	}

	public void addSeries(ReportSeriesData series) {
		seriesArray.add(series);
	}

	public int getSeriesCount() {
		return seriesArray.size();
	}

	public ReportSeriesData getSeries(int index) {
		return seriesArray.get(index);
	}

	public void setCategory(ReportCategoryData value) {
		category = value;
	}

	public ReportCategoryData getCategory() {
		return category;
	}

	/**
	 * Writes the three titles with an empty-string default, then the category labels as the
	 * "categories" array, then each series' own JSON as the "series" array. If no category was
	 * set, category.size() throws before any series is written.
	 */
	public JSONObject toJSON() throws Throwable {
		JSONObject chartJSON = new JSONObject();
		JSONHelper.writeToJSON(chartJSON, "title", this.title, "");
		JSONHelper.writeToJSON(chartJSON, "seriesAxisTitle", this.seriesAxisTitle, "");
		JSONHelper.writeToJSON(chartJSON, "categoryAxisTitle", this.categoryAxisTitle, "");
		JSONArray categoriesJSONArray = new JSONArray();
		int categoryCount = category.size();
		for (int i = 0; i < categoryCount; ++i) {
			categoriesJSONArray.put(category.get(i));
		}
		chartJSON.put("categories", categoriesJSONArray);
		JSONArray seriesJSONArray = new JSONArray();
		int seriesCount = seriesArray.size();
		for (int i = 0; i < seriesCount; ++i) {
			seriesJSONArray.put(seriesArray.get(i).toJSON());
		}
		chartJSON.put("series", seriesJSONArray);
		return chartJSON;
	}
}
