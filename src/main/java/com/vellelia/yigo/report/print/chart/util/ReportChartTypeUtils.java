/*
 * Keeps a fixed list of the integer chart type codes 0 through 7. The list is filled once when the
 * class loads, and iteratorChartType returns them in ascending order.
 */
package com.vellelia.yigo.report.print.chart.util;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 图表类型工具类
 *  
 */

public class ReportChartTypeUtils {
	private static ArrayList<Integer> listChartTypes;
	
	static {
		listChartTypes = new ArrayList<Integer>();		
		listChartTypes.add(0);
		listChartTypes.add(1);
		listChartTypes.add(2);
		listChartTypes.add(3);
		listChartTypes.add(4);
		listChartTypes.add(5);
		listChartTypes.add(6);
		listChartTypes.add(7);
	}
	
	public static Iterator<Integer> iteratorChartType() {
		return listChartTypes.iterator();
	}	
}
