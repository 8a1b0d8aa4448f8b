/*
 * Derives table keys from a form key: "Order" gives head "Order" and detail "OrderDtl".
 */
package com.vellelia.yes.design.grid.cmd;

public class GridDataSourceUtil {
	public static String getHeadTableKey(String key) {
		return key;
	}
	
	public static String getDetailTableKey(String key) {
		return key + "Dtl";
	}
}
