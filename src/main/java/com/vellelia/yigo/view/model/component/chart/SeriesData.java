package com.vellelia.yigo.view.model.component.chart;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A series of a chart: its title and one value per category.
 */
public class SeriesData {

	private String title = "";

	private final ArrayList<BigDecimal> values = new ArrayList<BigDecimal>();

	/** Starts the series with a zero for each of the count categories. */
	public void init(int count) {
		// Appends count zeros to what is already there; on a fresh series, init(3) gives [0, 0,
		// 0].
		for (int i = 0; i < count; i++) {
			values.add(BigDecimal.ZERO);
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void add(BigDecimal value) {
		values.add(value);
	}

	/** Sets the value of the category; an index outside the series (-1: no such category) is ignored. */
	public void set(int index, BigDecimal value) {
		if (index >= 0 && index < values.size()) {
			values.set(index, value);
		}
	}

	/**
	 * Unlike set, get throws for an index outside the series.
	 */
	public BigDecimal get(int index) {
		return values.get(index);
	}

	public int size() {
		return values.size();
	}
}
