/*
 * Holds one chart series: a title plus an ordered list of decimal values, one per category
 * position. A series is usually pre-sized with init so that set can place values by category
 * index. toJSON then emits the title as "name" and the values as "data".
 */
package com.vellelia.yigo.report.print.chart.data;

import com.vellelia.yes.common.json.JSONHelper;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图表系列数据
 */
public class ReportSeriesData {
	private String title = "";
	private ArrayList<BigDecimal> valueArray = null;

	public ReportSeriesData() {
		valueArray = new ArrayList<BigDecimal>();
	}

	/**
	 * new BigDecimal(double) keeps the exact binary value of each double, so 0.1 is stored with
	 * many decimal digits rather than as 0.1.
	 */
	public ReportSeriesData(String title, double[] values) {
		valueArray = new ArrayList<BigDecimal>();
		this.title = title;
		for (double value : values) {
			valueArray.add(new BigDecimal(value));
		}
	}

	/**
	 * Appends count zeros after any existing values. For example, init(3) on an empty series gives
	 * [0, 0, 0].
	 */
	public void init(int count) {
		for (int i = 0; i < count; ++i) {
			valueArray.add(new BigDecimal(0));
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void add(BigDecimal value) {
		valueArray.add(value);
	}

	/**
	 * An index outside 0 to size()-1, including the -1 that indexOf returns for an unknown
	 * category, is ignored without an error, and the value is dropped.
	 */
	public void set(int index, BigDecimal value) {
		if (index >= 0 && index < valueArray.size()) {
			valueArray.set(index, value);
		}
	}

	public BigDecimal get(int index) {
		return valueArray.get(index);
	}

	public int size() {
		return valueArray.size();
	}

	public JSONObject toJSON() throws Throwable
	{
		JSONObject seriesJSON = new JSONObject();
		JSONHelper.writeToJSON(seriesJSON, "name", this.title, "");
		JSONArray arrayJSON = new JSONArray();
		for (int i = 0; i < valueArray.size(); ++i) {
				arrayJSON.put(valueArray.get(i));
		}
		seriesJSON.put("data", arrayJSON);
		return seriesJSON;
	}
}
