/*
 * Derives data table keys from a form key. The head table key is the form key unchanged, and the
 * detail key appends Dtl, so Sales gives Sales and SalesDtl.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

public class GridDataSourceUtil {

	public static String getHeadTableKey(String formKey) {
		return formKey;
	}

	public static String getDetailTableKey(String formKey) {
		return formKey + "Dtl";
	}
}
