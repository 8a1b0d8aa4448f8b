/*
 * Keeps an ordered list of chart category labels. Labels can be added through either constructor
 * or through add, and read back by position or found by equality. Duplicates are kept unless the
 * caller checks contains before adding.
 */
package com.vellelia.yigo.report.print.chart.data;

import java.util.ArrayList;

/**
 * 图表类目数据
 */
public class ReportCategoryData {
	private ArrayList<String> valueArray = null;

	public ReportCategoryData() {
		valueArray = new ArrayList<String>();
	}

	public ReportCategoryData(String[] categories) {
		valueArray = new ArrayList<String>();
		for (String category : categories) {
			valueArray.add(category);
		}
	}

	public void add(String category) {
		valueArray.add(category);
	}

	public String get(int index) {
		return valueArray.get(index);
	}

	public int size() {
		return valueArray.size();
	}

	/**
	 * Returns -1 when no label equals the object, and the first position when several labels do.
	 */
	public int indexOf(Object object) {
		return valueArray.indexOf(object);
	}

	public boolean contains(Object object) {
		return valueArray.contains(object);
	}
}
