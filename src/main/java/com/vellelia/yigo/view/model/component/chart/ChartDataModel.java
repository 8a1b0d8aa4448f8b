/*
 * Holds the data of a chart (three titles, one CategoryData and a list of SeriesData) and turns it
 * into the object the web chart reads, writing null titles as empty strings and a missing category
 * as an empty array.
 */
package com.vellelia.yigo.view.model.component.chart;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The data a chart shows: its titles, its categories and its series.
 */
public class ChartDataModel {

	private String title = "";

	private String seriesAxisTitle = "";

	private String categoryAxisTitle = "";

	/**
	 * Null until setCategory; toJSON then writes an empty categories array.
	 */
	private CategoryData category = null;

	private final ArrayList<SeriesData> series = new ArrayList<SeriesData>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSeriesAxisTitle() {
		return seriesAxisTitle;
	}

	public void setSeriesAxisTitle(String seriesAxisTitle) {
		this.seriesAxisTitle = seriesAxisTitle;
	}

	public String getCategoryAxisTitle() {
		return categoryAxisTitle;
	}

	public void setCategoryAxisTitle(String categoryAxisTitle) {
		this.categoryAxisTitle = categoryAxisTitle;
	}

	public CategoryData getCategory() {
		return category;
	}

	public void setCategory(CategoryData category) {
		this.category = category;
	}

	public void addSeries(SeriesData data) {
		series.add(data);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public SeriesData getSeries(int index) {
		return series.get(index);
	}

	/**
	 * The model as the web chart reads it: title, seriesAxisTitle, categoryAxisTitle, categories
	 * (in order) and series (each with its name and one value per category).
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		// org.json drops a key whose value is null, so each title falls back to an empty string
		// and the key is still written.
		json.put("title", title == null ? "" : title);
		json.put("seriesAxisTitle", seriesAxisTitle == null ? "" : seriesAxisTitle);
		json.put("categoryAxisTitle", categoryAxisTitle == null ? "" : categoryAxisTitle);
		JSONArray categories = new JSONArray();
		if (category != null) {
			for (int i = 0; i < category.size(); i++) {
				categories.put(category.get(i));
			}
		}
		json.put("categories", categories);
		JSONArray seriesArray = new JSONArray();
		// For categories Q1 and Q2 and one series Sales with values 3 and 5, this gives series
		// [{name: Sales, data: [3, 5]}]; each series writes its own size() values, without
		// checking them against the number of categories.
		for (SeriesData data : series) {
			JSONObject seriesJSON = new JSONObject();
			seriesJSON.put("name", data.getTitle() == null ? "" : data.getTitle());
			JSONArray values = new JSONArray();
			for (int i = 0; i < data.size(); i++) {
				values.put(data.get(i));
			}
			seriesJSON.put("data", values);
			seriesArray.put(seriesJSON);
		}
		json.put("series", seriesArray);
		return json;
	}
}
