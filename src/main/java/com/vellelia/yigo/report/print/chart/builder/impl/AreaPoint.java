/*
 * Holds one collected area-chart point. compareTo orders points by value from largest to smallest,
 * so Collections.sort puts the biggest value first.
 */
package com.vellelia.yigo.report.print.chart.builder.impl;

import java.math.BigDecimal;

final class AreaPoint implements Comparable{
	String category = null;
	String series = null;
	BigDecimal value = null;
	
	public AreaPoint(String keyCategory, String keySeries, BigDecimal vlue) {
		this.category = keyCategory;
		this.series = keySeries;
		this.value = vlue;
	}

	@Override
	public final int compareTo(Object o) {
		
		return ((AreaPoint)o).value.compareTo(this.value);
	}
}
