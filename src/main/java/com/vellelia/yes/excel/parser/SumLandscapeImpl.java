/*
 * Sums across a single detail row. The parameter lists sheet column indexes separated by commas,
 * each index maps to its template cell, and that cell's definition names the data table column to
 * read.
 */
package com.vellelia.yes.excel.parser;

import com.vellelia.yes.excel.document.ExcelDetailDataRow;
import com.vellelia.yes.excel.template.ExcelCell;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.BaseExportExcelFunctionImpl;

import java.math.BigDecimal;

final class SumLandscapeImpl extends BaseExportExcelFunctionImpl {

	private ExcelFunction function = null;

	SumLandscapeImpl(ExcelFunction function) {
		this.function = function;
	}
	
	@Override
	public final Object evalImpl(String name, ExcelContext context,	Object[] p) throws Throwable { 
			String colIndex = TypeConvertor.toString(p[0]);
			// For "2,4", the values in the columns defined by cells 2 and 4 are added for the
			// current detail row.
			String[] distanceArr = colIndex.split(",");
			BigDecimal result = BigDecimal.ZERO;
			for (String s: distanceArr) {
				int distance = TypeConvertor.toInteger(s);
				ExcelCell excelCell = context.getExcelRow().getCellByIndexInExcel(distance);
				String key = excelCell.getDefinition();
				ExcelDetailDataRow detailRow = context.getExcelDetailDataRow();
				result = result.add(TypeConvertor.toBigDecimal(context.getDataTable().getObject(detailRow.getRowIndex(), key)));
			}
			return result;
	}
}
