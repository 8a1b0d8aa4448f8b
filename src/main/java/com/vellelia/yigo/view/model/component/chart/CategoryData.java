package com.vellelia.yigo.view.model.component.chart;

import java.util.ArrayList;

/**
 * The categories of a chart (the labels along its category axis), in the order added.
 */
public class CategoryData {

	private final ArrayList<String> categories = new ArrayList<String>();

	public void add(String category) {
		categories.add(category);
	}

	/**
	 * Outside 0..size()-1 this throws IndexOutOfBoundsException, as ArrayList does.
	 */
	public String get(int index) {
		return categories.get(index);
	}

	public int size() {
		return categories.size();
	}
}
